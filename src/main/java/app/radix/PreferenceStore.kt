package app.radix

/**
 * Gives the ids of new categories and links: the creation time in milliseconds as text, always
 * greater than the one given before, so two items made in the same millisecond still differ.
 */
class PreferenceStore {

    private var lastId = 0L

    @Synchronized
    private fun nextId(): String {
        lastId = maxOf(System.currentTimeMillis(), lastId + 1)
        return lastId.toString()
    }

    fun generateCategoryId(): String = nextId()

    fun generateLinkId(): String = nextId()
}
