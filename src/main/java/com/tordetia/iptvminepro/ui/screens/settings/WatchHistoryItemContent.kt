/*
 * Renders one watch history grid cell. It takes the entry at the index and hands it to
 * WatchHistoryMovieCard with open and remove actions.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import android.content.Context

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.tordetia.player.WatchHistoryEntry

internal class WatchHistoryItemContent(
  private val items: List<Any>,
  private val navController: NavController,
  private val context: Context,
  private val historyList: MutableState<List<WatchHistoryEntry>>,
) {
  @Composable
  fun LazyGridItemScope.Item(index: Int) {
      // The cast assumes every item is a WatchHistoryEntry; any other type throws
      // ClassCastException.
      val entry = items[index] as WatchHistoryEntry
      // Rebuilt only when the entry or controller changes; otherwise reused across recompositions.
      val onOpen = remember(entry, navController) {
        OpenHistoryEntryAction(entry, navController)
      }
      val onRemove = remember(context, entry) {
        RemoveHistoryEntryAction(context, entry, historyList)
      }
      WatchHistoryMovieCard(entry, onOpen, onRemove)
  }
}
