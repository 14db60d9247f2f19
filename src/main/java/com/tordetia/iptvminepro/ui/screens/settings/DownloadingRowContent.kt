/*
 * Renders one in-progress download row by fetching the task by index. It passes DownloadingItem a
 * cancel callback and a retry callback, and each one sends the task id to DownloadManager. The
 * callbacks are remembered per task, so a different task value creates new lambdas.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tordetia.iptvminepro.download.DownloadManager
import com.tordetia.iptvminepro.download.DownloadTask

class DownloadingRowContent(
    private val items: List<DownloadTask>,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val task = items[index]
        DownloadingItem(
            task = task,
            onCancel = androidx.compose.runtime.remember(task) {
                {
                    DownloadManager.cancelTask(task.id)
                }
            },
            onRetry = androidx.compose.runtime.remember(task) {
                {
                    DownloadManager.retryTask(task.id)
                }
            },
        )
    }
}
