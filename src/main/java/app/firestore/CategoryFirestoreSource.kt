package app.firestore

import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.Source
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.firestore.CategoryItemFirestore
import app.linkstore.support.categoryToMap
import datamanager.database.room.LinkItemRoomAdapter
import app.util.FirestoreUtil
import app.datasource.CategorySourceBase

class CategoryFirestoreSource(val firestoreUtil: FirestoreUtil,
                              val linkSource: LinkFirestoreSource)
    : CategorySourceBase() {

    override fun insertCategory(categoryItem: CategoryItem) {
       // Tasks.await blocks the calling thread, so this must not run on the main thread. A failed
       // write is logged and then rethrown by await.
       Tasks.await(firestoreUtil.categoryReference(categoryItem)
           .set(categoryItem.categoryToMap())
           .addOnFailureListener{
            firestoreUtil.logException(it)
        })
    }

    override fun getCategories(source: Source?): List<CategoryItem> {
        // The user data document sits in the same collection as the categories, so it is excluded
        // here.
        val metadataDocumentId = listOf("UserData")

        // A caller-given source takes priority; otherwise one is picked from the network status.
        return Tasks.await(firestoreUtil.firebaseFirestore.collection(firestoreUtil.userCollectionPath()).get(
            source ?: if(firestoreUtil.networkStatusProvider.get().isOnline())
                            Source.CACHE else Source.DEFAULT
        ).addOnFailureListener{
            firestoreUtil.logException(it)
        }).documents
            .filter { !metadataDocumentId.contains(it.id) }
            .mapNotNull { it.toObject(CategoryItemFirestore::class.java)
            ?.apply { id = it.id } }
    }

    override fun updateCategory(categoryItem: CategoryItem) {
        Tasks.await(firestoreUtil.categoryReference(categoryItem)
            .set(categoryItem.categoryToMap())
            .addOnFailureListener {
                firestoreUtil.logException(it)
            })
    }

    override fun deleteCategory(categoryItem: CategoryItem, source: Source?, linkItemDaoRoom: LinkItemRoomAdapter) {
        var hasAllLinksBeenDeleted = true
        // Links are deleted one at a time, each awaited before the next.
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
        // The category document is removed only after every link deletion has finished.
        if(hasAllLinksBeenDeleted) {
            Tasks.await(firestoreUtil.categoryReference(categoryItem)
                .delete()
                .addOnFailureListener {
                    firestoreUtil.logException(it)
                })
        }
    }
}
