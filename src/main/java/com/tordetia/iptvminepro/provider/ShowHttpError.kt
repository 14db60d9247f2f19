package com.tordetia.iptvminepro.provider

import java.net.HttpURLConnection

/**
 * Extension function to show error for HTTP error responses.
 */
internal fun ChannelsProvider.showHttpError(sourceUrl: String, connection: HttpURLConnection) {
    // A failed source is recorded with a count of 0 rather than removed.
    _providerChannelCounts.value =
        (_providerChannelCounts.value ?: emptyMap()).toMutableMap().apply { put(sourceUrl, 0) }
    // Reading responseCode may itself throw an IOException; loading stays set.
    _error.value = "Error: HTTP ${connection.responseCode}"
}
