/*
 * Forwards to the manager's deleteFirestoreData on the caller's dispatcher.
 */
package app.repository

suspend fun deleteFirestoreData(
    repository: CommonRepository
) {
    return repository.manager.deleteFirestoreData()
}
