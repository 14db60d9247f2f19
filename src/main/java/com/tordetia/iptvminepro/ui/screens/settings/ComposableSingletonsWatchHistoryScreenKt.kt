package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Each content lambda is kept as one shared instance, so the same object is passed on every
 * recomposition.
 */
internal object ComposableSingletonsWatchHistoryScreenKt {
  internal val `lambda$-248337334`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-248337334, false) { _: RowScope, composer: Composer, changed: Int ->
        sourceInformation(composer,
            "C159@6828L66:WatchHistoryScreen.kt#tzm706")
        // Skips the body when the change flags show nothing to redraw (masked value 16) and the
        // low force bit is clear.
        if (composer.shouldExecute((changed and 0x11) != 16,
                changed and 1)) {
          // traceEventStart here must be matched by the traceEventEnd below on the same path.
          if (isTraceInProgress()) {
            traceEventStart(-248337334, changed, -1, "com.tordetia.iptvminepro.ui.screens.settings.ComposableSingletons\$WatchHistoryScreenKt.lambda\$-248337334.<anonymous> (WatchHistoryScreen.kt:159)")
          }
          // Label for the destructive confirm button, red to set it apart from Cancel.
          Text(
            text = "Clear All",
            color = Color.Red,
            fontWeight = FontWeight.Bold
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          // Nothing changed, so the group is reused without running its body.
          composer.skipToGroupEnd()
        }
      } as Function3<RowScope, Composer, Int, Unit>

  internal val `lambda$-859606392`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-859606392, false) { _: RowScope, composer: Composer, changed: Int ->
        sourceInformation(composer,
            "C164@7047L41:WatchHistoryScreen.kt#tzm706")
        // Same skip test as the Clear All label.
        if (composer.shouldExecute((changed and 0x11) != 16,
                changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(-859606392, changed, -1, "com.tordetia.iptvminepro.ui.screens.settings.ComposableSingletons\$WatchHistoryScreenKt.lambda\$-859606392.<anonymous> (WatchHistoryScreen.kt:164)")
          }
          // The Cancel label uses the teal accent rather than red.
          Text(
            text = "Cancel",
            color = Color(0xFF26A69A)
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      } as Function3<RowScope, Composer, Int, Unit>

  internal val `lambda$-2110192221`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-2110192221, false) { composer: Composer, changed: Int ->
        sourceInformation(composer,
            "C148@6232L58:WatchHistoryScreen.kt#tzm706")
        // With no parameters the mask is 3: a masked value of 2 means unchanged and not forced, so
        // the body is skipped.
        if (composer.shouldExecute((changed and 3) != 2,
                changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(-2110192221, changed, -1, "com.tordetia.iptvminepro.ui.screens.settings.ComposableSingletons\$WatchHistoryScreenKt.lambda\$-2110192221.<anonymous> (WatchHistoryScreen.kt:148)")
          }
          // Title of the clear-history confirmation dialog.
          Text(
            text = "Clear Watch History?",
            fontWeight = FontWeight.Bold
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      } as Function2<Composer, Int, Unit>

  internal val `lambda$1879140546`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1879140546, false) { composer: Composer, changed: Int ->
        sourceInformation(composer,
            "C149@6315L95:WatchHistoryScreen.kt#tzm706")
        if (composer.shouldExecute((changed and 3) != 2,
                changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(1879140546, changed, -1, "com.tordetia.iptvminepro.ui.screens.settings.ComposableSingletons\$WatchHistoryScreenKt.lambda\$1879140546.<anonymous> (WatchHistoryScreen.kt:149)")
          }
          // Body text of the same dialog, warning that clearing cannot be undone.
          Text(
            text = "Are you sure you want to clear your entire watch history? This action cannot be undone."
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      } as Function2<Composer, Int, Unit>

  internal val `lambda$-614391212`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-614391212, false) { composer: Composer, changed: Int ->
        sourceInformation(composer,
            "C257@10094L221:WatchHistoryScreen.kt#tzm706")
        if (composer.shouldExecute((changed and 3) != 2,
                changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(-614391212, changed, -1, "com.tordetia.iptvminepro.ui.screens.settings.ComposableSingletons\$WatchHistoryScreenKt.lambda\$-614391212.<anonymous> (WatchHistoryScreen.kt:257)")
          }
          // Small white close icon for one history card; screen readers announce "Remove".
          Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Remove",
            modifier = Modifier.size(16.dp),
            tint = Color.White
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      } as Function2<Composer, Int, Unit>
}
