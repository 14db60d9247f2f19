/*
 * Removes one entry from stored watch history, looked up by its link. It then reloads the full
 * list into the shared state so the screen recomposes, and shows a short toast.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.tordetia.player.WatchHistoryEntry
import com.tordetia.player.WatchHistoryRepository

internal class RemoveHistoryEntryAction(
  private val context: Context,
  private val entry: WatchHistoryEntry,
  private val historyList: MutableState<List<WatchHistoryEntry>>,
) : Function0<Unit> {
  public override operator fun invoke() {
    WatchHistoryRepository.deleteEntry(context, entry.link)
    historyList.value = WatchHistoryRepository.getWatchHistory(context)
    Toast.makeText(context, "Removed from history", Toast.LENGTH_SHORT).show()
  }
}
