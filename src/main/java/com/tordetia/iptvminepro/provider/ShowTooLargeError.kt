package com.tordetia.iptvminepro.provider

/**
 * Extension function to show error for oversized responses.
 */
internal fun ChannelsProvider.showTooLargeError(contentLength: Long) {
    // Integer division truncates, so 5,500,000 bytes shows as 5MB and anything under 1MB shows
    // 0MB.
    _error.value = "Error: Response too large (${contentLength / 1024 / 1024}MB). This doesn't appear to be a playlist."
    _isLoading.value = false
}
