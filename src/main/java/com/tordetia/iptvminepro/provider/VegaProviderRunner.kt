/*
 * Fetches JSON from a VEGA provider over HTTP and decodes it with Gson into typed lists and
 * objects. Each public getter builds its address with url() and passes it to get(), which captures
 * the result type for fetch(). fetch() then makes a blocking request on the IO dispatcher.
 * resolve() wraps getStream in a main-scope coroutine so the player can receive stream options by
 * callback instead of suspending.
 */
package com.tordetia.iptvminepro.provider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordetia.iptvminepro.model.VegaMeta
import com.tordetia.iptvminepro.model.VegaPost
import com.tordetia.iptvminepro.model.VegaProvider
import com.tordetia.iptvminepro.model.VegaStream
import com.tordetia.player.EpisodeItem
import com.tordetia.player.StreamOption
import com.tordetia.player.StreamResolver
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Talks to a VEGA provider: GET {providerUrl}/manifest.json, then {providerUrl}/{scraper}/posts,
 * meta, episodes and stream, each answering JSON. A failed request or a non-2xx answer throws.
 */
class VegaProviderRunner : StreamResolver {
    private val gson = Gson()
    /**
     * Scope for resolve(). Its coroutines start on the main dispatcher, while fetch switches to IO
     * for the request itself.
     */
    private val mainScope = MainScope()

    /**
     * This call has no scraper segment, so it skips url(). A trailing slash on providerUrl is
     * trimmed.
     */
    suspend fun getProviders(providerUrl: String): List<VegaProvider> =
        get("${providerUrl.trimEnd('/')}/manifest.json")

    suspend fun getPosts(providerUrl: String, scraperValue: String): List<VegaPost> =
        get(url(providerUrl, scraperValue, "posts"))

    suspend fun getMeta(providerUrl: String, scraperValue: String, link: String): VegaMeta =
        get(url(providerUrl, scraperValue, "meta", "link" to link))

    suspend fun getEpisodes(providerUrl: String, scraperValue: String, episodesLink: String): List<EpisodeItem> =
        get(url(providerUrl, scraperValue, "episodes", "url" to episodesLink))

    suspend fun getStream(providerUrl: String, scraperValue: String, link: String, type: String): List<VegaStream> =
        get(url(providerUrl, scraperValue, "stream", "link" to link, "type" to type))

    // Called by the player for its next episode; the callback runs on the main thread.
    override fun resolve(
        providerUrl: String,
        scraperValue: String,
        link: String,
        type: String,
        callback: (List<StreamOption>, String?) -> Unit
    ) {
        mainScope.launch {
            try {
                // Entries with a blank link are dropped. Each header map is copied into a HashMap,
                // and null headers become an empty one.
                val options = getStream(providerUrl, scraperValue, link, type)
                    .filter { it.link.isNotBlank() }
                    .map { StreamOption(it.link, HashMap(it.headers ?: emptyMap())) }
                // An empty result still reaches the callback, with a message in place of null.
                callback(options, if (options.isEmpty()) "No stream links found" else null)
            } catch (e: Exception) {
                // Connection, HTTP status and parse failures all end here with an empty list.
                callback(emptyList(), "Error resolving stream: ${e.message}")
            }
        }
    }

    /**
     * Example: a base ending in '/', scraper "s1", path "meta" and link "a b&c" give
     * base/s1/meta?link=a+b%26c. With no pairs, no '?' is added.
     */
    private fun url(providerUrl: String, scraperValue: String, path: String, vararg query: Pair<String, String>) =
        "${providerUrl.trimEnd('/')}/$scraperValue/$path" +
            query.joinToString("&", prefix = if (query.isEmpty()) "" else "?") {
                "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}"
            }

    /**
     * reified T lets TypeToken keep type arguments such as List<VegaPost>, which erasure would
     * otherwise drop before Gson sees them.
     */
    private suspend inline fun <reified T> get(url: String): T = fetch(url, object : TypeToken<T>() {}.type)

    private suspend fun <T> fetch(url: String, type: Type): T = withContext(Dispatchers.IO) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Timeouts must be set before responseCode opens the connection. Each one is 30
            // seconds.
            connection.connectTimeout = 30000
            connection.readTimeout = 30000
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("HTTP $code from $url")
            connection.inputStream.bufferedReader().use { gson.fromJson<T>(it, type) }
        } finally {
            connection.disconnect()
        }
    }
}
