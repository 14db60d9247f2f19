/*
 * Tests the Downloads screen under Settings against a local server whose /dune answer sends half
 * of a 200000-byte body, then blocks on a latch before sending the rest, so a download can be seen
 * stuck at 50%. The nodes, until and click helpers match text or content descriptions, wait up to
 * 10 s and click the last match. open shows the screen and starts the download directly through
 * DownloadManager; downloaded releases the latch and waits for the finished task on the Downloaded
 * tab.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import android.net.Uri
import androidx.compose.ui.test.*
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import com.tordetia.iptvminepro.MainActivity
import com.tordetia.iptvminepro.mainActivityRule
import com.tordetia.iptvminepro.download.DownloadManager
import com.tordetia.iptvminepro.download.DownloadTask
import com.tordetia.player.PlayerActivity
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h1000dp")
class DownloadsScreenTest {
    @get:Rule val rule = mainActivityRule()
    /**
     * Byte i holds i.toByte(), so values cycle 0..255 and a file with missing or shifted chunks
     * differs from body.
     */
    private val body = ByteArray(200_000) { it.toByte() }
    private val gate = CountDownLatch(1) // answers stop halfway until it opens
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/dune") { ex ->
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use {
                it.write(body, 0, 100_000)
                it.flush()
                // The handler thread waits here with 100000 of 200000 bytes sent, which is the 50%
                // that the tests wait for.
                gate.await()
                it.write(body, 100_000, 100_000)
            }
        }
        start()
    }

    /**
     * Releasing the latch first lets any handler still blocked in gate.await finish its write.
     */
    @After fun stop() { gate.countDown(); server.stop(0) }

    private fun nodes(t: String) = rule.onAllNodes(hasText(t) or hasContentDescription(t))
    private fun until(t: String) = rule.waitUntil(10_000) { nodes(t).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Waits for the node before clicking. A text such as "Dune" can match more than one node, so
     * the last match is used.
     */
    private fun click(t: String) { until(t); nodes(t).onLast().performClick() }

    private fun open(): DownloadTask {
        click("Settings")
        click("Downloads")
        return DownloadManager.startDownload(rule.activity, "http://127.0.0.1:${server.address.port}/dune", "Dune", null)
    }

    /**
     * Called with no argument, it starts a new download through open; with an argument, it
     * finishes that task.
     */
    private fun downloaded(task: DownloadTask = open()) = task.also { gate.countDown(); click("Downloaded"); until("Dune") }

    @Test fun downloadShowsProgressThenMovesToTheDownloadedTab() {
        val task = open()
        until("50%")
        downloaded(task)
        assertArrayEquals(body, File(task.savePath).readBytes())
    }

    @Test fun playStartsThePlayerWithTheFileUri() {
        val task = downloaded()
        click("Play")
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component?.className)
        // Play must hand the player the file URI of the saved path as EXTRA_URL.
        assertEquals(Uri.fromFile(File(task.savePath)).toString(), intent.getStringExtra(PlayerActivity.EXTRA_URL))
    }

    @Test fun fileRemovedFromStorageToasts() {
        // The task stays listed while its file is gone, so Play has to check storage, show the
        // toast and start nothing.
        File(downloaded().savePath).delete()
        click("Play")
        assertEquals("File does not exist on storage!", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }

    @Test fun cancelThenRetryCompletes() {
        val task = open()
        until("50%")
        click("Cancel")
        until("Cancelled")
        // The cancelled request's handler is still blocked. After the latch opens, the retried
        // request passes await at once and receives the whole body.
        gate.countDown()
        click("Retry")
        // The retried task leaving the active list, together with the byte comparison, shows it
        // completed.
        until("No active downloads")
        assertArrayEquals(body, File(task.savePath).readBytes())
    }

    @Test fun deleteRemovesTheTaskAndItsFile() {
        val task = downloaded()
        click("Delete")
        until("No completed downloads")
        // DownloadManager.tasks is shared state, checked here right after the delete.
        assertTrue(DownloadManager.tasks.value.isEmpty())
        assertFalse(File(task.savePath).exists())
    }
}
