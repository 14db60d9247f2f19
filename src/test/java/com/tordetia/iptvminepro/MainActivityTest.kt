/*
 * Drives MainActivity's Compose screens end to end against a local HTTP server, which serves one
 * M3U playlist with three channels in two groups and a VEGA provider with one scraper and one
 * post. Tests add a provider straight into the activity's ChannelsProvider ViewModel, trigger a
 * load, then wait for text, click, and check what is shown or which intent was started. The server
 * binds a free port when the test object is built and is stopped after each test.
 */
package com.tordetia.iptvminepro

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.sun.net.httpserver.HttpServer
import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.ProviderType
import com.tordetia.iptvminepro.provider.ChannelsProvider
import com.tordetia.player.PlayerActivity
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // every settings entry on screen
class MainActivityTest {
    @get:Rule val rule = mainActivityRule()
    /**
     * Binding to port 0 lets the system choose a free port. Every path answers 200 with its fixed
     * body and the same playlist Content-Type, the JSON paths included.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        mapOf(
            "/list.m3u" to "#EXTM3U\n#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1/n1.m3u8\n" +
                "#EXTINF:-1 group-title=\"News\",News Two\nhttp://127.0.0.1/n2.m3u8\n" +
                "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1/s1.m3u8\n",
            "/vega/manifest.json" to """[{"value":"films","displayName":"Films"}]""",
            "/vega/films/posts" to """[{"title":"Big Movie","link":"m/1","image":""}]""",
        ).forEach { (path, body) ->
            createContext(path) { ex ->
                ex.responseHeaders.add("Content-Type", "application/x-mpegurl")
                // The length is taken from the character count, which matches the byte count only
                // because every body here is ASCII.
                ex.sendResponseHeaders(200, body.length.toLong())
                ex.responseBody.use { it.write(body.toByteArray()) }
            }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After fun stop() = server.stop(0)

    /**
     * Uses the ViewModel scoped to the activity, so the screens under test observe the same
     * instance. The repository gets the provider first, then refreshProviders and fetchM3UFile run
     * in that order on the UI thread.
     */
    private fun add(provider: Provider) {
        val viewModel = ViewModelProvider(rule.activity)[ChannelsProvider::class.java]
        viewModel.repository.addProvider(provider)
        rule.runOnUiThread { viewModel.refreshProviders(); viewModel.fetchM3UFile(showLoading = true) }
    }


    @Test fun startsOnHomeWithTheBottomBar() {
        // The five bottom-bar labels and the app title are present before any provider is added.
        listOf("Home", "Live TV", "Movies", "Categories", "Settings").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("IPTV Mine Pro").assertExists()
    }

    /**
     * Searching "two" must narrow the three channels down to News Two. Tapping it then starts
     * PlayerActivity with that channel's stream URL from the playlist.
     */
    @Test fun channelsShowInRowsSearchNarrowsAndTapPlays() {
        add(Provider("Mine", "$base/list.m3u", ProviderType.IPTV))
        rule.waitFor("Sport One")
        rule.onNodeWithText("News One").assertExists()
        rule.onNodeWithContentDescription("Search").performClick()
        rule.onNode(hasText("Search channels")).performTextInput("two")
        rule.waitUntil { rule.onAllNodes(hasText("Sport One")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithContentDescription("Search").performClick() // the field leaves, with its blinking cursor
        rule.onNodeWithText("News Two").performClick()
        // Robolectric records started intents, and nextStartedActivity takes the oldest one it has
        // not yet returned.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertEquals("http://127.0.0.1/n2.m3u8", started.getStringExtra(PlayerActivity.EXTRA_URL))
    }

    /**
     * The Sport group holds one channel and News holds two, so "1 channel" shows that the category
     * list is up. Choosing Sport must hide News One.
     */
    @Test fun categoryFiltersTheChannels() {
        add(Provider("Mine", "$base/list.m3u", ProviderType.IPTV))
        rule.waitFor("Sport One")
        rule.onNodeWithText("Categories").performClick()
        rule.waitFor("1 channel")
        rule.onNodeWithText("Sport").performClick()
        rule.waitFor("Sport One")
        rule.onNodeWithText("News One").assertDoesNotExist()
    }

    /**
     * The Movies tab lists the post from films/posts, and tapping it must open the screen that
     * shows "Details".
     */
    @Test fun vegaPostShowsAndOpensTheDetailRoute() {
        add(Provider("Vega", "$base/vega", ProviderType.VEGA))
        rule.onNodeWithText("Movies").performClick()
        rule.waitFor("Big Movie")
        rule.onNodeWithText("Big Movie").performClick()
        rule.waitFor("Details")
    }

    /**
     * Maps each settings entry to text expected on the screen it opens; the three legal entries
     * share the "Legal" title. Each round taps the last node reading "Settings", opens the entry,
     * checks the title, and goes back.
     */
    @Test fun everySettingsEntryOpensItsScreen() {
        mapOf(
            "Manage Providers" to "Providers", "Downloads" to "Downloads", "Watch History" to "Watch History",
            "Report a Bug" to "Report a Bug", "Donate" to "Donate", "Privacy Policy" to "Legal",
            "Terms and Conditions" to "Legal", "Disclaimer" to "Legal", "About" to "About",
        ).forEach { (entry, title) ->
            rule.onAllNodesWithText("Settings").onLast().performClick()
            rule.waitFor(entry)
            rule.onNodeWithText(entry).performClick()
            // Waits for the settings list to leave before checking the title. Several titles, such
            // as "Downloads", equal their entry's text, so without this wait the check would pass
            // on the list itself.
            rule.waitUntil { rule.onAllNodes(hasText("Manage Providers")).fetchSemanticsNodes().isEmpty() }
            // Takes the first match because the title text can appear on more than one node.
            rule.onAllNodes(hasText(title))[0].assertExists()
            rule.onNodeWithContentDescription("Back").performClick()
        }
    }
}
