package app.linkpreview

import android.graphics.Bitmap
import app.feature.ReadingTimeFetcher
import app.feature.YoutubeDurationFetcher
import app.settings2.Language
import com.bumptech.glide.Glide
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import model.WebsiteImageModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import previewer.getWebsiteTitle
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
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

    private fun youtubeDuration(url: String): String {
        serve("/youtube/v3/videos", "application/json") { query ->
            (if (query!!.contains("id=abcdefghijk&")) """{"items":[{"contentDetails":{"duration":"PT1H2M3S"}}]}"""
            else """{"items":[]}""").toByteArray()
        }
        var duration = "not called"
        YoutubeDurationFetcher(url) { duration = it }.run()
        return duration
    }

    @Test
    fun youtubeVideoLengthInSeconds() {
        assertEquals("3723", youtubeDuration("https://www.youtube.com/watch?v=abcdefghijk"))
    }

    @Test
    fun unknownVideoHasNoLength() {
        assertEquals("-", youtubeDuration("https://youtu.be/zzzzzzzzzzz"))
    }

    @Test
    fun otherLinkLengthIsItsReadingTime() {
        serve("/article", "text/html", page("<title>Article</title>", "word ".repeat(400)))
        var duration = ""
        ReadingTimeFetcher("$base/article", { duration = it }, Language.GERMAN).run()
        assertEquals("120", duration)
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

    // Widgets and notifications load on a worker thread, as here.
    private fun previewBitmap(url: String): Bitmap = Executors.newSingleThreadExecutor().submit(Callable {
        Glide.with(RuntimeEnvironment.getApplication()).asBitmap().load(WebsiteImageModel(url)).submit().get(20, TimeUnit.SECONDS)
    }).get(30, TimeUnit.SECONDS)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pageImageIsLoadedAndAPageWithoutOneFails() {
        serve("/with", "text/html", page("""<meta property="og:image" content="image.png">"""))
        serve("/without", "text/html", page("<title>No image</title>"))
        assertEquals(7, previewBitmap("$base/with").width)
        // The failure is what makes the callers show the default image.
        assertTrue(runCatching { previewBitmap("$base/without") }.exceptionOrNull() is ExecutionException)
    }
}
