/*
 * Tests the login screen's paths: continuing without sign-in, Google sign-in with migration of
 * local links, and the offline and cancelled cases. Each test writes the stored login type, starts
 * LoginActivity, clicks one of its cards, and then follows the started activities to see where
 * control went. online(...) is set before the screen starts in the tests where the connection
 * matters. tearDown closes the database and signs out of FirebaseAuth, so no database or signed-in
 * user carries into the next test.
 */
package com.lordemex.linkstore.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.repository.CommonRepository
import app.repository.getLinkList
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase
import com.lordemex.linkstore.main.MainActivity
import com.lordemex.linkstore.online
import kotlinx.coroutines.runBlocking
import model.LoginType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * Tests write loginType through this before starting the screen, and assertions read it back
     * afterwards.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsStore.getInstance(app)

    @After
    fun tearDown() {
        LinkStoreDatabase.INSTANCE?.close()
        LinkStoreDatabase.INSTANCE = null
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * setup() takes the activity through create, start and resume. idle() then runs the work it
     * posted.
     */
    private fun startLogin(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Runs the main looper until an activity is started (the connection check and the move run off it). */
    private fun nextStarted(): Intent? {
        // Polls up to 200 rounds of about 10 ms each. nextStartedActivity removes the intent it
        // returns, so a later call sees only activities started after this one. Returns null if
        // nothing started in that time.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    /** The result the Google account screen hands back, with an id token for the account. */
    private fun googleResult(subject: String): Intent {
        // Builds a token of three dot-joined parts, each URL-safe Base64 without padding: an empty
        // JSON header, a payload with sub, name and email claims, and an empty third part. As a
        // result the token ends with a dot.
        val token = listOf("{}", "{\"sub\":\"$subject\",\"name\":\"Ada\",\"email\":\"ada@mail.example\"}", "")
            .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }
        // The account is built around the token above, so the sign-in result carries those claims.
        val account = GoogleSignInAccount.zaa(subject, token, "ada@mail.example", "Ada", null, null, null,
            Long.MAX_VALUE / 1000, subject, HashSet())
        // Returned as the data intent that receiveResult hands to the login screen.
        return Intent().putExtra("googleSignInAccount", account)
    }

    @Test
    fun withoutSignInOpensMainAndLaterStartsGoStraightThere() {
        settings.loginType = LoginType.LOGIN_TYPE_NOTHING
        val login = startLogin()
        // With no login type stored, the sign-in options are shown.
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.linearLayout_login)!!.visibility)

        login.findViewById<View>(R.id.cardView_withoutSignIn)!!.performClick()

        // Choosing to continue without sign-in starts MainActivity and stores the Room login type.
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(LoginType.LOGIN_TYPE_ROOM, settings.loginType)
        // A second start with Room stored skips the options and goes straight to MainActivity.
        startLogin()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun googleSignInOpensMainAsTheUserWithTheLocalLinksInTheAccount() {
        settings.loginType = LoginType.LOGIN_TYPE_ROOM
        // The link is seeded while the type is Room, so it lands in the local store. The type is
        // then reset to NOTHING so that the screen offers sign-in.
        runBlocking {
            val local = CommonRepository(app, false)
            local.addCategory("Travel")
            local.addLink(local.getCategoryByName("Travel").id, "", "", false, "", "Scotland", "", HashMap(), 0f,
                "https://scotland.example")
        }
        settings.loginType = LoginType.LOGIN_TYPE_NOTHING
        online(true)
        val login = startLogin()

        login.findViewById<View>(R.id.cardView_signWithGoogle)!!.performClick()
        // The first started activity is the sign-in screen. Its intent is kept so the result can
        // be matched to it.
        val signIn = nextStarted()!!
        // Answers that request with RESULT_OK and the prepared account.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, googleResult("account-a"))

        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        // After sign-in the stored type becomes Firestore, and FirebaseAuth's user takes the
        // display name from the token's claims.
        assertEquals(LoginType.LOGIN_TYPE_FIRESTORE, settings.loginType)
        assertEquals("Ada", FirebaseAuth.getInstance().currentUser!!.displayName)
        // A repository built now reads under the new login type, so this list shows the local link
        // was carried into the account.
        val links = runBlocking { CommonRepository(app, false).getLinkList() }
        assertEquals(listOf("Scotland"), links.map { it.name })
    }

    @Test
    fun offlineTheGoogleButtonAsksToCheckTheConnection() {
        settings.loginType = LoginType.LOGIN_TYPE_NOTHING
        online(false)
        val login = startLogin()

        login.findViewById<View>(R.id.cardView_signWithGoogle)!!.performClick()

        // Runs the looper for 200 rounds and sleeps 10 ms only in rounds where no toast has been
        // shown yet.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getTextOfLatestToast() != null) return@repeat
            Thread.sleep(10)
        }
        assertEquals(app.getString(R.string.check_your_connection), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelledSignInShowsTheOptionsAgain() {
        settings.loginType = LoginType.LOGIN_TYPE_NOTHING
        online(true)
        // The controller is kept so the activity lifecycle can be stepped around the external
        // sign-in screen.
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        login.findViewById<View>(R.id.cardView_signWithGoogle)!!.performClick()
        val signIn = nextStarted()
        assertNotNull(signIn)

        // Paused and stopped as though covered by the sign-in screen, then handed the cancelled
        // result, then restarted and resumed.
        controller.pause().stop()
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null)
        controller.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()

        // A cancelled sign-in leaves the login type unchanged and shows the options again.
        assertEquals(LoginType.LOGIN_TYPE_NOTHING, settings.loginType)
        assertTrue(login.findViewById<View>(R.id.linearLayout_login)!!.visibility == View.VISIBLE)
    }
}
