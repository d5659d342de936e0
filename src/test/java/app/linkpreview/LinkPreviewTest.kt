package app.linkpreview

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import app.feature.LoadDurationCoroutine
import com.bumptech.glide.Glide
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import previewer.PreviewBitmapLoader
import previewer.getWebsiteTitle
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** Link previews against a small HTTP server on this machine; the API hosts point at it. */
@RunWith(RobolectricTestRunner::class)
class LinkPreviewTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"

    private fun serve(path: String, type: String, body: (String?) -> ByteArray) = server.createContext(path) { exchange ->
        val bytes = body(exchange.requestURI.query)
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun page(head: String, body: String = "") = { _: String? -> "<html><head>$head</head><body>$body</body></html>".toByteArray() }

    @Before
    fun start() {
        server.start()
        System.setProperty("linkstore.youtubeHost", base)
        System.setProperty("linkstore.twitterHost", base)
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        serve("/image.png", "image/png") { png }
    }

    @After
    fun stop() {
        Glide.tearDown()
        server.stop(0)
        System.clearProperty("linkstore.youtubeHost")
        System.clearProperty("linkstore.twitterHost")
    }

    @Test
    fun pageTitleNamesTheLink() {
        serve("/page", "text/html", page("<title>Local   page</title>"))
        assertEquals("Local page", runBlocking { getWebsiteTitle("$base/page") })
    }

    // The customized add sheet's path: LoadDurationCoroutine picks the fetcher and reports on its thread.
    private fun duration(url: String): String {
        serve("/youtube/v3/videos", "application/json") { query ->
            (if (query!!.contains("id=abcdefghijk&")) """{"items":[{"contentDetails":{"duration":"PT1H2M3S"}}]}"""
            else """{"items":[]}""").toByteArray()
        }
        val result = CompletableFuture<String>()
        runBlocking { LoadDurationCoroutine.load({ result.complete(it) }, url, RuntimeEnvironment.getApplication()) }
        return result.get(20, TimeUnit.SECONDS)
    }

    @Test
    fun youtubeVideoLengthInSeconds() {
        assertEquals("3723", duration("https://www.youtube.com/watch?v=abcdefghijk"))
    }

    @Test
    fun unknownVideoHasNoLength() {
        assertEquals("-", duration("https://youtu.be/zzzzzzzzzzz"))
    }

    @Test
    fun otherLinkLengthIsItsReadingTime() {
        serve("/article", "text/html", page("<title>Article</title>", "word ".repeat(400)))
        assertEquals("120", duration("$base/article"))
    }

    @Test
    fun tweetGivesItsTextAndImage() {
        serve("/2/tweets/1234567890123456789", "application/json") {
            """{"data":{"text":"Hello from a tweet"},"includes":{"media":[{"type":"photo","url":"$base/image.png"}]}}""".toByteArray()
        }
        val preview = TweetPreviewFetcher("https://twitter.com/someone/status/1234567890123456789").load()
        assertEquals("Hello from a tweet", preview.title)
        assertEquals("$base/image.png", preview.imageUrl)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun rowWidgetAndNotificationShowThePageImageOrTheDefault() {
        serve("/with", "text/html", page("""<meta property="og:image" content="image.png">"""))
        serve("/without", "text/html", page("<title>No image</title>"))
        val context = RuntimeEnvironment.getApplication()
        // Widgets and notifications load on a worker thread.
        val bitmap = { url: String -> Executors.newSingleThreadExecutor().submit(Callable {
            PreviewBitmapLoader.instance.fetchPreviewBitmap(context, url) }).get(30, TimeUnit.SECONDS)!! }
        assertEquals(7, bitmap("$base/with").width)
        assertEquals(48, bitmap("$base/without").width)

        // A row's image view has its size (Glide waits for it); the loaded image replaces the default.
        val row = ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(20, 20) }
        PreviewBitmapLoader.loadWebsiteImage(row, "$base/with")
        repeat(200) {
            if (row.drawable !is BitmapDrawable) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue(row.drawable is BitmapDrawable)
    }
}
