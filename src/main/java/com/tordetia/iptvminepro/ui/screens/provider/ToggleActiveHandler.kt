/*
 * Handles the active switch: providerActiveChanged builds a one-shot handler and calls it with the
 * new value, which sets the UI state, saves a provider copy with that flag, then reloads providers
 * and M3U data.
 */
package com.tordetia.iptvminepro.ui.screens.provider

import androidx.compose.runtime.MutableState

import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.provider.ChannelsProvider
import com.tordetia.iptvminepro.provider.ProviderRepository

private class ToggleActiveHandler(
    private val repository: ProviderRepository,
    private val provider: Provider,
    private val viewModel: ChannelsProvider,
    private val isActiveState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isActive: Boolean) {
        setActiveState(isActiveState, isActive)
        // copy keeps every other field of the captured provider; only isActive changes.
        repository.updateProvider(provider.copy(isActive = isActive))
        viewModel.refreshProviders()
        viewModel.fetchM3UFile(showLoading = true)
    }
}

internal fun providerActiveChanged(
    repository: ProviderRepository,
    provider: Provider,
    viewModel: ChannelsProvider,
    isActiveState: MutableState<Boolean>,
    isActive: Boolean
) = ToggleActiveHandler(repository, provider, viewModel, isActiveState)(isActive)
