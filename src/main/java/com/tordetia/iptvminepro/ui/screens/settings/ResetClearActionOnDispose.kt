/*
 * On dispose, registers NoOpClearAction, replacing whatever clear callback was registered before.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult

internal class ResetClearActionOnDispose(
  private val onClearClickRegistered: (() -> Unit) -> Unit,
) : DisposableEffectResult {
  public override fun dispose() {
    onClearClickRegistered(NoOpClearAction)
  }
}
