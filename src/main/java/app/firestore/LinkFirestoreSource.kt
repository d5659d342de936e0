package app.firestore

import com.google.android.gms.tasks.Tasks
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import com.lordemex.linkstore.datamanager.database.item.firestore.LinkItemFirestore
import app.linkstore.support.linkToMap
import app.util.FirestoreUtil
import app.datasource.LinkSourceBase

class LinkFirestoreSource(val firestoreUtil: FirestoreUtil)
    : LinkSourceBase() {

    override fun insertLink(linkItem: LinkItem) {
        Tasks.await(firestoreUtil.linkReference(linkItem)
            .set(linkItem.linkToMap())
            .addOnFailureListener {
                firestoreUtil.logException(it)
            })
    }

    override fun getLinks(categoryId: String): List<LinkItem> {
        // Unmappable documents are skipped. The id and categoryId come from the document location,
        // not from its fields.
        return firestoreUtil.linkCollection(categoryId, null).documents.mapNotNull {
            val item = it.toObject(LinkItemFirestore::class.java) ?: return@mapNotNull null
            item.id = it.id
            item.categoryId = categoryId
            item
        }
    }

    /**
     * set replaces the whole stored document with the map, so fields not in linkToMap are dropped.
     */
    override fun updateLink(linkItem: LinkItem) {
        Tasks.await(firestoreUtil.linkReference(linkItem)
            .set(linkItem.linkToMap())
            .addOnFailureListener {
                firestoreUtil.logException(it)
            })
    }

    override fun deleteLink(linkItem: LinkItem) {
        // A failure is logged, and await rethrows it to the caller.
        Tasks.await(firestoreUtil.linkReference(linkItem)
            .delete()
            .addOnFailureListener {
                firestoreUtil.logException(it)
            })
    }
}
