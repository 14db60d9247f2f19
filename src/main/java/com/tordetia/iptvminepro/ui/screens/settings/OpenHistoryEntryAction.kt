/*
 * Navigates to the movie detail route for one watch history entry, passing its link, provider URL
 * and scraper value as query parameters.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import android.net.Uri

import androidx.navigation.NavController

import com.tordetia.player.WatchHistoryEntry

internal class OpenHistoryEntryAction(
  private val entry: WatchHistoryEntry,
  private val navController: NavController,
) : Function0<Unit> {
  public override operator fun invoke() {
    // Encoding stops & or = inside a value from breaking the query.
    val encodedLink = Uri.encode(entry.link)
    val encodedProviderUrl = Uri.encode(entry.providerUrl)
    val encodedScraperValue = Uri.encode(entry.scraperValue)
    navController.navigate("movie_detail?link=$encodedLink&providerUrl=$encodedProviderUrl&scraperValue=$encodedScraperValue")
  }
}
