/*
 * Routes the edit action for one provider: editProvider builds a no-argument action and invokes it
 * at once, passing the provider and the shared editing state to setEditingProvider.
 */
package com.tordetia.iptvminepro.ui.screens.provider

import androidx.compose.runtime.MutableState

import com.tordetia.iptvminepro.model.Provider

private class EditProviderAction(
    private val provider: Provider,
    private val editingProvider: MutableState<Provider?>
) : () -> Unit {
    override fun invoke() {
        setEditingProvider(editingProvider, provider)
    }
}

internal fun editProvider(provider: Provider, editingProvider: MutableState<Provider?>) =
    EditProviderAction(provider, editingProvider)()
