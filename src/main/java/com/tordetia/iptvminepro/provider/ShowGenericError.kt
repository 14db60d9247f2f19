package com.tordetia.iptvminepro.provider

/**
 * Extension function to show generic error for unhandled exceptions.
 */
internal fun ChannelsProvider.showGenericError(sourceUrl: String, e: Exception) {
    _providerChannelCounts.value =
        (_providerChannelCounts.value ?: emptyMap()).toMutableMap().apply { put(sourceUrl, 0) }
    // Prefers the localized message, then the plain message, then fixed text.
    val errorMessage = e.localizedMessage ?: e.message ?: "Unknown error occurred"
    _error.value = "Error: $errorMessage"
}
