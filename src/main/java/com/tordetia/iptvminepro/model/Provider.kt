package com.tordetia.iptvminepro.model

data class Provider(
    val title: String,
    val url: String,
    val type: ProviderType? = ProviderType.IPTV,
    val isActive: Boolean = true,
    val channelCount: Int = 0
) {
    /** Gson leaves [type] null when the stored JSON has none; such providers are IPTV. */
    val safeType: ProviderType get() = type ?: ProviderType.IPTV
}
