package com.tordetia.iptvminepro.provider

import java.io.IOException

/**
 * Extension function to show error for IOException (network failures).
 */
internal fun ChannelsProvider.showNetworkError(sourceUrl: String, e: IOException) {
    _providerChannelCounts.value =
        (_providerChannelCounts.value ?: emptyMap()).toMutableMap().apply { put(sourceUrl, 0) }
    // Falls back to a fixed text when the exception carries no message.
    _error.value = "Network Error: ${e.message ?: "Unable to connect to server"}"
}
