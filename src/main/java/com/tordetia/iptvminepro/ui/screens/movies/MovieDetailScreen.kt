/*
 * Shows a VEGA post's details and lets the user play or download its links. Metadata loads once
 * per link, and again on each retry. Each link group then lists its direct links. When a group has
 * an episodes link, its episode list loads into a shared map the first time its header composes.
 * Play, download and episode taps launch helpers in the composition scope, sharing the
 * resolvingStream flag and the meta state. Downloads go through a storage-permission check, and a
 * stream-picking dialog opens whenever streamsToDownload holds a list.
 */
package com.tordetia.iptvminepro.ui.screens.movies

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.tordetia.iptvminepro.R
import com.tordetia.iptvminepro.download.DownloadManager
import com.tordetia.iptvminepro.model.VegaMeta
import com.tordetia.iptvminepro.model.VegaStream
import com.tordetia.iptvminepro.provider.VegaProviderRunner
import com.tordetia.player.EpisodeItem
import kotlinx.coroutines.launch

@Composable
fun MovieDetailScreen(link: String, providerUrl: String, scraperValue: String) {
    val context = LocalContext.current
    // Jobs launched on taps are cancelled when this screen leaves composition.
    val scope = rememberCoroutineScope()
    val runner = remember { VegaProviderRunner() }
    val meta = remember { mutableStateOf<VegaMeta?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Retry increments this to rerun the metadata effect.
    var attempt by remember { mutableIntStateOf(0) }
    val resolvingStream = remember { mutableStateOf(false) }
    // Serves as the download dialog's title and as the prefix of each downloaded file's name.
    val selectedItemTitle = remember { mutableStateOf("") }
    // A non-null list shows the download dialog; setting it to null hides it.
    val streamsToDownload = remember { mutableStateOf<List<VegaStream>?>(null) }
    // A snapshot map, so storing an entry recomposes the list and the episodes appear under their
    // header.
    val episodes = remember { mutableStateMapOf<String, List<EpisodeItem>>() }
    // Holds the download to run once the permission answer comes back.
    var pendingDownload by remember { mutableStateOf<(() -> Unit)?>(null) }

    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) pendingDownload?.invoke()
        // Cleared after a grant or a denial alike, so a later answer cannot rerun an old download.
        pendingDownload = null
    }
    // WRITE_EXTERNAL_STORAGE is checked only below API 29. On API 28 without it, the download is
    // stored and the permission requested. On API 29 or later, or once granted, the download
    // starts at once.
    val downloadWithPermissionCheck = { url: String, fileName: String, headers: Map<String, String>? ->
        val download = {
            DownloadManager.startDownload(context, url, fileName, headers)
            Toast.makeText(context, R.string.msg_added_to_downloads, Toast.LENGTH_SHORT).show()
        }
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
        ) {
            pendingDownload = download
            permissionLauncher.launch(permission)
        } else download()
    }
    // A blank link type falls back to the post's type. For example, "" with meta type "series"
    // gives "series", "movie" stays "movie", and "" with no meta yet gives "".
    val getResolveType = { type: String -> type.ifBlank { meta.value?.type.orEmpty() } }

    LaunchedEffect(link, attempt) {
        // Clearing the error first brings the spinner back while meta is still null. Meta from an
        // earlier success stays on screen during a reload.
        error = null
        try {
            meta.value = runner.getMeta(providerUrl, scraperValue, link)
        } catch (e: Exception) {
            // A null message falls back to toString, so an exception without a message still shows
            // its class name.
            error = e.message ?: e.toString()
        }
    }

    Box(Modifier.fillMaxSize()) {
        val m = meta.value
        // An error hides the details even when older metadata is present.
        if (error != null) {
            Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(error!!, color = MaterialTheme.colorScheme.error)
                Button(onClick = { attempt++ }) { Text(stringResource(R.string.btn_retry)) }
            }
        } else if (m != null) {
            LazyColumn(Modifier.padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        AsyncImage(model = m.image, contentDescription = m.title, modifier = Modifier.width(120.dp))
                        Column {
                            Text(m.title, style = MaterialTheme.typography.titleLarge)
                            Text(m.type, style = MaterialTheme.typography.labelMedium)
                        }
                    }
                    Text(m.synopsis, style = MaterialTheme.typography.bodyMedium)
                }
                m.linkList.forEach { vegaLink ->
                    val episodesLink = vegaLink.episodesLink
                    item {
                        Text(vegaLink.title, style = MaterialTheme.typography.titleMedium)
                        // Runs only while this header is composed and the link is not yet in the
                        // map. A failure stores nothing, so the load is tried again when the
                        // header composes anew.
                        if (episodesLink != null && episodesLink !in episodes) LaunchedEffect(episodesLink) {
                            try {
                                episodes[episodesLink] = runner.getEpisodes(providerUrl, scraperValue, episodesLink)
                            } catch (e: Exception) {
                                Toast.makeText(context, "Error loading episodes: ${e.message}", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    items(vegaLink.directLinks) { directLink ->
                        val title = if (m.type.lowercase() == "series") directLink.title else m.title
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text(directLink.title, Modifier.weight(1f))
                            Button(onClick = {
                                scope.launch {
                                    resolveAndPlayDirectLink(getResolveType, directLink, runner, providerUrl, scraperValue,
                                        context, link, title, resolvingStream, meta)
                                }
                            }) { Text("Play") }
                            OutlinedButton(onClick = {
                                scope.launch {
                                    resolveAndDownloadDirectLink(getResolveType, directLink, runner, providerUrl, scraperValue,
                                        context, downloadWithPermissionCheck, title, resolvingStream, selectedItemTitle,
                                        streamsToDownload)
                                }
                            }) { Text("Download") }
                        }
                    }
                    // Copied on every build of the list and empty until the episodes arrive. Each
                    // tap passes this copy along with the tapped index.
                    val playlist = ArrayList(episodes[episodesLink].orEmpty())
                    itemsIndexed(playlist) { index, episode ->
                        TextButton(onClick = {
                            scope.launch {
                                playEpisodeFromPlaylist(runner, providerUrl, scraperValue, episode, context, link,
                                    playlist, index, resolvingStream, meta)
                            }
                        }, Modifier.fillMaxWidth()) { Text(episode.title, Modifier.fillMaxWidth()) }
                    }
                }
            }
        }
        // The spinner covers the first load (no meta and no error) and any stream resolution, and
        // is drawn above the content.
        if ((m == null && error == null) || resolvingStream.value) CircularProgressIndicator(Modifier.align(Alignment.Center))
    }

    // The dialog has no confirm button. Tapping outside or pressing back dismisses it by clearing
    // the list.
    streamsToDownload.value?.let { streams ->
        AlertDialog(
            onDismissRequest = { streamsToDownload.value = null },
            confirmButton = {},
            title = { Text(selectedItemTitle.value) },
            text = {
                Column {
                    // Each choice closes the dialog, then downloads under "<title> - <quality>",
                    // for example "Title - 720p".
                    streams.forEach { stream ->
                        TextButton(onClick = {
                            streamsToDownload.value = null
                            downloadWithPermissionCheck(stream.link, "${selectedItemTitle.value} - ${stream.quality}", stream.headers)
                        }) { Text("${stream.server} - ${stream.quality}") }
                    }
                }
            }
        )
    }
}
