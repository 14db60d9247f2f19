package com.tordetia.iptvminepro.provider

/**
 * Extension function to show error for non-playlist content types.
 */
internal fun ChannelsProvider.showNotPlaylistError(contentType: String) {
    _error.value = "Error: Server returned '$contentType' — this is not a playlist file."
    // Only the error and loading state change; channel counts are untouched.
    _isLoading.value = false
}
