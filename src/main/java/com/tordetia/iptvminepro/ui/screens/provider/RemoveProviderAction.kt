/*
 * Deletes one provider: deleteProvider builds the action and runs it at once, removing by URL,
 * then having the view model refresh providers and refetch the M3U list.
 */
package com.tordetia.iptvminepro.ui.screens.provider

import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.provider.ChannelsProvider
import com.tordetia.iptvminepro.provider.ProviderRepository

private class RemoveProviderAction(
    private val repository: ProviderRepository,
    private val provider: Provider,
    private val viewModel: ChannelsProvider
) : () -> Unit {
    override fun invoke() {
        repository.removeProvider(provider.url)
        // Both reloads follow the removal, so they run after the repository has changed.
        viewModel.refreshProviders()
        viewModel.fetchM3UFile(showLoading = true)
    }
}

internal fun deleteProvider(repository: ProviderRepository, provider: Provider, viewModel: ChannelsProvider) =
    RemoveProviderAction(repository, provider, viewModel)()
