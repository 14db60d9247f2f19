package com.tordetia.iptvminepro.provider

/**
 * Extension function to show error when there is no internet or the host cannot be resolved.
 */
internal fun ChannelsProvider.showNoInternetError(sourceUrl: String) {
    // A zero count marks this source as failed; other sources keep their counts.
    _providerChannelCounts.value =
        (_providerChannelCounts.value ?: emptyMap()).toMutableMap().apply { put(sourceUrl, 0) }
    _error.value = "Network Error: No internet connection or unable to resolve host. Please check your connection."
}
