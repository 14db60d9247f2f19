package com.tordetia.iptvminepro.provider

/**
 * Extension function to hide the loading indicator.
 */
internal fun ChannelsProvider.hideLoading() {
    // Leaves channels and error as they are.
    _isLoading.value = false
}
