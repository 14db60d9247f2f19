/*
 * Draws download list rows as cards. A shared TaskRow puts the title and custom content on the
 * left, taking the spare width, with action icons on the right. DownloadingItem fills it with a
 * progress bar and status text plus cancel or retry, and DownloadedItem fills it with the saved
 * file's size plus play and delete; callers supply the actions.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import android.text.format.Formatter
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tordetia.iptvminepro.download.DownloadStatus
import com.tordetia.iptvminepro.download.DownloadTask
import java.io.File

@Composable
private fun TaskRow(title: String, content: @Composable () -> Unit, buttons: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column the width left after the buttons, so long titles
            // wrap instead of pushing the icons off the card.
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                content()
            }
            buttons()
        }
    }
}

/** A download in progress, failed or cancelled: cancel while it runs, retry otherwise. */
@Composable
fun DownloadingItem(task: DownloadTask, onCancel: () -> Unit, onRetry: () -> Unit) {
    TaskRow(task.title, {
        // progress is treated as a percentage, so 45 becomes 0.45 of the bar; the lambda form
        // reads it at draw time.
        LinearProgressIndicator({ task.progress / 100f }, Modifier.fillMaxWidth().padding(vertical = 6.dp))
        Text(
            when (task.status) {
                DownloadStatus.FAILED -> "Failed"
                DownloadStatus.CANCELLED -> "Cancelled"
                else -> "${task.progress}%"
            }
        )
    }) {
        // Only DOWNLOADING offers cancel, and every other status that reaches this row shows
        // retry.
        if (task.status == DownloadStatus.DOWNLOADING) {
            IconButton(onCancel) { Icon(Icons.Default.Close, "Cancel") }
        } else {
            IconButton(onRetry) { Icon(Icons.Default.Refresh, "Retry") }
        }
    }
}

/** A finished download with its size on storage. */
@Composable
fun DownloadedItem(task: DownloadTask, onPlay: () -> Unit, onDelete: () -> Unit) {
    TaskRow(task.title, {
        // Reads the length from disk on each composition; formatFileSize turns bytes into a
        // readable unit, so 1500000 shows as about 1.5 MB.
        Text(Formatter.formatFileSize(LocalContext.current, File(task.savePath).length()))
    }) {
        IconButton(onPlay) { Icon(Icons.Default.PlayArrow, "Play") }
        IconButton(onDelete) { Icon(Icons.Default.Delete, "Delete") }
    }
}
