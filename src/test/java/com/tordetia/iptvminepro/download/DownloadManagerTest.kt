/*
 * Tests DownloadManager against a local server whose /movie path returns three bytes and records
 * the Referer header of each request. startDownload returns its task at once. The waitFor helper
 * then polls the shared tasks flow for that task id until the task passes a given check.
 */
package com.tordetia.iptvminepro.download

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import com.tordetia.iptvminepro.download.DownloadStatus.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import java.net.InetSocketAddress

// Download, progress, cancel, retry and delete run through the route in DownloadsScreenTest.
@RunWith(AndroidJUnit4::class)
class DownloadManagerTest {
    /**
     * Holds one entry per request to /movie, or null for a request sent without a Referer.
     */
    private val referers = mutableListOf<String?>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/movie") { ex ->
            referers += ex.requestHeaders.getFirst("Referer")
            ex.sendResponseHeaders(200, 3)
            ex.responseBody.use { it.write(byteArrayOf(1, 2, 3)) }
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/movie"
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun stop() = server.stop(0)

    /**
     * Polls up to 1,000 times with 10 ms sleeps, about ten seconds in all. On timeout it fails
     * with the whole task list as the message.
     */
    private fun waitFor(id: String, check: (DownloadTask) -> Boolean): DownloadTask {
        repeat(1000) {
            DownloadManager.tasks.value.find { it.id == id }?.takeIf(check)?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError(DownloadManager.tasks.value.toString())
    }

    @Test
    fun headersReachTheServer() {
        val task = DownloadManager.startDownload(context, url, "Movie - 720p", mapOf("Referer" to "https://site.test/"))
        waitFor(task.id) { it.status == COMPLETED }
        // Exactly one request reached the server, and it carried the header passed to
        // startDownload.
        assertEquals(listOf("https://site.test/"), referers)
    }

    @Test
    fun missingFileFails() {
        // No context is registered for /gone, so the server answers 404. The check accepts any
        // status other than DOWNLOADING, so the test reads whichever final state the task reaches.
        val task = DownloadManager.startDownload(context, url.replace("movie", "gone"), "Movie", null)
        assertEquals(FAILED, waitFor(task.id) { it.status != DOWNLOADING }.status)
    }
}
