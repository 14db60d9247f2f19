/*
 * Resolves a direct link into streams through the provider runner and opens the player on the
 * first valid one, passing every valid stream as an option. resolvingStream stays true for the
 * call and is reset in finally. The player key is the given link, with the encoded title appended
 * when the current meta's type is a series. The provider URL and scraper value are passed to the
 * player alongside it.
 */
package com.tordetia.iptvminepro.ui.screens.movies

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.tordetia.iptvminepro.model.VegaDirectLink
import com.tordetia.iptvminepro.model.VegaMeta
import com.tordetia.iptvminepro.provider.VegaProviderRunner
import com.tordetia.player.PlayerActivity
import com.tordetia.player.StreamOption

/**
 * Resolve direct links into actual streams and play them.
 */
internal suspend fun resolveAndPlayDirectLink(
    getResolveType: (String) -> String,
    directLink: VegaDirectLink,
    runner: VegaProviderRunner,
    providerUrl: String,
    scraperValue: String,
    context: Context,
    link: String,
    title: String,
    resolvingStream: MutableState<Boolean>,
    meta: MutableState<VegaMeta?>
) {
    // Raised before getResolveType runs, so the flag covers the whole resolution and not just the
    // network call.
    resolvingStream.value = true
    try {
        val resolveType = getResolveType(directLink.type)
        val streams = runner.getStream(providerUrl, scraperValue, directLink.link, resolveType)

        // Blank links are removed, so playback and the option list use the same filtered list.
        val validStreams = streams.filter { it.link.isNotBlank() }

        if (validStreams.isEmpty()) {
            Toast.makeText(context, "No stream links found", Toast.LENGTH_SHORT).show()
        } else {
            // The first valid stream is played, in whatever order the runner returned.
            val stream = validStreams.first()
            // Options keep the order of validStreams, so the played stream is also the first
            // option, and null headers become an empty map.
            val allStreamOptions = validStreams.map { vegaStream ->
                StreamOption(
                    url = vegaStream.link,
                    headers = vegaStream.headers?.let { HashMap(it) } ?: HashMap()
                )
            }
            Toast.makeText(context, "Playing: ${stream.server} - ${stream.quality}", Toast.LENGTH_SHORT).show()

            // The type check lowercases first, so "Series" also matches, and a null meta or type
            // falls back to the plain link. For example, link "abc" and title "My Show" give
            // "abc#My%20Show".
            val metaValue = meta.value
            // Series links carry the item title after '#'
            val finalLink = if (metaValue?.type?.lowercase() == "series") {
                "$link#${Uri.encode(title)}"
            } else {
                link
            }
            // The displayed title adds the quality, and the options are copied into an ArrayList.
            PlayerActivity.start(
                context = context,
                title = "$title - ${stream.quality}",
                streamUrl = stream.link,
                headers = stream.headers,
                isVega = true,
                vegaKey = finalLink,
                image = meta.value?.image ?: "",
                vegaProviderUrl = providerUrl,
                vegaScraperValue = scraperValue,
                availableStreams = ArrayList(allStreamOptions)
            )
        }
    } catch (e: Exception) {
        // Errors from the runner or from starting the player are shown with their message instead
        // of crashing the caller.
        Toast.makeText(context, "Error resolving stream: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        resolvingStream.value = false
    }
}
