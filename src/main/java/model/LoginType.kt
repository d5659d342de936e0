package model

/**
 * Where the categories and links live. The order is read by LoginActivity (ordinal 0 shows the
 * login options, 1 opens the local data, 2 signs in with Google); value is what SettingsStore
 * stores, -1 meaning no choice yet.
 */
enum class LoginType(val value: Int) {
    LOGIN_TYPE_NOTHING(-1),
    LOGIN_TYPE_ROOM(0),
    LOGIN_TYPE_FIRESTORE(1)
}
