package app.util

import cache.GeneralCache
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import javax.inject.Provider

/**
 * The signed-in user's data lives in one collection named by the user's uid: a document per
 * category (plus "UserData"), each category holding its links in a subcollection.
 * syncStateProvider is a provider because GeneralCache itself is built from a FirestoreUtil.
 */
class FirestoreUtil(
    val crashlytics: FirebaseCrashlytics,
    val firestore: FirebaseFirestore,
    val syncStateProvider: Provider<GeneralCache>
) {

    fun collectionPath(): String = FirebaseAuth.getInstance().currentUser!!.uid

    fun categoryReference(categoryItem: CategoryItem): DocumentReference =
        firestore.collection(collectionPath()).document(categoryItem.id)

    fun linkReference(linkItem: LinkItem): DocumentReference =
        firestore.collection(collectionPath()).document(linkItem.categoryId)
            .collection("links").document(linkItem.id)

    /**
     * Blocks until the links of the category are read; a failure is logged and rethrown.
     */
    fun linkCollection(categoryId: String, source: Source?): QuerySnapshot =
        Tasks.await(firestore.collection(collectionPath()).document(categoryId)
            .collection("links").get(source ?: Source.DEFAULT)
            .addOnFailureListener { logException(it) })

    fun logException(exception: Exception) {
        crashlytics.recordException(exception)
    }
}
