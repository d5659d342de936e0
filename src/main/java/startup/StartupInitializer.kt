package startup

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * What the application sets up once at start beyond the data layer: Firebase.
 */
object StartupInitializer {
    fun initialize(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
