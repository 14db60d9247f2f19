/*
 * Serializable episode record holding a title, link, type and optional request headers.
 */
package com.tordetia.player

import java.io.Serializable
import java.util.HashMap

data class EpisodeItem(
    val title: String,
    val link: String,
    val type: String,
    val headers: HashMap<String, String>? = null
) : Serializable
