/*
 * Implements the link adapter on Firestore, blocking the calling thread on each task with
 * Tasks.await. Single documents are addressed through linkReference and each category's links
 * through linkCollection. Insert and update both replace the whole document with linkToMap output,
 * and failures are logged before Tasks.await rethrows them.
 */
package app.firestore

import com.google.android.gms.tasks.Tasks
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import com.lordemex.linkstore.datamanager.database.item.firestore.LinkItemFirestore
import app.linkstore.support.LinkStoreUtilsKt
import app.util.FirestoreUtil
import datamanager.database.dao.LinkItemAdapter

class LinkFirestoreSource(val firestoreUtil: FirestoreUtil)
    : LinkItemAdapter() {

    override fun insert(linkItem: LinkItem) {
        Tasks.await(firestoreUtil.linkReference(linkItem)
            .set(LinkStoreUtilsKt.linkToMap(linkItem))
            .addOnFailureListener {
                firestoreUtil.logException(it)
            })
    }

    override fun getByCategoryId(categoryId: String): List<LinkItem> {
        // Reads with a null source; ids come from document ids and the category id from the
        // argument, and documents that convert to null are skipped.
        return firestoreUtil.linkCollection(categoryId, null).documents.mapNotNull {
            val item = it.toObject(LinkItemFirestore::class.java) ?: return@mapNotNull null
            item.id = it.id
            item.categoryId = categoryId
            item
        }
    }

    override fun update(linkItem: LinkItem) {
        Tasks.await(firestoreUtil.linkReference(linkItem)
            .set(LinkStoreUtilsKt.linkToMap(linkItem))
            .addOnFailureListener {
                firestoreUtil.logException(it)
            })
    }

    override fun delete(linkItem: LinkItem) {
        Tasks.await(firestoreUtil.linkReference(linkItem)
            .delete()
            .addOnFailureListener {
                firestoreUtil.logException(it)
            })
    }
}
