/*
 * Drives the provider management screen of the main activity through Compose tests under
 * Robolectric, against a local HTTP server that serves a one-channel M3U playlist. Before each
 * test, open stores a provider pointing at that playlist, refreshes and fetches through the
 * ChannelsProvider view model until one channel is loaded, then goes to Settings > Manage
 * Providers and waits for the provider title. Each test then toggles, edits, deletes, adds or
 * pairs providers and checks both the screen and the repository, using waitChannels to see the
 * playlist reload. The server is stopped after each test.
 */
package com.tordetia.iptvminepro.ui.screens.provider

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.sun.net.httpserver.HttpServer
import com.tordetia.iptvminepro.MainActivity
import com.tordetia.iptvminepro.mainActivityRule
import com.tordetia.iptvminepro.waitFor
import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.provider.ChannelsProvider
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ProviderListScreenTest {
    @get:Rule val rule = mainActivityRule()
    /**
     * Port 0 lets the system choose a free port, which url reads back from server.address. The
     * server starts as soon as the test instance is built, so it is already answering when open
     * runs.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/a.m3u") { ex ->
            val body = "#EXTM3U\n#EXTINF:-1,One\nhttp://127.0.0.1/1.m3u8\n".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/a.m3u"
    /**
     * ViewModelProvider hands back the same ChannelsProvider for the same activity, so every read
     * of this getter sees one shared view model.
     */
    private val viewModel get() = ViewModelProvider(rule.activity)[ChannelsProvider::class.java]

    /**
     * Polls for up to 10 s until the loaded channel list has exactly count items. While the value
     * is still null the check stays false, and a timeout fails the test.
     */
    private fun waitChannels(count: Int) = rule.waitUntil(10_000) { viewModel.channels.value?.size == count }

    @Before fun open() {
        // The provider goes straight into the repository; only afterwards do both view model calls
        // run on the UI thread, refreshing first and fetching second.
        viewModel.repository.addProvider(Provider("Mine", url))
        rule.runOnUiThread { viewModel.refreshProviders(); viewModel.fetchM3UFile(showLoading = true) }
        waitChannels(1)
        // More than one node can carry the text "Settings", so the last match is the one clicked.
        rule.onAllNodesWithText("Settings").onLast().performClick()
        rule.waitFor("Manage Providers")
        rule.onNodeWithText("Manage Providers").performClick()
        rule.waitFor("Mine")
    }

    @After fun stop() = server.stop(0)

    @Test fun toggleStoresTheStateAndReloads() {
        // onNode needs exactly one match, so this expects a single checkbox, the provider's active
        // toggle. Turning it off should empty the channel list, store isActive false and show
        // "Inactive".
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)).performClick()
        waitChannels(0)
        assertEquals(false, viewModel.repository.providers.single().isActive)
        rule.waitFor("Inactive")
    }

    @Test fun editFillsTheFormAndSavingUpdates() {
        rule.onNodeWithContentDescription("Edit").performClick()
        rule.waitFor("Update Provider")
        // Matches the form field whose label is "Title" and whose text is already "Mine", which
        // proves the form is pre-filled. The replacement swaps the text rather than appending to
        // it.
        rule.onNode(hasText("Mine") and hasText("Title")).performTextReplacement("Yours")
        rule.onNodeWithText("Save").performClick()
        rule.waitFor("Yours")
        assertEquals("Provider updated", ShadowToast.getTextOfLatestToast())
        // The URL stays as it was, and the edit leaves a single provider in the repository.
        assertEquals(listOf("Yours" to url), viewModel.repository.providers.map { it.title to it.url })
    }

    @Test fun deleteRemovesAndReloads() {
        rule.onNodeWithContentDescription("Delete").performClick()
        rule.waitFor("No providers yet. Tap + to add one.")
        // With the only provider gone, the reload leaves zero channels.
        waitChannels(0)
        assertEquals(emptyList<Provider>(), viewModel.repository.providers)
    }

    @Test fun blankUrlIsRefused() {
        rule.onNodeWithContentDescription("Add provider").performClick()
        rule.waitFor("Add Provider")
        // Only the title is typed; the URL field stays blank.
        rule.onNode(hasText("Title")).performTextInput("New")
        rule.onNodeWithText("Save").performClick()
        assertEquals("Please fill in the title and the URL", ShadowToast.getTextOfLatestToast())
        // Still one provider, the one that open added.
        assertEquals(1, viewModel.repository.providers.size)
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() } // the dialog and its focused field leave
    }

    /**
     * Sends a form-encoded POST to fixed local port 8765 and returns the HTTP status. A 4xx status
     * comes back as a value, while a port with nothing listening throws an IOException.
     */
    private fun post(body: String): Int = (URL("http://127.0.0.1:8765/").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(body.toByteArray()) }
        responseCode
    }

    /**
     * The pairing screen must refuse a post without a url (400), accept a complete one (200) that
     * brings the view model's providers to two, and stop listening once Back leaves the screen.
     */
    @Test fun pairingAddsAPostedProviderRefusesAnIncompleteOneAndStops() {
        rule.onNodeWithContentDescription("Pair with TV").performClick()
        rule.waitFor("On a phone or computer on the same network, open:")
        assertEquals(400, post("title=TV&type=IPTV"))
        // The url value is percent-encoded, as the form content type requires.
        assertEquals(200, post("title=TV&url=http%3A%2F%2Fexample.test%2Ftv.m3u&type=VEGA"))
        rule.waitUntil(10_000) { viewModel.providers.value?.size == 2 }
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitFor("TV")
        assertThrows(java.io.IOException::class.java) { post("title=X&url=u&type=IPTV") }
    }
}
