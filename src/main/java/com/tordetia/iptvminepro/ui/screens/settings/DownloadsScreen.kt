/*
 * Shows downloads in two tabs fed by DownloadManager.tasks: every task that is not COMPLETED goes
 * under the first tab, and completed ones under the second. The screen initialises the manager
 * once and collects the task flow as state, so list changes recompose it. It builds a LazyColumn
 * whose keys, content types and rows come from helper objects that index the current list.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.tordetia.iptvminepro.R
import com.tordetia.iptvminepro.download.DownloadManager
import com.tordetia.iptvminepro.download.DownloadStatus
import com.tordetia.iptvminepro.download.DownloadTask

/**
 * Keys rows by task id, so rows keep their state when tasks move or are removed; any item that is
 * not a DownloadTask makes the cast throw.
 */
private val taskKey: (Any) -> Any = { (it as DownloadTask).id }

/** Route "downloads": the downloading and downloaded tabs. */
@Composable
fun DownloadsScreen() {
    val context = LocalContext.current
    // remember with no keys runs init only on the first composition of this screen, not on each
    // recomposition.
    remember { DownloadManager.init(context) }
    val tasks by DownloadManager.tasks.collectAsState()
    // 0 is the downloading tab and 1 the downloaded tab; saveable state keeps the choice across
    // rotation.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // partition puts matching tasks first: completed tasks go to done, and all others, including
    // failed and cancelled ones, go to active.
    val (done, active) = tasks.partition { it.status == DownloadStatus.COMPLETED }
    val list = if (tab == 0) active else done
    Column(Modifier.fillMaxSize()) {
        TabRow(tab) {
            Tab(tab == 0, { tab = 0 }, text = { Text(stringResource(R.string.tab_downloading)) })
            Tab(tab == 1, { tab = 1 }, text = { Text(stringResource(R.string.tab_downloaded)) })
        }
        if (list.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(stringResource(if (tab == 0) R.string.no_downloads_active else R.string.no_downloads_completed))
            }
        } else if (tab == 0) {
            val content = DownloadingRowContent(list)
            LazyColumn(Modifier.fillMaxSize()) {
                items(list.size, DownloadingRowKey(taskKey, list), DownloadingRowContentType(DownloadingRowDefaultContentType, list)) {
                    with(content) { Item(it) }
                }
            }
        } else {
            val content = DownloadedRowContent(list, context)
            LazyColumn(Modifier.fillMaxSize()) {
                items(list.size, DownloadedRowKey(taskKey, list), DownloadedRowContentType(DownloadedRowDefaultContentType, list)) {
                    with(content) { Item(it) }
                }
            }
        }
    }
}
