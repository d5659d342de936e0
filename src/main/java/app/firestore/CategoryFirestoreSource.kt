/*
 * Implements the category adapter on Firestore, blocking the calling thread on each task with
 * Tasks.await, so calls must not run on the main thread. Categories are the documents of the
 * collection at collectionPath, except the UserData document, which getAll skips; each category's
 * links are reached through linkSource. Failures are logged through firestoreUtil, and Tasks.await
 * rethrows a failed task to the caller. Deletion removes links one by one before the category
 * document.
 */
package app.firestore

import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.Source
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.firestore.CategoryItemFirestore
import app.linkstore.support.LinkStoreUtilsKt
import datamanager.database.room.LinkItemRoomAdapter
import app.util.FirestoreUtil
import datamanager.database.dao.CategoryItemAdapter

class CategoryFirestoreSource(val firestoreUtil: FirestoreUtil,
                              val linkSource: LinkFirestoreSource)
    : CategoryItemAdapter() {

    /**
     * set replaces the whole document with categoryToMap output, so insert and update write the
     * same thing.
     */
    override fun insert(categoryItem: CategoryItem) {
       Tasks.await(firestoreUtil.categoryReference(categoryItem)
           .set(LinkStoreUtilsKt.categoryToMap(categoryItem))
           .addOnFailureListener{
            firestoreUtil.logException(it)
        })
    }

    override fun getAll(source: Source?): List<CategoryItem> {
        // The UserData document shares the collection with categories and is excluded by its id.
        val metadataDocumentId = listOf("UserData")

        // An explicit source wins; otherwise the cache is read when the sync state reports synced,
        // else DEFAULT; documents that convert to null are dropped and each id comes from the
        // document id.
        return Tasks.await(firestoreUtil.firestore.collection(firestoreUtil.collectionPath()).get(
            source ?: if(firestoreUtil.syncStateProvider.get().isSynced())
                            Source.CACHE else Source.DEFAULT
        ).addOnFailureListener{
            firestoreUtil.logException(it)
        }).documents
            .filter { !metadataDocumentId.contains(it.id) }
            .mapNotNull { it.toObject(CategoryItemFirestore::class.java)
            ?.apply { id = it.id } }
    }

    override fun update(categoryItem: CategoryItem) {
        Tasks.await(firestoreUtil.categoryReference(categoryItem)
            .set(LinkStoreUtilsKt.categoryToMap(categoryItem))
            .addOnFailureListener {
                firestoreUtil.logException(it)
            })
    }

    override fun delete(categoryItem: CategoryItem, source: Source?, linkItemDaoRoom: LinkItemRoomAdapter) {
        // Goes false at the first failed link deletion, which ends the loop and keeps the category
        // document.
        var hasAllLinksBeenDeleted = true
        // Links are read through linkSource's FirestoreUtil, using the caller's source.
        val linksCollection = linkSource.firestoreUtil.linkCollection(categoryItem.id, source)
        for(documentSnapshot in linksCollection.documents) {
            val deleteTask = documentSnapshot.reference.delete()
                .addOnFailureListener {
                    linkSource.firestoreUtil.logException(it)
                }
            Tasks.await(deleteTask)
            if(!deleteTask.isSuccessful) {
                hasAllLinksBeenDeleted = false
                break
            }
        }
        // The category document is removed only after every link document has been deleted.
        if(hasAllLinksBeenDeleted) {
            Tasks.await(firestoreUtil.categoryReference(categoryItem)
                .delete()
                .addOnFailureListener {
                    firestoreUtil.logException(it)
                })
        }
    }
}
