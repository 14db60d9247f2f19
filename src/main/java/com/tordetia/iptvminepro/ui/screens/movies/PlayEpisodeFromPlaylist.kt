/*
 * Resolves stream links for one playlist episode and opens the player on the first usable link,
 * passing every valid link as an alternative. The resolvingStream flag stays true for the whole
 * attempt, and errors surface only as toasts.
 */
package com.tordetia.iptvminepro.ui.screens.movies

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.tordetia.iptvminepro.model.VegaMeta
import com.tordetia.iptvminepro.provider.VegaProviderRunner
import com.tordetia.player.EpisodeItem
import com.tordetia.player.PlayerActivity
import com.tordetia.player.StreamOption

internal suspend fun playEpisodeFromPlaylist(
    runner: VegaProviderRunner,
    providerUrl: String,
    scraperValue: String,
    item: EpisodeItem,
    context: Context,
    link: String,
    playlist: ArrayList<EpisodeItem>,
    index: Int,
    resolvingStream: MutableState<Boolean>,
    meta: MutableState<VegaMeta?>
) {
    // Set before the suspending call; the finally block clears it on success, on the early return
    // and on any exception.
    resolvingStream.value = true
    try {
        val streams = runner.getStream(providerUrl, scraperValue, item.link, item.type)
        // Entries with blank links are dropped; if none remain, the user sees a toast and nothing
        // plays.
        val valid = streams.filter { it.link.isNotBlank() }
        if (valid.isEmpty()) {
            Toast.makeText(context, "No stream links found", Toast.LENGTH_SHORT).show()
            return
        }
        // The first remaining entry in the order getStream returned is used as the starting
        // stream.
        val best = valid[0]
        // Null headers become an empty map, so every option carries a HashMap.
        val options = valid.map { StreamOption(it.link, HashMap(it.headers ?: emptyMap())) }
        Toast.makeText(context, "Playing: ${best.server} - ${best.quality}", Toast.LENGTH_SHORT).show()
        // The key joins link and the URL-encoded title with '#', e.g. title "Ep 1" gives
        // "link#Ep%201".
        PlayerActivity.start(
            context = context,
            title = "${item.title} - ${best.quality}",
            streamUrl = best.link,
            headers = best.headers,
            isVega = true,
            vegaKey = "$link#${Uri.encode(item.title)}",
            image = meta.value?.image ?: "",
            vegaProviderUrl = providerUrl,
            vegaScraperValue = scraperValue,
            vegaPlaylist = playlist,
            vegaPlaylistIndex = index,
            availableStreams = ArrayList(options)
        )
    } catch (e: Exception) {
        // Any exception from resolving or from starting the player ends here as a toast.
        Toast.makeText(context, "Error resolving stream: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        resolvingStream.value = false
    }
}
