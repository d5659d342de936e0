/*
 * Passes straight through to the wrapped repository's syncLocalData.
 */
package app.repository

internal suspend fun CommonRepository.transferToFirestoreIfRoomIsNotEmpty() {
    repository.syncLocalData()
}
