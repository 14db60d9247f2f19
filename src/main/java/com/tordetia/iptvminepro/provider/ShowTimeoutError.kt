package com.tordetia.iptvminepro.provider

/**
 * Extension function to show error for connection timeouts.
 */
internal fun ChannelsProvider.showTimeoutError(sourceUrl: String) {
    // Existing channel lists are kept; only this source's count drops to 0.
    _providerChannelCounts.value =
        (_providerChannelCounts.value ?: emptyMap()).toMutableMap().apply { put(sourceUrl, 0) }
    _error.value = "Network Error: Connection timeout. Please check your internet speed."
}
