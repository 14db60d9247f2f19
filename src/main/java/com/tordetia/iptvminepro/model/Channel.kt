/*
 * One playable entry, parsed from a playlist or taken from a direct video URL.
 */
package com.tordetia.iptvminepro.model

data class Channel(
    val name: String,
    val logo: String,
    val url: String,
    val groupTitle: String = ""
)
