/*
 * Per-download record kept and serialized by DownloadManager. status is one of four states, and
 * progress runs from 0 to 100.
 */
package com.tordetia.iptvminepro.download

enum class DownloadStatus { DOWNLOADING, COMPLETED, FAILED, CANCELLED }

/** One download; [progress] is in percent. */
data class DownloadTask(
    val id: String,
    val title: String,
    val url: String,
    val savePath: String,
    val headers: Map<String, String>?,
    val status: DownloadStatus,
    val progress: Int = 0,
)
