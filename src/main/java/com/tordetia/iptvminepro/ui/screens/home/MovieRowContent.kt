/*
 * Draws one fixed-width movie card in a horizontal lazy row. On click, it navigates to the movie
 * detail route, built from the post link and the currently selected provider and scraper.
 */
package com.tordetia.iptvminepro.ui.screens.home

import android.net.Uri
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.VegaPost
import com.tordetia.iptvminepro.model.VegaProvider
import com.tordetia.iptvminepro.ui.components.MovieCard

internal class MovieRowContent(
    private val items: List<VegaPost>,
    private val selectedProviderState: State<Provider?>,
    private val selectedScraperState: State<VegaProvider?>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val post = items[index]
        // The selections are read inside the click lambda, so a tap uses whatever provider and
        // scraper are selected at that moment. If either is null, the tap does nothing.
        MovieCard(
            post = post,
            onClick = {
                val provider = selectedProviderState.value
                val scraper = selectedScraperState.value
                if (provider != null && scraper != null) {
                    // Each value is percent-encoded so that characters such as &, ? or / inside a
                    // link or URL can't split the route's query parameters.
                    val encodedLink = Uri.encode(post.link)
                    val encodedProviderUrl = Uri.encode(provider.url)
                    val scraperValue = Uri.encode(scraper.value)
                    navController.navigate(
                        "movie_detail?link=$encodedLink&providerUrl=$encodedProviderUrl&scraperValue=$scraperValue",
                    )
                }
            },
            modifier = Modifier.width(130.dp),
        )
    }
}
