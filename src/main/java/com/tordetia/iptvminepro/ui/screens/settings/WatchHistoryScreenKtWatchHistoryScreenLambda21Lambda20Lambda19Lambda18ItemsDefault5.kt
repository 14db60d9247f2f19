package com.tordetia.iptvminepro.ui.screens.settings

import android.content.Context

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController

import com.tordetia.player.WatchHistoryEntry

/**
 * Builds one grid cell per history entry, with its open and remove handlers remembered per entry.
 */
internal class WatchHistoryScreenKtWatchHistoryScreenLambda21Lambda20Lambda19Lambda18ItemsDefault5(
  private val items: List<Any>,
  private val navController: NavController,
  private val context: Context,
  private val historyList: MutableState<List<WatchHistoryEntry>>,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
  public override operator fun invoke(
    scope: LazyGridItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "CN(it)539@23988L22:LazyGridDsl.kt#7791vq")
    var dirty = changed
    // Bits 6 hold the scope's change state; when the caller leaves them unset, the scope is
    // compared here: 4 means changed, 2 means same.
    if ((changed and 6) == 0) {
      dirty = dirty or if (composer.changed(scope)) 4 else 2
    }
    // Bits 48 do the same for index: 32 means changed, 16 means same.
    if ((changed and 48) == 0) {
      dirty = dirty or if (composer.changed(index)) 32 else 16
    }
    // Skips only when both scope and index are known to be unchanged and no forced run is flagged.
    if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-1117249557, dirty, -1,
            "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)")
      }
      // This cast throws if items holds anything other than a WatchHistoryEntry.
      val entry = items[index] as WatchHistoryEntry
      composer.startReplaceGroup(-1451590704)
      sourceInformation(composer,
          "CN(entry)*127@5203L433,133@5682L320,125@5099L929:WatchHistoryScreen.kt#tzm706")
      sourceInformationMarkerStart(composer, 1754292643, "CC(remember):WatchHistoryScreen.kt#9igjgp")
      // The open handler is rebuilt only when the entry or the NavController instance changes, so
      // the card otherwise keeps a stable callback.
      val openInvalid = composer.changedInstance(entry) or composer.changedInstance(navController)
      var openValue = composer.rememberedValue()
      if (openInvalid || openValue === Composer.Companion.Empty) {
        openValue = WatchHistoryScreenKtWatchHistoryScreen3121411(entry, navController)
        composer.updateRememberedValue(openValue)
      }
      val onOpen = openValue as Function0<Unit>
      sourceInformationMarkerEnd(composer)
      sourceInformationMarkerStart(composer, 1754307858, "CC(remember):WatchHistoryScreen.kt#9igjgp")
      // historyList is not part of this check; the remove handler is rebuilt only for a new
      // context or entry.
      val removeInvalid = composer.changedInstance(context) or composer.changedInstance(entry)
      var removeValue = composer.rememberedValue()
      if (removeInvalid || removeValue === Composer.Companion.Empty) {
        removeValue = WatchHistoryScreenKtWatchHistoryScreen3121421(context, entry, historyList)
        composer.updateRememberedValue(removeValue)
      }
      val onRemove = removeValue as Function0<Unit>
      sourceInformationMarkerEnd(composer)
      WatchHistoryMovieCard(entry, onOpen, onRemove, null, composer, 0, 8)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
