/*
 * Tests PlayerActivity under Robolectric. Each test calls PlayerActivity.start from a plain host
 * activity, then open builds the player from the intent the host recorded. A local server logs
 * every request as its path plus the X-Key header, and until polls that log to see what was
 * fetched and with which header. Any .m3u8 path gets a one-segment HLS playlist, /vega/sc/stream
 * gets a JSON stream list pointing back at the server, and other paths get text that is not media.
 * stop tears down the opened activities, stops the server and clears the global resolver; the last
 * test exercises WatchHistoryRepository directly.
 */
package com.tordetia.player

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import com.tordetia.iptvminepro.provider.VegaProviderRunner
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class PlayerActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Requests as "path key": playlists of one 60 s segment, a VEGA stream answer, anything else not media.
    private val requests = CopyOnWriteArrayList<String>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val path = ex.requestURI.path
            // The query is split on & and = without URL decoding; an empty query gives a single
            // empty key.
            val q = ex.requestURI.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
            // A request without the header is logged with "null", as in "/e1.m3u8 null".
            requests += "$path ${ex.requestHeaders.getFirst("X-Key")}"
            val body = when {
                path.endsWith(".m3u8") -> "#EXTM3U\n#EXT-X-TARGETDURATION:60\n#EXTINF:60,\nseg.aac\n#EXT-X-ENDLIST\n"
                // The link parameter names the playlist and the type parameter becomes its X-Key
                // header: link=e2&type=series answers /e2.m3u8 with X-Key series. base is read
                // here only when a request arrives, after construction has set it.
                path == "/vega/sc/stream" -> """[{"link":"$base/${q["link"]}.m3u8","headers":{"X-Key":"${q["type"]}"}}]"""
                else -> "not media"
            }.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val opened = ArrayList<ActivityController<PlayerActivity>>()

    @After fun stop() {
        // Each activity opened in the test is paused, stopped and destroyed.
        opened.forEach { it.pause().stop().destroy() }
        server.stop(0)
        // The resolver is global, so resetting it keeps the VegaProviderRunner set by one test out
        // of the others.
        StreamResolverHolder.resolver = null
    }

    private fun open(): PlayerActivity =
        Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(host).nextStartedActivity).setup().also { opened += it }.get()

    private fun until(condition: () -> Boolean) {
        // Gives up after 15 s of real time through the failing assertTrue; the sleep lets the
        // server threads run between looper steps.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // the player thread's delayed work runs on this clock
            Thread.sleep(10)
        }
    }

    private fun <T : View> PlayerActivity.view(id: Int): T = findViewById<T>(id)!!
    private val PlayerActivity.player: Player get() = view<PlayerView>(R.id.playerView).player!!
    private fun PlayerActivity.click(id: Int) = view<View>(id).performClick()

    @Test fun startRequestsTheStreamWithItsHeadersAndShowsTheTitle() {
        PlayerActivity.start(host, "Film", "$base/a.m3u8", mapOf("X-Key" to "k"))
        val activity = open()
        until { "/a.m3u8 k" in requests }
        assertEquals("Film", activity.view<TextView>(R.id.videoTitle).text)
    }

    @Test fun aDownloadedFilePlaysFromItsFileUri() {
        // Copies the sample file, overwriting any previous copy, into the app's files directory,
        // so the player gets a local file URI.
        val file = File(app.filesDir, "movie.mp4").apply { File("stubs/data/media/movie-360p.mp4").copyTo(this, true) }
        PlayerActivity.start(host, "Movie", Uri.fromFile(file).toString())
        val player = open().player
        // Waits for either outcome, so a failure reports the player's error instead of a timeout.
        until { player.playbackState == Player.STATE_READY || player.playerError != null }
        assertEquals(null, player.playerError)
    }

    @Test fun playPauseAndSeekButtonsActOnThePlayer() {
        PlayerActivity.start(host, "Film", "$base/a.m3u8")
        val activity = open()
        val player = activity.player
        // The playlist ends with #EXT-X-ENDLIST, and playback waits until the item is seekable
        // before pressing buttons.
        until { player.isCurrentMediaItemSeekable }
        activity.click(R.id.playPauseBtn)
        assertFalse(player.playWhenReady)
        activity.click(R.id.nextBtn)
        activity.click(R.id.nextBtn)
        activity.click(R.id.prevBtn)
        // Two forward steps and one back, from position 0, must end at 10 s; with equal steps each
        // way, that is 10 s per step.
        assertEquals(10_000, player.currentPosition)
        activity.click(R.id.playPauseBtn)
        assertTrue(player.playWhenReady)
    }

    @Test fun aFailingStreamOffersTheOthersAndPlaysThePick() {
        // The first option answers "not media" and fails to play; the second is a playlist that is
        // expected to be requested with X-Key b.
        val streams = arrayListOf(StreamOption("$base/bad"), StreamOption("$base/b.m3u8", hashMapOf("X-Key" to "b")))
        PlayerActivity.start(host, "Film", "$base/bad", availableStreams = streams)
        val activity = open()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(activity.view<View>(R.id.errorTextView).isShown)
        val group = ShadowDialog.getLatestDialog().findViewById<RadioGroup>(R.id.quality_radio_group)!!
        // Child 1 is the second option, b.m3u8, and its request is expected to carry its own
        // header.
        group.getChildAt(1).performClick()
        until { "/b.m3u8 b" in requests }
    }

    @Test fun theNextEpisodeResolvesThroughTheVegaRunner() {
        StreamResolverHolder.resolver = VegaProviderRunner()
        val episodes = arrayListOf(EpisodeItem("E1", "e1", "series"), EpisodeItem("E2", "e2", "series"))
        // With provider URL base/vega and scraper sc, the next episode is looked up at
        // /vega/sc/stream. E2's link e2 and type series come back as /e2.m3u8 with X-Key series,
        // while E1, started directly without headers, logs "/e1.m3u8 null".
        PlayerActivity.start(host, "E1", "$base/e1.m3u8", isVega = true, vegaKey = "show#E1",
            vegaProviderUrl = "$base/vega", vegaScraperValue = "sc", vegaPlaylist = episodes)
        val activity = open()
        until { "/e1.m3u8 null" in requests }
        activity.click(R.id.nextEpisodeBtn)
        until { "/e2.m3u8 series" in requests }
        assertEquals("E2", activity.view<TextView>(R.id.videoTitle).text)
        // E2 is the last of the two episodes, so no next-episode button is shown.
        assertFalse(activity.view<View>(R.id.nextEpisodeBtn).isShown)
    }

    @Test fun aVegaItemsPositionIsSavedOnPauseAndResumed() {
        PlayerActivity.start(host, "Movie", "$base/m.m3u8", isVega = true, vegaKey = "page", image = "i.png")
        val first = open()
        first.player.seekTo(30_000)
        // Pausing is what writes the entry, stored under the vegaKey "page" with title, image and
        // position.
        first.click(R.id.playPauseBtn)
        val entry = WatchHistoryRepository.getEntry(app, "page")!!
        assertEquals(listOf("Movie", "i.png", 30_000L), listOf(entry.title, entry.image, entry.position))
        PlayerActivity.start(host, "Movie", "$base/m.m3u8", isVega = true, vegaKey = "page")
        // Same key and same title: playback resumes at the saved 30 s.
        assertEquals(30_000, open().player.currentPosition)
        PlayerActivity.start(host, "Other", "$base/m.m3u8", isVega = true, vegaKey = "page")
        // Same key but another title starts at 0, so a resume also needs the title to match.
        assertEquals(0, open().player.currentPosition)
    }

    @Test fun watchHistoryIsNewestFirstAndKeepsOneEntryPerLink() {
        fun entry(link: String, position: Long, time: Long) = WatchHistoryEntry(link, "t", "", "", "", position, 0, time)
        WatchHistoryRepository.saveEntry(app, entry("a", 1, 1))
        WatchHistoryRepository.saveEntry(app, entry("b", 2, 2))
        // Saving link a again replaces the older a entry, and its newer time 3 puts it before b.
        WatchHistoryRepository.saveEntry(app, entry("a", 3, 3))
        assertEquals(listOf(entry("a", 3, 3), entry("b", 2, 2)), WatchHistoryRepository.getWatchHistory(app))
        WatchHistoryRepository.deleteEntry(app, "a")
        assertEquals(listOf("b"), WatchHistoryRepository.getWatchHistory(app).map { it.link })
        WatchHistoryRepository.clearHistory(app)
        assertEquals(emptyList<WatchHistoryEntry>(), WatchHistoryRepository.getWatchHistory(app))
    }
}
