package com.tordetia.player

/**
 * Resolves a link/episode into one or more playable stream options.
 * Implementations receive the episode link + type + provider info and report through the callback.
 */
interface StreamResolver {
    /**
     * The callback receives the found options and an optional message string.
     */
    fun resolve(
        providerUrl: String,
        scraperValue: String,
        link: String,
        type: String,
        callback: (List<StreamOption>, String?) -> Unit
    )
}
