/*
 * Renders one row of the finished-downloads list by fetching a task by index and passing
 * DownloadedItem a play action and a delete action. Play first checks that the saved file is still
 * there. Content URIs are checked by opening a read descriptor, and other paths with File.exists.
 * If the file is found, it starts PlayerActivity with a URI string; otherwise it shows a toast.
 * Delete passes the task id to DownloadManager. Both callbacks are remembered per task, so
 * recompositions with an equal task reuse the same lambdas.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tordetia.iptvminepro.download.DownloadManager
import com.tordetia.iptvminepro.download.DownloadTask

class DownloadedRowContent(
    private val items: List<DownloadTask>,
    private val context: Context,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // index must be within items, or this throws IndexOutOfBoundsException.
        val task = items[index]
        DownloadedItem(
            task = task,
            onPlay = androidx.compose.runtime.remember(task, context) {
                {
                    val path = task.savePath
                    if (path.startsWith("content://")) {
                        // A content URI counts as present if a descriptor can be opened for it
                        val valid = try {
                            // use closes the descriptor; a null descriptor makes the comparison
                            // with true fail, so valid becomes false.
                            context.getContentResolver()
                                .openAssetFileDescriptor(android.net.Uri.parse(path), "r")
                                ?.use { true } == true
                        } catch (e: java.lang.Exception) {
                            // Any exception, such as a missing file or revoked permission, is
                            // treated as a missing file.
                            false
                        }
                        if (valid) {
                            com.tordetia.player.PlayerActivity.start(context, task.title, path)
                        } else {
                            android.widget.Toast.makeText(
                                context,
                                "File does not exist on storage!",
                                android.widget.Toast.LENGTH_SHORT,
                            ).show()
                        }
                    } else {
                        val f = java.io.File(path)
                        if (f.exists()) {
                            com.tordetia.player.PlayerActivity.start(
                                context,
                                task.title,
                                android.net.Uri.fromFile(f).toString(),
                            )
                        } else {
                            android.widget.Toast.makeText(
                                context,
                                "File does not exist on storage!",
                                android.widget.Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
                }
            },
            onDelete = androidx.compose.runtime.remember(task) {
                { DownloadManager.deleteTask(task.id) }
            },
        )
    }
}
