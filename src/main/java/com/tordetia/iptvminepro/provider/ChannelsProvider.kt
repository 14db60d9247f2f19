/*
 * Fetches M3U playlists from the active IPTV providers, parses them into Channel lists and
 * publishes them through LiveData. A fetch starts when the view model is created. A single source
 * is fetched and parsed in this class; several sources go to the list-taking fetchM3UFile, whose
 * merged result comes back through finishFetch. Each URL can have a failure count with exponential
 * backoff in sourceFailureStates. The search text and the selected category are stored here and
 * reapplied together whenever either one changes.
 */
package com.tordetia.iptvminepro.provider

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tordetia.iptvminepro.model.Channel
import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.ProviderType
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Consecutive failures of one source and the time (ms) before which it is not fetched again. */
internal data class SourceFailureState(val failureCount: Int, val nextRetryAt: Long)

/**
 * Loads the channels of the active IPTV providers and publishes them, with per-source counts,
 * categories, errors and loading state. The fetch helpers live in the extension files beside it.
 */
class ChannelsProvider(application: Application) : AndroidViewModel(application) {
    /**
     * Each fetch reads the providers from here again rather than keeping a copy.
     */
    val repository = ProviderRepository(application)

    /**
     * The underscore fields are internal so the multi-source fetch can post to them. Observers see
     * only the read-only LiveData.
     */
    internal val _channels = MutableLiveData<List<Channel>>(emptyList())
    val channels: LiveData<List<Channel>> = _channels
    internal val _filteredChannels = MutableLiveData<List<Channel>>(emptyList())
    val filteredChannels: LiveData<List<Channel>> = _filteredChannels
    internal val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading
    internal val _error = MutableLiveData<String?>(null)
    val error: LiveData<String?> = _error
    internal val _providerChannelCounts = MutableLiveData<Map<String, Int>>(emptyMap())
    val providerChannelCounts: LiveData<Map<String, Int>> = _providerChannelCounts
    /**
     * Holds the providers as stored at construction. refreshProviders must run after the
     * repository changes for observers to see the new list.
     */
    private val _providers = MutableLiveData(repository.providers)
    val providers: LiveData<List<Provider>> = _providers
    private val _categories = MutableLiveData<List<String>>(emptyList())
    val categories: LiveData<List<String>> = _categories

    /**
     * A concurrent map, because successes and failures are recorded from IO coroutines.
     */
    internal val sourceFailureStates = ConcurrentHashMap<String, SourceFailureState>()
    private var searchQuery = ""
    private var selectedCategory: String? = null

    init {
        // Starts loading, with the spinner shown, as soon as the view model is built.
        fetchM3UFile(showLoading = true)
    }

    fun refreshProviders() {
        _providers.value = repository.providers
    }

    /** Loads the active IPTV providers' playlists: one source through the single-source helpers, several through FetchM3UFile.kt. */
    fun fetchM3UFile(showLoading: Boolean) {
        // Inactive providers and VEGA providers are skipped.
        val urls = repository.providers.filter { it.isActive && it.safeType == ProviderType.IPTV }.map { it.url }
        if (showLoading) _isLoading.value = true
        when (urls.size) {
            // With no sources, this publishes empty lists, clears the error and turns loading off.
            0 -> finishFetch(emptyMap(), emptyList(), 0, 0, StringBuilder())
            // Launched on the main dispatcher; fetchSingleSource switches to IO only around the
            // network work.
            1 -> viewModelScope.launch { fetchSingleSource(urls[0], showLoading) }
            else -> viewModelScope.launch(Dispatchers.IO) { fetchM3UFile(urls) }
        }
    }

    private suspend fun fetchSingleSource(url: String, showLoading: Boolean) {
        var connection: HttpURLConnection? = null
        try {
            val provider = repository.providers.find { it.url == url }
            // A link straight to a video file becomes one channel without any request. When no
            // provider matches the URL, .../films/trailer.mp4 gives a channel named trailer.
            val channels = if (isDirectVideoUrl(url)) {
                val title = provider?.title ?: url.substringAfterLast("/").substringBeforeLast(".")
                listOf(Channel(title, "", url, groupTitle = "Direct Videos"))
            } else {
                val conn = withContext(Dispatchers.IO) {
                    (URL(url).openConnection() as HttpURLConnection).apply {
                        connectTimeout = 30000
                        readTimeout = 30000
                        setRequestProperty("User-Agent", "IPTVmine/1.0 (Android)")
                        setRequestProperty("Accept", "*/*")
                        // Reading responseCode here connects and waits for the reply on IO.
                        // HttpURLConnection caches the response, so the later reads on the main
                        // thread do not block.
                        responseCode
                    }
                }
                connection = conn
                // A reply other than 200 ends the fetch with an error and hides the spinner.
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    showHttpError(url, conn)
                    hideLoading()
                    return
                }
                val contentType = conn.contentType ?: ""
                // Rejects web pages, images, video and PDF before any body is read.
                if (isBlockedContentType(contentType)) return showNotPlaylistError(contentType)
                // Declared sizes over MAX_BYTES are refused. An unknown length (-1) passes here
                // and is capped while reading instead.
                if (conn.contentLengthLong > MAX_BYTES) return showTooLargeError(conn.contentLengthLong)
                withContext(Dispatchers.IO) {
                    // Stops taking lines once the text built so far is longer than MAX_BYTES
                    // characters. The check runs before each append, so the result can pass the
                    // cap by one line.
                    val content = conn.inputStream.bufferedReader().use { reader ->
                        buildString { reader.lineSequence().takeWhile { length <= MAX_BYTES }.forEach { append(it).append("\n") } }
                    }
                    parsePlaylistContent(content, url, provider?.title ?: "")
                }
            }
            // Success clears any backoff for this URL and stores the new channel count on the
            // provider.
            recordSourceSuccess(url)
            provider?.let { repository.updateProvider(it.copy(channelCount = channels.size)) }
            if (showLoading) publishChannels(url, channels) else publishChannelsOnly(url, channels)
        } catch (e: UnknownHostException) {
            showNoInternetError(url)
            hideLoading()
        } catch (e: SocketTimeoutException) {
            showTimeoutError(url)
            hideLoading()
        } catch (e: IOException) {
            showNetworkError(url, e)
            hideLoading()
        } catch (e: Exception) {
            showGenericError(url, e)
            hideLoading()
        } finally {
            // Runs on every path, including the early returns. The connection stays null for
            // direct video links.
            connection?.disconnect()
        }
    }

    /**
     * A URL with no recorded failure is never in backoff.
     */
    internal fun isInBackoff(url: String, now: Long): Boolean =
        (sourceFailureStates[url]?.nextRetryAt ?: 0L) > now

    /**
     * The remaining wait, rounded up to whole seconds: 1 ms left gives 1 and 30000 ms gives 30.
     * With no state, or a retry time already past, it gives 0.
     */
    internal fun backoffRemainingSeconds(url: String, now: Long): Long =
        (((sourceFailureStates[url]?.nextRetryAt ?: now) - now).coerceAtLeast(0L) + 999) / 1000

    internal fun recordSourceSuccess(url: String) {
        sourceFailureStates.remove(url)
    }

    /** Each consecutive failure doubles the wait before the source is tried again, up to a cap. */
    internal fun recordSourceFailure(url: String) {
        val count = (sourceFailureStates[url]?.failureCount ?: 0) + 1
        // Each failure doubles the wait: 1 failure gives 30 s, 2 give 60 s and 3 give 120 s. The
        // 7th would be 32 min and is capped at 30. Limiting the shift to 16 keeps the Long from
        // overflowing however many failures pile up.
        val delay = (BACKOFF_BASE_MS shl minOf(count - 1, 16)).coerceAtMost(BACKOFF_MAX_MS)
        sourceFailureStates[url] = SourceFailureState(count, System.currentTimeMillis() + delay)
    }

    internal fun isDirectVideoUrl(url: String): Boolean =
        url.substringBefore('?').substringBefore('#').substringAfterLast('/')
            .substringAfterLast('.', "").lowercase() in VIDEO_EXTENSIONS

    /**
     * A prefix match on the lowercased header, so parameters do not matter: text/html;
     * charset=UTF-8 is blocked.
     */
    internal fun isBlockedContentType(contentType: String): Boolean =
        contentType.lowercase().let { type -> BLOCKED_CONTENT_TYPES.any { type.startsWith(it) } }

    /**
     * M3U: each #EXTINF line gives tvg-logo, group-title and, after the first comma outside
     * quotes, the name; the next line that is not a comment is its URL. A channel with no
     * group-title is grouped under [providerTitle].
     */
    internal fun parsePlaylistContent(content: String, sourceUrl: String, providerTitle: String): List<Channel> {
        val channels = mutableListOf<Channel>()
        // Holds the #EXTINF line that is waiting for its URL. A second #EXTINF before a URL
        // replaces it, and a URL with nothing pending is skipped.
        var info: String? = null
        for (raw in content.lineSequence()) {
            val line = raw.trim()
            if (line.startsWith("#EXTINF")) {
                info = line
            } else if (line.isNotEmpty() && !line.startsWith("#") && info != null) {
                val group = attribute(info, "group-title").ifBlank { providerTitle }
                channels += Channel(nameOf(info), attribute(info, "tvg-logo"), line, group)
                info = null
            }
        }
        Log.d("ChannelsProvider", "Parsed ${channels.size} channels from $sourceUrl")
        return channels
    }

    /**
     * Returns the first key="value" match, trimmed, or "" when the attribute is absent. The key
     * goes into the pattern unescaped.
     */
    private fun attribute(info: String, key: String) =
        Regex("""$key="([^"]*)"""").find(info)?.groupValues?.get(1)?.trim().orEmpty()

    private fun nameOf(info: String): String {
        var quoted = false
        for ((i, c) in info.withIndex()) {
            // A comma inside a quoted value, such as group-title="News, Local", does not start the
            // name. With no unquoted comma, the name is empty.
            if (c == '"') quoted = !quoted else if (c == ',' && !quoted) return info.substring(i + 1).trim()
        }
        return ""
    }

    /** Publishes the merged result of a multi-source fetch; runs on the main thread. */
    internal fun finishFetch(
        urlToChannelCount: Map<String, Int>,
        allChannels: List<Channel>,
        successCount: Int,
        totalSources: Int,
        errorMessages: StringBuilder
    ) {
        // Reloads the provider list first, since the fetch may have changed the stored providers.
        refreshProviders()
        _providerChannelCounts.value = urlToChannelCount
        _channels.value = allChannels
        // The filtered list starts as the full list.
        _filteredChannels.value = allChannels
        updateCategories(allChannels)
        // No messages means no error. Messages with no successful source make a total failure;
        // otherwise the error is partial and lists each message.
        _error.value = when {
            errorMessages.isEmpty() -> null
            successCount == 0 -> "Failed to load channels from all $totalSources sources."
            else -> "Some sources failed to load:\n" + errorMessages.toString().trimEnd()
        }
        _isLoading.value = false
    }

    internal fun updateCategories(channels: List<Channel>) {
        // Blank group titles are left out; the rest are deduplicated and sorted.
        _categories.value = channels.map { it.groupTitle }.filter { it.isNotBlank() }.distinct().sorted()
    }

    /** Keeps the channels whose name contains [query] (and in the selected category, if any). */
    fun searchChannels(query: String) {
        searchQuery = query
        applyFilters()
    }

    /** Keeps the channels of [category]; null shows all categories. */
    fun filterByCategory(category: String?) {
        selectedCategory = category
        applyFilters()
    }

    private fun applyFilters() {
        // Both filters apply together. An empty or all-space query matches every name, because
        // contains with an empty string is true.
        _filteredChannels.value = _channels.value.orEmpty().filter {
            (selectedCategory == null || it.groupTitle == selectedCategory) &&
                it.name.contains(searchQuery.trim(), ignoreCase = true)
        }
    }

    internal companion object {
        /**
         * 100 MiB, used as bytes for the header check and as characters for the read cap.
         */
        const val MAX_BYTES = 104857600L
        /**
         * Backoff starts at 30 s and never exceeds 30 min.
         */
        const val BACKOFF_BASE_MS = 30_000L
        const val BACKOFF_MAX_MS = 30 * 60_000L
        val VIDEO_EXTENSIONS = setOf("mp4", "mkv", "avi", "mov", "webm", "flv", "wmv", "m4v", "3gp", "mpg", "mpeg", "ts")
        val BLOCKED_CONTENT_TYPES = listOf("text/html", "application/xhtml", "image/", "video/", "application/pdf")
    }
}
