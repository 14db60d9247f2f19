/*
 * Tests ChannelsProvider, the ViewModel that loads M3U playlists for the providers stored in
 * ProviderRepository. It covers merging several sources, per-source error text, parsing, failure
 * backoff, and search with category filtering. A local server serves a good playlist, a 404, an
 * HTML page, and a response that declares 200 MB but sends nothing. The load helper stores
 * providers before building the ViewModel. The await helper drives the main looper until isLoading
 * is false.
 */
package com.tordetia.iptvminepro.provider

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import com.tordetia.iptvminepro.model.Channel
import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.ProviderType
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ChannelsProviderTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the repository is first built inside the test that uses it.
     */
    private val repo by lazy { ProviderRepository(app) }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base = "http://127.0.0.1:${server.address.port}"
    private val playlist = """
        #EXTM3U
        #EXTINF:-1 tvg-logo="http://l/a.png" group-title="News, World",BBC, One
        #EXTVLCOPT:http-user-agent=x

        http://s/bbc
        http://s/orphan
        #EXTINF:-1,Local
        http://s/local
        #EXTINF:-1,NoUrl
    """.trimIndent()

    @Before
    fun start() {
        serve("/good.m3u", 200, "audio/x-mpegurl", playlist)
        serve("/gone.m3u", 404, "text/plain", "gone")
        serve("/page.m3u", 200, "text/html; charset=utf-8", "<html></html>")
        // Declares 200 shl 20 = 209,715,200 bytes, then closes without a body. The expected
        // message reports this as 200MB.
        server.createContext("/big.m3u") { it.sendResponseHeaders(200, 200L shl 20); it.close() }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun serve(path: String, code: Int, type: String, body: String) = server.createContext(path) { ex ->
        ex.responseHeaders.add("Content-Type", type)
        // The length is the character count, which equals the byte count here because every body
        // is ASCII.
        ex.sendResponseHeaders(code, body.length.toLong())
        ex.responseBody.use { it.write(body.toByteArray()) }
    }

    private fun load(vararg urls: String): ChannelsProvider {
        // Providers are named by position, P0, P1 and so on, and these names reappear as default
        // groups and channel names.
        urls.forEachIndexed { i, url -> repo.addProvider(Provider("P$i", url)) }
        return await(ChannelsProvider(app))
    }

    /**
     * Waits up to ten seconds, running the main looper and sleeping 10 ms per round, until
     * isLoading is false. It returns the ViewModel even on timeout, so a hang shows up in the
     * assertions that follow.
     */
    private fun await(vm: ChannelsProvider): ChannelsProvider {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.isLoading.value == false) break
            Thread.sleep(10)
        }
        return vm
    }

    private fun names(vm: ChannelsProvider) = vm.filteredChannels.value!!.map { it.name }

    /**
     * With no providers, the load yields an empty list. The test then adds four fetched URLs (the
     * last one an .mp4), a source with channelCount 7 whose failure is recorded beforehand, an
     * inactive source and a VEGA one. The mp4 becomes one channel named after its provider, P3.
     * The skipped source keeps its stored count of 7, and the inactive and VEGA sources are left
     * out of the counts. Error numbers run 1 to 5 over those five sources, so Source 1 (good) has
     * no entry.
     */
    @Test
    fun multiSourceFetchMergesChannelsCountsAndErrors() {
        val vm = load()
        assertEquals(emptyList<Channel>(), vm.channels.value)
        val (good, gone, page) = listOf("$base/good.m3u", "$base/gone.m3u", "$base/page.m3u")
        val video = "$base/movies/clip.mp4?x=1"
        val skip = "$base/skip.m3u"
        listOf(good, gone, page, video).forEachIndexed { i, url -> repo.addProvider(Provider("P$i", url)) }
        repo.addProvider(Provider("S", skip, channelCount = 7))
        repo.addProvider(Provider("Off", "$base/off.m3u", isActive = false))
        repo.addProvider(Provider("V", "$base/vega", ProviderType.VEGA))
        vm.recordSourceFailure(skip)
        vm.fetchM3UFile(showLoading = true)
        await(vm)

        assertEquals(listOf("BBC, One", "Local", "P3"), vm.channels.value!!.map { it.name })
        assertEquals(mapOf(good to 2, gone to 0, page to 0, video to 1, skip to 7), vm.providerChannelCounts.value)
        assertEquals(listOf("Direct Videos", "News, World", "P0"), vm.categories.value)
        assertEquals(2, repo.providers.first { it.url == good }.channelCount)
        assertEquals(7, vm.providers.value!!.size)
        val error = vm.error.value!!
        assertTrue(error, "Source 2: HTTP 404" in error && "Source 3: Rejected — server returned 'text/html" in error &&
                "Source 5: Temporarily skipped (failed 1×, retry in 30s)" in error && "Source 1" !in error)
        assertTrue(vm.isInBackoff(gone, System.currentTimeMillis()) && vm.isInBackoff(page, System.currentTimeMillis()))

        // With good and the video removed, gone, page and the skipped source remain, and all three
        // fail, which the message counts as 3 sources.
        repo.removeProvider(good)
        repo.removeProvider(video)
        vm.fetchM3UFile(showLoading = true)
        assertEquals("Failed to load channels from all 3 sources.", await(vm).error.value)
    }

    @Test
    fun singleSourceErrorsAreShownAndLoadingCleared() {
        // Takes a port that was just freed, expected to refuse a connection.
        val closedPort = ServerSocket(0).use { it.localPort }
        // Each URL is loaded alone after the repository is emptied, and only the start of the
        // error text is compared. The .invalid domain never resolves.
        mapOf(
            "$base/gone.m3u" to "Error: HTTP 404",
            "$base/page.m3u" to "Error: Server returned 'text/html; charset=utf-8' — this is not a playlist file.",
            "$base/big.m3u" to "Error: Response too large (200MB).",
            "http://nohost.invalid/a.m3u" to "Network Error: No internet connection",
            "http://127.0.0.1:$closedPort/a.m3u" to "Network Error: Connection refused",
            "file:///a.m3u" to "Error: class ",
        ).forEach { (url, message) ->
            repo.providers.forEach { repo.removeProvider(it.url) }
            val vm = load(url)
            assertTrue(vm.error.value, vm.error.value!!.startsWith(message))
            assertEquals(false, vm.isLoading.value)
        }
    }

    @Test
    fun parsesExtinfLogoGroupNameAndNextUrl() {
        val vm = load()
        assertEquals(
            listOf(
                Channel("BBC, One", "http://l/a.png", "http://s/bbc", "News, World"),
                Channel("Local", "", "http://s/local", "Prov"),
            ),
            vm.parsePlaylistContent(playlist, "$base/good.m3u", "Prov"),
        )
    }

    @Test
    fun backoffDoublesUpToCapAndEndsWithSuccess() {
        val vm = load()
        val url = "$base/gone.m3u"
        // Records one failure and returns the seconds left from now.
        fun fail(): Long = vm.recordSourceFailure(url).let { vm.backoffRemainingSeconds(url, System.currentTimeMillis()) }
        assertEquals(listOf(30L, 60, 120, 240, 480, 960, 1800, 1800), List(8) { fail() })
        assertFalse(vm.isInBackoff(url, System.currentTimeMillis() + 1_800_001))
        vm.recordSourceSuccess(url)
        assertFalse(vm.isInBackoff(url, System.currentTimeMillis()))
        assertEquals(30L, fail())
    }

    @Test
    fun singleSourceLoadsThenSearchAndCategoryFilter() {
        val vm = load("$base/good.m3u")
        assertEquals(null, vm.error.value)
        assertEquals(mapOf("$base/good.m3u" to 2), vm.providerChannelCounts.value)
        vm.searchChannels("bbc")
        assertEquals(listOf("BBC, One"), names(vm))
        vm.filterByCategory("P0")
        assertEquals(emptyList<String>(), names(vm))
        vm.searchChannels("")
        assertEquals(listOf("Local"), names(vm))
        vm.filterByCategory(null)
        assertEquals(listOf("BBC, One", "Local"), names(vm))
    }
}
