/*
 * Provider kinds; ChannelsProvider loads playlists only from IPTV providers.
 */
package com.tordetia.iptvminepro.model

enum class ProviderType { IPTV, VEGA }
