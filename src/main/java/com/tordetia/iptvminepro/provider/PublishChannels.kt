package com.tordetia.iptvminepro.provider

import com.tordetia.iptvminepro.model.Channel

/**
 * Extension function to publish channels to the UI on the main thread.
 */
internal fun ChannelsProvider.publishChannels(sourceUrl: String, channels: List<Channel>) {
    refreshProviders()
    // Copies the map and replaces the whole value so observers see a change; a null map starts
    // empty, and a repeated sourceUrl overwrites its count.
    _providerChannelCounts.value =
        (_providerChannelCounts.value ?: emptyMap()).toMutableMap().apply { put(sourceUrl, channels.size) }
    _channels.value = channels
    _filteredChannels.value = channels
    updateCategories(channels)

    // Clear loading and error after updating channels
    _error.value = null
    // Loading is cleared only after channels, categories and error are set.
    _isLoading.value = false
}
