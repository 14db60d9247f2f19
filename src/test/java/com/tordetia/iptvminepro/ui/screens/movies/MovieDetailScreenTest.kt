/*
 * Tests the VEGA movie detail screen through MainActivity. A fake provider serves one post,
 * "Dune", whose meta lists direct links one, two and none, plus a season of two episodes. The
 * provider rule, at order 0, starts the server and stores the provider before the activity rule at
 * order 1 launches the app. Each test starts on the detail screen, opened from the post, and then
 * checks the intent that was started, a toast, or new download tasks.
 */
package com.tordetia.iptvminepro.ui.screens.movies

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import com.tordetia.iptvminepro.MainActivity
import com.tordetia.iptvminepro.mainActivityRule
import com.tordetia.iptvminepro.download.DownloadManager
import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.ProviderType
import com.tordetia.iptvminepro.provider.ProviderRepository
import com.tordetia.player.EpisodeItem
import com.tordetia.player.PlayerActivity
import com.tordetia.player.StreamOption
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h1000dp") // every item of the detail list on screen
class MovieDetailScreenTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val url = "http://127.0.0.1:${server.address.port}/vega"
    /**
     * Link "one" has a single stream, "two" has three with an empty link in the middle, and
     * "s1/e2" is the second episode's stream. Other links, such as none and s1/e1, get "[]".
     */
    private val streams = mapOf(
        "one" to """[{"server":"A","link":"$url/one.mp4","quality":"720p"}]""",
        "two" to """[{"server":"A","link":"http://m/1.m3u8","quality":"1080p","headers":{"Referer":"r"}},
                     {"server":"B","link":"","quality":"720p"},{"server":"C","link":"http://m/2.mp4","quality":"480p"}]""",
        "s1/e2" to """[{"server":"A","link":"http://m/e2.m3u8","quality":"720p"}]""",
    )

    // One post: a movie with direct links to one, two and no stream, and a season of two episodes.
    @get:Rule(order = 0) val provider = object : ExternalResource() {
        override fun before() {
            server.createContext("/vega/") { ex ->
                val q = URLDecoder.decode(ex.requestURI.rawQuery.orEmpty().substringAfter("=").substringBefore("&"), "UTF-8")
                val body = when (ex.requestURI.path.removePrefix("/vega/")) {
                    "manifest.json" -> """[{"value":"f","displayName":"F"}]"""
                    "f/posts" -> """[{"title":"Dune","link":"dune"}]"""
                    "f/meta" -> """{"title":"$q film","synopsis":"Sand.","type":"movie","linkList":[
                        {"title":"Files","directLinks":[{"title":"One","link":"one"},{"title":"Two","link":"two"},{"title":"None","link":"none"}]},
                        {"title":"Season 1","episodesLink":"s1"}]}"""
                    "f/episodes" -> """[{"title":"E1","link":"$q/e1","type":"series"},{"title":"E2","link":"$q/e2","type":"series"}]"""
                    "f/stream" -> streams[q] ?: "[]"
                    else -> ""
                }.toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            server.start()
                // The provider is stored before the activity exists, so the app finds it at start.
                ProviderRepository(ApplicationProvider.getApplicationContext()).addProvider(Provider("Vega", url, ProviderType.VEGA))
        }
        override fun after() = server.stop(0)
    }

    @get:Rule(order = 1) val rule = mainActivityRule()

    private fun until(check: () -> Boolean) = rule.waitUntil(10_000, check)
    @Before fun open() = click("Dune")

    /**
     * Waits until more than index nodes carry the text, then clicks the one at that index. This
     * picks among repeated labels such as "Play" and "Download".
     */
    private fun click(text: String, index: Int = 0) {
        until { rule.onAllNodesWithText(text).fetchSemanticsNodes().size > index }
        rule.onAllNodesWithText(text)[index].performClick()
    }

    /**
     * Polls Robolectric's started intents until one appears, for up to ten seconds.
     */
    private fun started(): Intent {
        var intent: Intent? = null
        until { intent = shadowOf(rule.activity).nextStartedActivity; intent != null }
        return intent!!
    }

    /**
     * The second Play resolves link "two". Its first stream is played with its headers, and the
     * streams extra holds the two entries with a link, in order; the empty-link B is dropped.
     */
    @Test fun showsMetaAndPlaysFirstStreamWithTheOthersAsChoices() {
        click("Play", 1)
        listOf("dune film", "movie", "Sand.").forEach { rule.onNodeWithText(it).assertExists() }
        val intent = started()
        assertEquals("http://m/1.m3u8", intent.getStringExtra(PlayerActivity.EXTRA_URL))
        val headers = hashMapOf("Referer" to "r")
        assertEquals(headers, intent.getSerializableExtra(PlayerActivity.EXTRA_HEADERS))
        assertEquals(listOf(StreamOption("http://m/1.m3u8", headers), StreamOption("http://m/2.mp4", hashMapOf())),
            intent.getSerializableExtra(PlayerActivity.EXTRA_STREAMS))
    }

    /**
     * The third Play resolves "none", whose "[]" leads to the toast and no started activity.
     */
    @Test fun linkWithoutStreamsToastsAndStartsNothing() {
        click("Play", 2)
        until { ShadowToast.getTextOfLatestToast() == "No stream links found" }
        assertEquals(null, shadowOf(rule.activity).nextStartedActivity)
    }

    /**
     * Link "one" has a single stream, so it downloads at once as "<title> - <quality>". Link "two"
     * offers a choice labelled "server - quality". After picking C, the choice is gone, so "A -
     * 1080p" no longer exists.
     */
    @Test fun downloadsOneStreamAtOnceAndOffersAChoiceOfTwo() {
        click("Download")
        until { DownloadManager.tasks.value.any { it.title == "dune film - 720p" && it.url == "$url/one.mp4" } }
        click("Download", 1)
        click("C - 480p")
        until { DownloadManager.tasks.value.any { it.title == "dune film - 480p" && it.url == "http://m/2.mp4" } }
        rule.onNodeWithText("A - 1080p").assertDoesNotExist()
    }

    /**
     * Playing E2 passes its own stream plus the season's episode links in order, with index 1
     * marking E2's place.
     */
    @Test fun episodePlaysWithThePlaylistAndItsIndex() {
        click("E2")
        val intent = started()
        assertEquals("http://m/e2.m3u8", intent.getStringExtra(PlayerActivity.EXTRA_URL))
        assertEquals(listOf("s1/e1", "s1/e2"), (intent.getSerializableExtra(PlayerActivity.EXTRA_PLAYLIST) as List<*>).map { (it as EpisodeItem).link })
        assertEquals(1, intent.getIntExtra(PlayerActivity.EXTRA_PLAYLIST_INDEX, -1))
    }
}
