/*
 * Reads the single UserData document from the user's collection, blocking until Firestore answers
 * with Source.DEFAULT, which falls back to the cache when the server cannot be reached.
 */
package app.firestore

import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.Source
import com.lordemex.linkstore.datamanager.database.item.firestore.UserDataFirestore
import app.util.FirestoreUtil

class UserDataFirestoreSource(val firestoreUtil: FirestoreUtil) {

    fun getUserData() : UserDataFirestore {
        // A missing document converts to null and yields a default UserDataFirestore, so callers
        // never get null.
        return Tasks.await(firestoreUtil.firestore
            .collection(firestoreUtil.collectionPath()).document("UserData")
            .get(Source.DEFAULT).addOnFailureListener{
                firestoreUtil.logException(it)
            }).toObject(UserDataFirestore::class.java)
            ?: UserDataFirestore()
    }

}
