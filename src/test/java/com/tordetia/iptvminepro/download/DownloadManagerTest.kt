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
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(AndroidJUnit4::class)
class DownloadManagerTest {
    private val body = ByteArray(200_000) { (it % 251).toByte() }
    private val hold = AtomicBoolean(false) // the next answer stops halfway until gate opens
    private val gate = CountDownLatch(1)
    private val referers = mutableListOf<String?>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/movie") { ex ->
            referers += ex.requestHeaders.getFirst("Referer")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use {
                it.write(body, 0, body.size / 2)
                it.flush()
                if (hold.getAndSet(false)) gate.await(10, TimeUnit.SECONDS)
                it.write(body, body.size / 2, body.size / 2)
            }
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/movie"
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun stop() {
        gate.countDown()
        server.stop(0)
    }

    private fun waitFor(id: String, check: (DownloadTask) -> Boolean): DownloadTask {
        repeat(1000) {
            DownloadManager.tasks.value.find { it.id == id }?.takeIf(check)?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError(DownloadManager.tasks.value.toString())
    }

    @Test
    fun downloadRunsToTheEndWithItsHeaders() {
        val task = DownloadManager.startDownload(context, url, "Movie - 720p", mapOf("Referer" to "https://site.test/"))
        val done = waitFor(task.id) { it.status == COMPLETED }
        assertEquals(100, done.progress)
        assertArrayEquals(body, File(done.savePath).readBytes())
        assertEquals(listOf("https://site.test/"), referers)
    }

    @Test
    fun cancelThenRetryCompletes() {
        hold.set(true)
        val task = DownloadManager.startDownload(context, url, "Movie", null)
        waitFor(task.id) { it.progress == 50 }
        DownloadManager.cancelTask(task.id)
        gate.countDown()
        assertEquals(CANCELLED, waitFor(task.id) { true }.status)
        DownloadManager.retryTask(task.id)
        val done = waitFor(task.id) { it.status == COMPLETED }
        assertArrayEquals(body, File(done.savePath).readBytes())
    }

    @Test
    fun deleteRemovesTaskAndFile() {
        val task = DownloadManager.startDownload(context, url, "Movie", null)
        waitFor(task.id) { it.status == COMPLETED }
        DownloadManager.deleteTask(task.id)
        assertTrue(DownloadManager.tasks.value.none { it.id == task.id })
        assertFalse(File(task.savePath).exists())
    }

    @Test
    fun missingFileFails() {
        val task = DownloadManager.startDownload(context, url.replace("movie", "gone"), "Movie", null)
        assertEquals(FAILED, waitFor(task.id) { it.status != DOWNLOADING }.status)
    }
}
