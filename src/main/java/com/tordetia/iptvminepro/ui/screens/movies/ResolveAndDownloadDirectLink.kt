/*
 * Turns a direct link into streams through the provider runner, then either starts a download at
 * once or hands the choice back to the UI. It talks to its caller through three MutableState
 * values. resolvingStream stays true for the whole call, and selectedItemTitle and
 * streamsToDownload are filled only when more than one stream needs a choice.
 */
package com.tordetia.iptvminepro.ui.screens.movies

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.tordetia.iptvminepro.model.VegaDirectLink
import com.tordetia.iptvminepro.model.VegaStream
import com.tordetia.iptvminepro.provider.VegaProviderRunner

/**
 * Resolve a direct link into streams; a single stream is downloaded right away,
 * several are offered for selection.
 */
internal suspend fun resolveAndDownloadDirectLink(
    getResolveType: (String) -> String,
    directLink: VegaDirectLink,
    runner: VegaProviderRunner,
    providerUrl: String,
    scraperValue: String,
    context: Context,
    downloadWithPermissionCheck: (url: String, fileName: String, headers: Map<String, String>?) -> Unit,
    title: String,
    resolvingStream: MutableState<Boolean>,
    selectedItemTitle: MutableState<String>,
    streamsToDownload: MutableState<List<VegaStream>?>
) {
    // Raised before any work and cleared in finally, so the flag drops whether resolution
    // succeeds, finds nothing or throws.
    resolvingStream.value = true
    try {
        val resolveType = getResolveType(directLink.type)
        val streams = runner.getStream(providerUrl, scraperValue, directLink.link, resolveType)
        // Streams with blank links are dropped, so three results with one blank link count as two.
        val validStreams = streams.filter { it.link.isNotBlank() }
        if (validStreams.isEmpty()) {
            Toast.makeText(context, "No stream links found", Toast.LENGTH_SHORT).show()
        } else {
            if (validStreams.size == 1) {
                val stream = validStreams[0]
                // The file name joins the title and quality, e.g. title "Movie" and quality
                // "1080p" give "Movie - 1080p".
                downloadWithPermissionCheck(
                    stream.link,
                    "$title - ${stream.quality}",
                    stream.headers
                )
            } else {
                // The title is set before the list, so anything that reacts to streamsToDownload
                // already sees the matching title.
                selectedItemTitle.value = title
                streamsToDownload.value = validStreams
            }
        }
    } catch (e: Exception) {
        // Failures from the runner or the download callback are shown with their message instead
        // of being propagated.
        Toast.makeText(context, "Error resolving stream: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        resolvingStream.value = false
    }
}
