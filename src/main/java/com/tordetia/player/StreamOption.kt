/*
 * Serializable stream URL paired with optional request headers, which default to null.
 */
package com.tordetia.player

import java.io.Serializable
import java.util.HashMap

data class StreamOption(
    val url: String,
    val headers: HashMap<String, String>? = null
) : Serializable
