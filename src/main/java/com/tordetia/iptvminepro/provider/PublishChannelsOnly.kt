package com.tordetia.iptvminepro.provider

import com.tordetia.iptvminepro.model.Channel

/**
 * Extension function to update UI with new channels and clear the error,
 * without touching the loading indicator.
 */
internal fun ChannelsProvider.publishChannelsOnly(sourceUrl: String, channels: List<Channel>) {
    refreshProviders()
    // Records this source's count, replacing any earlier count for the same sourceUrl.
    _providerChannelCounts.value =
        (_providerChannelCounts.value ?: emptyMap()).toMutableMap().apply { put(sourceUrl, channels.size) }
    _channels.value = channels
    _filteredChannels.value = channels
    updateCategories(channels)
    // Loading state is left as it is, so the caller must clear it.
    _error.value = null
}
