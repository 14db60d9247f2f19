/*
 * Runs file downloads on an IO coroutine scope and publishes their tasks as a StateFlow list.
 * After each change the list is also written to SharedPreferences as JSON. init must run before
 * any call that touches storage; startDownload calls it itself. Each running download has a Job in
 * jobs, keyed by task id, which cancelTask, deleteTask and the job's own finally block remove.
 * List changes go through update and save, so the flow and the stored JSON change together.
 */
package com.tordetia.iptvminepro.download

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads files into the app's own storage and keeps its tasks (as JSON) across restarts.
 */
object DownloadManager {
    private val _tasks = MutableStateFlow<List<DownloadTask>>(emptyList())
    val tasks: StateFlow<List<DownloadTask>> = _tasks
    private val jobs = ConcurrentHashMap<String, Job>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val gson = Gson()
    private var app: Context? = null
    private lateinit var prefs: SharedPreferences
    private lateinit var dir: File

    /** Loads the stored tasks once per application; downloads cut off by a restart count as failed. */
    @Synchronized
    fun init(context: Context) {
        // Compares the application context by identity, so repeat calls from the same app return
        // at once. @Synchronized keeps two first calls from both loading.
        if (app === context.applicationContext) return
        app = context.applicationContext
        prefs = context.getSharedPreferences("downloads", Context.MODE_PRIVATE)
        // Falls back to internal files when getExternalFilesDir returns null.
        dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "downloads").apply { mkdirs() }
        val stored = gson.fromJson(prefs.getString("tasks", "[]"), Array<DownloadTask>::class.java)
        // A task still DOWNLOADING at load time has no job any more, so it is marked FAILED and
        // can be retried.
        _tasks.value = stored.map {
            if (it.status == DownloadStatus.DOWNLOADING) it.copy(status = DownloadStatus.FAILED) else it
        }
    }

    fun startDownload(context: Context, url: String, fileName: String, headers: Map<String, String>?): DownloadTask {
        init(context)
        val task = DownloadTask(
            UUID.randomUUID().toString(), fileName, url,
            File(dir, fileName.replace('/', '_')).path, headers, DownloadStatus.DOWNLOADING,
        )
        // The task is stored before its job starts, so each update from run finds it in the list.
        save { it + task }
        run(task)
        return task
    }

    fun cancelTask(id: String) {
        jobs.remove(id)?.cancel()
        update(id) { it.copy(status = DownloadStatus.CANCELLED) }
    }

    fun retryTask(id: String) {
        val task = _tasks.value.find { it.id == id } ?: return
        // A retry starts again from byte zero; opening the output stream truncates the old file.
        update(id) { it.copy(status = DownloadStatus.DOWNLOADING, progress = 0) }
        run(task)
    }

    fun deleteTask(id: String) {
        jobs.remove(id)?.cancel()
        val task = _tasks.value.find { it.id == id } ?: return
        // Passing null drops the task from both the list and the stored JSON.
        update(id) { null }
        File(task.savePath).delete()
    }

    private fun run(task: DownloadTask) {
        jobs[task.id] = scope.launch {
            try {
                val conn = URL(task.url).openConnection() as HttpURLConnection
                task.headers?.forEach { (k, v) -> conn.setRequestProperty(k, v) }
                val total = conn.contentLengthLong
                var done = 0L
                var last = 0
                conn.inputStream.use { input ->
                    File(task.savePath).outputStream().use { out ->
                        val buf = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buf)
                            // A blocking read does not react to coroutine cancellation, so
                            // cancellation is checked after each one. A cancelled job throws here
                            // and leaves the partial file.
                            ensureActive()
                            if (n < 0) break
                            out.write(buf, 0, n)
                            done += n
                            // Progress is in whole percent, so 32 MiB of 128 MiB gives 25. With no
                            // Content-Length (total -1) it stays 0 until the download completes.
                            val p = if (total > 0) (done * 100 / total).toInt() else 0
                            // Only a changed percent is saved, so the JSON is written about 100
                            // times per download rather than once per 64 KiB buffer.
                            if (p != last) update(task.id) { it.copy(progress = p) }
                            last = p
                        }
                    }
                }
                update(task.id) { it.copy(status = DownloadStatus.COMPLETED, progress = 100) }
            } catch (e: Exception) {
                // Rethrows when the job was cancelled, so a cancelled or deleted task keeps its
                // status instead of turning FAILED.
                ensureActive()
                update(task.id) { it.copy(status = DownloadStatus.FAILED) }
            } finally {
                // The two-argument remove drops the entry only if it still maps to this job, so a
                // retry's newer job stays registered.
                jobs.remove(task.id, coroutineContext[Job])
            }
        }
    }

    private fun save(change: (List<DownloadTask>) -> List<DownloadTask>) {
        // updateAndGet applies the change atomically to the current list and returns the list that
        // gets serialized. apply() writes to disk asynchronously.
        prefs.edit().putString("tasks", gson.toJson(_tasks.updateAndGet(change))).apply()
    }

    /** Replaces (or with null removes) the task [id]. */
    private fun update(id: String, change: (DownloadTask) -> DownloadTask?) =
        save { tasks -> tasks.mapNotNull { if (it.id == id) change(it) else it } }
}
