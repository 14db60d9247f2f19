/*
 * Stops the given provider pairing server when the effect that returns this result leaves
 * composition.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult

import com.tordetia.iptvminepro.provider.ProviderPairingServer

internal class StopPairingServerOnDispose(
  private val pairingServer: ProviderPairingServer,
) : DisposableEffectResult {
  public override fun dispose() {
    pairingServer.stop()
  }
}
