/*
 * Tests VegaProviderRunner's HTTP calls against a fake VEGA provider under /vega/. It follows the
 * chain manifest, posts, meta, episodes, stream, and resolves a next episode through
 * StreamResolverHolder. The handler copies query values into its answers, so the results show
 * which link, url and type the runner actually sent.
 */
package com.tordetia.iptvminepro.provider

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.tordetia.player.EpisodeItem
import com.tordetia.player.StreamOption
import com.tordetia.player.StreamResolverHolder
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VegaProviderRunnerTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var url: String

    // A VEGA provider with one scraper, a movie and a series whose episode 1 has a stream.
    @Before fun start() {
        // Splits the query on '&', drops empty parts, and maps each key before the first '=' to
        // its URL-decoded value.
        server.createContext("/vega/") { ex ->
            val q = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            // Meta appends "#s1" to the received link, and episodes appends "/e1" to the received
            // url. Stream answers only for type series with a link ending in /e1, and gives "[]"
            // otherwise.
            val body = when (ex.requestURI.path.removePrefix("/vega/")) {
                "manifest.json" -> """[{"value":"films","displayName":"Films"}]"""
                "films/posts" -> """[{"title":"Show","link":"https://site/show?id=1&s=a b","image":"i.png"}]"""
                "films/meta" -> """{"title":"Show","type":"series","linkList":[{"title":"S1","episodesLink":"${q["link"]}#s1"}]}"""
                "films/episodes" -> """[{"title":"E1","link":"${q["url"]}/e1","type":"series"}]"""
                "films/stream" -> if (q["type"] != "series" || !q["link"]!!.endsWith("/e1")) "[]" else
                    """[{"server":"S","link":"http://media/e1.m3u8","type":"hls","quality":"720p","headers":{"Referer":"r"}},
                        {"server":"S","link":"","quality":"480p"}]"""
                else -> null
            }
            // Paths outside the known set get 404 with a short body.
            val bytes = (body ?: "not found").toByteArray()
            ex.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/vega"
    }

    @After fun stop() = server.stop(0)

    /**
     * The expected episode link shows that the post link, with '&' and a space, survived two round
     * trips. Meta added "#s1" and episodes added "/e1". Both stream entries come back, the
     * empty-link one included, with only the first carrying headers.
     */
    @Test fun readsScrapersPostsMetaEpisodesAndStreams() = runBlocking {
        val runner = VegaProviderRunner()
        val scraper = runner.getProviders(url).single()
        assertEquals("Films", scraper.displayName)
        val post = runner.getPosts(url, scraper.value).single()
        val meta = runner.getMeta(url, scraper.value, post.link)
        assertEquals("series", meta.type)
        val episodes = runner.getEpisodes(url, scraper.value, meta.linkList[0].episodesLink!!)
        assertEquals(listOf(EpisodeItem("E1", "https://site/show?id=1&s=a b#s1/e1", "series")), episodes)
        val streams = runner.getStream(url, scraper.value, episodes[0].link, episodes[0].type)
        assertEquals(listOf("720p", "480p"), streams.map { it.quality })
        assertEquals(mapOf("Referer" to "r"), streams[0].headers)
    }

    /**
     * The "shows" scraper has no handler, so it returns 404. After the server stops, the
     * connection itself fails, and both cases surface as IOException.
     */
    @Test fun failedRequestThrows() {
        assertThrows(IOException::class.java) { runBlocking { VegaProviderRunner().getPosts(url, "shows") } }
        server.stop(0)
        assertThrows(IOException::class.java) { runBlocking { VegaProviderRunner().getProviders(url) } }
    }

    /**
     * A link ending in /e1 gets one option with its Referer; the empty-link entry does not become
     * an option. Appending /e2 makes stream return "[]", which gives an empty list and a message.
     */
    @Test fun nextEpisodeResolvesThroughHolder() {
        StreamResolverHolder.resolver = VegaProviderRunner()
        val episode = "https://site/show?id=1#s1/e1"
        assertEquals(listOf(StreamOption("http://media/e1.m3u8", hashMapOf("Referer" to "r"))) to null,
            resolve(episode))
        assertEquals(emptyList<StreamOption>() to "No stream links found", resolve("$episode/e2"))
    }

    /**
     * Calls the resolver with a callback that must run on the main looper, then idles that looper
     * for up to ten seconds until a result arrives. The !! fails if none came.
     */
    private fun resolve(link: String): Pair<List<StreamOption>, String?> {
        var result: Pair<List<StreamOption>, String?>? = null
        StreamResolverHolder.resolver!!.resolve(url, "films", link, "series") { options, message ->
            assertEquals(Looper.getMainLooper(), Looper.myLooper())
            result = options to message
        }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }
}
