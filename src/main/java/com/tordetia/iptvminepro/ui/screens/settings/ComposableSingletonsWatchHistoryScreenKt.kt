/*
 * Holds fixed composable lambdas for the watch history screen's clear-all confirmation dialog and
 * its per-entry remove control. Each value lives in this object, so it is created once and reused.
 * The two button labels take a RowScope receiver, which matches a row-scoped button content slot.
 * The title, text and icon lambdas take no receiver.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.tordetia.iptvminepro.ui.theme.Teal

internal object ComposableSingletonsWatchHistoryScreenKt {
  /**
   * Red bold text marks the destructive confirm action and sets it apart from the teal Cancel
   * label.
   */
  internal val clearAllButtonLabel: @Composable RowScope.() -> Unit = {
          Text(
            text = "Clear All",
            color = Color.Red,
            fontWeight = FontWeight.Bold
          )
      }

  internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
          Text(
            text = "Cancel",
            color = Teal
          )
      }

  internal val clearDialogTitle: @Composable () -> Unit = {
          Text(
            text = "Clear Watch History?",
            fontWeight = FontWeight.Bold
          )
      }

  internal val clearDialogText: @Composable () -> Unit = {
          Text(
            text = "Are you sure you want to clear your entire watch history? This action cannot be undone."
          )
      }

  /**
   * This is a small 16 dp white close icon. Accessibility services announce its content
   * description, "Remove".
   */
  internal val removeIcon: @Composable () -> Unit = {
          Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Remove",
            modifier = Modifier.size(16.dp),
            tint = Color.White
          )
      }
}
