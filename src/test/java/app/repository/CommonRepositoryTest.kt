/*
 * Runs one category-and-link sequence against CommonRepository under each login type: local Room
 * storage, and a Firestore account signed in with a hand-built Google id token. It also checks
 * that local data moves into an account and that account data can be wiped. The tests expect the
 * repository to read the login type from SettingsStore when each call is made, not when it is
 * built. The transfer test relies on this, since it keeps one instance across two login switches.
 * tearDown clears the process-wide database and the signed-in user.
 */
package app.repository

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import com.lordemex.linkstore.common.general.LinkStoreApplication
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import model.LoginType
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The data jobs through CommonRepository as the application from the manifest builds it.
 */
@RunWith(RobolectricTestRunner::class)
class CommonRepositoryTest {

    private lateinit var app: LinkStoreApplication

    @Before
    fun setUp() {
        // The cast fails at once if the manifest names another Application class, before any
        // repository work starts.
        app = RuntimeEnvironment.getApplication() as LinkStoreApplication
    }

    @After
    fun tearDown() {
        // The database and the signed-in user are process-wide; each test starts without them.
        LinkStoreDatabase.INSTANCE?.close()
        // Clearing the reference after closing keeps later tests from reaching the closed database
        // through it.
        LinkStoreDatabase.INSTANCE = null
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Signs in only when a token is given, and the returned sign-in task is not awaited here. A
     * null token leaves the current user as it is, so switching back to LOGIN_TYPE_ROOM keeps the
     * account signed in.
     */
    private fun useLogin(loginType: LoginType, idToken: String? = null) {
        // The string is only the account name. googleIdToken puts it in the subject claim, with an
        // empty header object and an empty third part, so different strings give different
        // accounts.
        idToken?.let { FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(googleIdToken(it), null)) }
        SettingsStore.getInstance(app).loginType = loginType
    }

    /** A Google id token (JWT) whose subject is the account. */
    private fun googleIdToken(account: String) = listOf("{}", "{\"sub\":\"$account\"}", "")
        .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }

    /**
     * Fills every other argument with an empty string, false, an empty map or 0f. The inner call
     * has ten arguments, so it resolves to the member addLink and not back to this extension.
     */
    private suspend fun CommonRepository.addLink(categoryId: String, name: String, url: String) =
        addLink(categoryId, "", "", false, "", name, "", HashMap(), 0f, url)

    /** Add, read back, rename, update, delete, move and delete a category with its links. */
    private fun manageCategoriesAndLinks(repository: CommonRepository) = runBlocking {
        // The names must be unique, because each category is looked up again by its name right
        // after.
        repository.addCategory("Travel")
        repository.addCategory("Work")
        val travel = repository.getCategoryByName("Travel")
        val work = repository.getCategoryByName("Work")
        repository.addLink(travel.id, "Scotland", "https://a.example")
        repository.addLink(travel.id, "Italy", "https://b.example")
        repository.addLink(work.id, "Docs", "https://c.example")
        // Sorted before comparing, so only the set of names is checked and not the order the store
        // returns.
        assertEquals(listOf("Travel", "Work"), repository.getCategoryList().map { it.name }.sorted())
        assertEquals(listOf("Italy", "Scotland"), repository.getLinkListByCategoryId(travel.id).map { it.name }.sorted())

        // The fetched item is changed and written back. The id found under the new name must be
        // the old one, so the update may not create a second category.
        travel.name = "Journeys"
        repository.updateCategory(travel)
        assertEquals(travel.id, repository.getCategoryByName("Journeys").id)

        val scotland = repository.getLinkList().first { it.name == "Scotland" }
        scotland.favorite = true
        repository.updateLink(scotland)
        // The check below expects the stored key to be this number written as a decimal string,
        // mapped to false.
        addNotification(scotland, 1_700_000_000_000L, repository)
        // Read again from the store, so the asserts see what was saved and not the object changed
        // above.
        val reread = repository.getLinkById(scotland.id)
        assertTrue(reread.favorite)
        assertEquals(mapOf("1700000000000" to false), reread.notificationMap)

        deleteLink(repository.getLinkList().first { it.name == "Italy" }, repository)
        // The re-read item, which carries the favorite flag and the reminder, is the one moved.
        // The move must keep its id.
        changeCategory(reread, work.id, repository)
        assertTrue(repository.getLinkListByCategoryId(travel.id).isEmpty())
        assertEquals(listOf("Docs", "Scotland"), repository.getLinkListByCategoryId(work.id).map { it.name }.sorted())
        assertEquals(scotland.id, repository.getLinkListByCategoryId(work.id).first { it.name == "Scotland" }.id)

        // Deleting Work removes Docs and the moved Scotland. The renamed Travel is left with no
        // links, so the whole link list is empty.
        deleteCategory(repository.getCategoryById(work.id), repository)
        assertEquals(listOf("Journeys"), repository.getCategoryList().map { it.name })
        assertTrue(repository.getLinkList().isEmpty())
    }

    @Test
    fun localStoreKeepsCategoriesAndLinks() {
        useLogin(LoginType.LOGIN_TYPE_ROOM)
        manageCategoriesAndLinks(CommonRepository(app, false))
    }

    @Test
    fun accountStoreKeepsCategoriesAndLinks() {
        // Each account test uses its own token string, so the tests write under different user
        // ids.
        useLogin(LoginType.LOGIN_TYPE_FIRESTORE, "token-of-account-a")
        manageCategoriesAndLinks(CommonRepository(app, false))
    }

    @Test
    fun signingInMovesLocalLinksIntoTheAccount() = runBlocking {
        useLogin(LoginType.LOGIN_TYPE_ROOM)
        val repository = CommonRepository(app, false)
        repository.addCategory("Travel")
        repository.addLink(repository.getCategoryByName("Travel").id, "Scotland", "https://a.example")

        useLogin(LoginType.LOGIN_TYPE_FIRESTORE, "token-of-account-b")
        // withContext(Dispatchers.IO) runs the transfer off the thread that runBlocking holds, and
        // returns only after it finishes.
        withContext(Dispatchers.IO) { repository.transferToFirestoreIfRoomIsNotEmpty() }
        assertEquals(listOf("Travel"), repository.getCategoryList().map { it.name })
        assertEquals(listOf("Scotland"), repository.getLinkList().map { it.name })

        // The local store must now be empty, so the transfer has to remove the Room copy and not
        // just copy it.
        useLogin(LoginType.LOGIN_TYPE_ROOM)
        assertTrue(repository.getCategoryList().isEmpty())
    }

    @Test
    fun deletingTheAccountDataLeavesItEmpty() = runBlocking {
        useLogin(LoginType.LOGIN_TYPE_FIRESTORE, "token-of-account-c")
        val repository = CommonRepository(app, false)
        repository.addCategory("Travel")
        repository.addLink(repository.getCategoryByName("Travel").id, "Scotland", "https://a.example")

        deleteFirestoreData(repository)
        // Account data lives in a top-level collection named after the user's uid.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Source.SERVER keeps cached documents from hiding ones still on the server. Tasks.await
        // blocks its thread, so it runs on the IO dispatcher.
        val documents = withContext(Dispatchers.IO) {
            Tasks.await(FirebaseFirestore.getInstance().collection(uid).get(Source.SERVER)).documents
        }
        assertTrue(documents.isEmpty())
        assertTrue(repository.getCategoryList().isEmpty())
    }
}
