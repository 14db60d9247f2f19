/*
 * Does nothing; ResetClearActionOnDispose registers it in place of the live clear action.
 */
package com.tordetia.iptvminepro.ui.screens.settings

// No-op clear handler.
internal object NoOpClearAction : Function0<Unit> {
  public override operator fun invoke(): Unit = Unit
}
