/*
 * Fetches each source in turn, updates per-source backoff state, and hands the merged channel
 * list, per-URL counts and accumulated error text to finishFetch on the main thread. Each URL
 * takes one of three paths: it is skipped while in backoff, it is turned into a single channel if
 * isDirectVideoUrl accepts it, or it is downloaded and passed to parsePlaylistContent. Every path
 * that does not skip writes a count into urlToChannelCount and calls either recordSourceSuccess or
 * recordSourceFailure. The loop is sequential, so one slow source delays all later ones by up to
 * the connect and read timeouts.
 */
package com.tordetia.iptvminepro.provider

import android.util.Log
import com.tordetia.iptvminepro.model.Channel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads every URL in [sourceUrlsSnapshot] and posts merged channel data
 * + per-URL diagnostics back on the main thread.
 */
internal suspend fun ChannelsProvider.fetchM3UFile(
    sourceUrlsSnapshot: List<String>
) {
    val allChannels = mutableListOf<Channel>()
    val errorMessages = StringBuilder()
    // Counts sources that produced channels; backoff skips and every rejection or failure leave it
    // unchanged, so it can be lower than totalSources.
    var successCount = 0
    val totalSources = sourceUrlsSnapshot.size
    // Keyed by URL, so a URL listed twice keeps only the count from its last pass.
    val urlToChannelCount = mutableMapOf<String, Int>()

    for ((index, urlString) in sourceUrlsSnapshot.withIndex()) {
        // Declared outside the try so that finally can disconnect it no matter which branch or
        // exception ends the pass.
        var connection: HttpURLConnection? = null
        try {
            Log.d("ChannelsProvider", "Fetching source ${index + 1}/$totalSources: $urlString")

            val now = System.currentTimeMillis()
            // Checked before any network work, so a source in backoff costs no request and does
            // not touch its failure record.
            if (isInBackoff(urlString, now)) {
                val failCount = sourceFailureStates[urlString]?.failureCount ?: 0
                val remaining = backoffRemainingSeconds(urlString, now)
                errorMessages.append(
                    "Source ${index + 1}: Temporarily skipped " +
                            "(failed $failCount×, retry in ${remaining}s).\n"
                )
                val providerForSkip = repository.providers.find { it.url == urlString }
                // A skipped source reports the provider's previously stored count rather than 0,
                // and falls back to 0 when no provider matches the URL.
                urlToChannelCount[urlString] = providerForSkip?.channelCount ?: 0
                Log.d("ChannelsProvider", "Skipping source ${index + 1} due to backoff (${remaining}s left): $urlString")
                continue
            }

            // Direct video URLs are never requested; each one becomes exactly one channel and
            // always counts as a success.
            if (isDirectVideoUrl(urlString)) {
                val providerForUrl = repository.providers.find { it.url == urlString }
                // Without a provider title, a URL ending in "/clip.mp4" yields "clip"; with no dot
                // in the last segment, that whole segment is used.
                val title = providerForUrl?.title ?: urlString.substringAfterLast("/").substringBeforeLast(".")
                
                val directChannel = Channel(
                    title,
                    "",
                    urlString,
                    groupTitle = "Direct Videos"
                )
                
                val channels = listOf(directChannel)
                allChannels.addAll(channels)
                urlToChannelCount[urlString] = channels.size
                successCount++
                recordSourceSuccess(urlString)
                
                providerForUrl?.let { provider ->
                    repository.updateProvider(provider.copy(channelCount = channels.size))
                }
                continue
            }

            val parsedUrl = URL(urlString)
            // A malformed URL throws MalformedURLException, an IOException, and a non-HTTP scheme
            // fails this cast; both are caught below as failures for this source.
            connection = parsedUrl.openConnection() as HttpURLConnection
            connection.apply {
                connectTimeout = 30000  // 30 seconds connection timeout
                readTimeout = 30000     // 30 seconds read timeout
                requestMethod = "GET"
                setRequestProperty("User-Agent", "IPTVmine/1.0 (Android)")
                setRequestProperty("Accept", "*/*")
                instanceFollowRedirects = true
            }

            // Reading responseCode sends the request, so connection errors surface here; every
            // status other than 200 is logged as an HTTP failure.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                // Validate Content-Type header reported by the server
                val contentType = connection.contentType ?: ""
                // A blocked type counts as a failure, so a source that keeps serving the wrong
                // content goes into backoff.
                if (isBlockedContentType(contentType)) {
                    errorMessages.append(
                        "Source ${index + 1}: Rejected — server returned '$contentType' (not a playlist).\n"
                    )
                    urlToChannelCount[urlString] = 0
                    recordSourceFailure(urlString)
                    Log.w("ChannelsProvider", "Rejected content type '$contentType' for source ${index + 1}")
                    continue
                }

                // Reject excessively large responses via Content-Length header
                val contentLength = connection.contentLengthLong
                // contentLengthLong is -1 when the header is missing, so this check passes and
                // only the read loop below enforces the cap.
                if (contentLength > ChannelsProvider.MAX_BYTES) {
                    // Integer division truncates, so 157,286,400 bytes reports as 150MB.
                    val sizeMb = contentLength / 1024 / 1024
                    errorMessages.append(
                        "Source ${index + 1}: Rejected — response too large (${sizeMb}MB). " +
                                "Max allowed: 100MB.\n"
                    )
                    urlToChannelCount[urlString] = 0
                    recordSourceFailure(urlString)
                    Log.w("ChannelsProvider", "Rejected oversized response ($contentLength bytes) for source ${index + 1}")
                    continue
                }

                // Cap the reader to 100 MB in case Content-Length is absent
                var totalBytesRead = 0L
                val content = BufferedReader(
                    InputStreamReader(connection.inputStream)
                ).use { reader ->
                    buildString {
                        var line: String?
                        while (reader.readLine().also { line = it } != null) {
                            // Counts characters plus one per line, so a 10-character line adds 11
                            // to the total.
                            val lineLen = (line?.length ?: 0) + 1  // +1 for the newline
                            totalBytesRead += lineLen
                            if (totalBytesRead > ChannelsProvider.MAX_BYTES) {
                                Log.w(
                                    "ChannelsProvider",
                                    "Aborting read — response exceeded 104857600 bytes for source ${index + 1}"
                                )
                                // Breaking keeps what has been read so far; the truncated text is
                                // still parsed, and the source still counts as a success.
                                break
                            }
                            append(line).append("\n")
                        }
                    }
                }

                val providerForUrl = repository.providers.find { it.url == urlString }
                val providerTitle = providerForUrl?.title ?: ""
                // Parsing happens only after the whole body has been buffered as one string.
                val channels = parsePlaylistContent(content, urlString, providerTitle)
                allChannels.addAll(channels)

                // Record per-URL channel count
                urlToChannelCount[urlString] = channels.size
                successCount++
                recordSourceSuccess(urlString)

                // Update provider with actual channel count
                providerForUrl?.let {
                    repository.updateProvider(it.copy(channelCount = channels.size))
                }

                Log.d("ChannelsProvider", "Loaded ${channels.size} channels from source ${index + 1}")
            } else {
                // responseCode is read a second time here; the connection returns the cached
                // value.
                errorMessages.append("Source ${index + 1}: HTTP ${connection.responseCode}\n")
                urlToChannelCount[urlString] = 0
                recordSourceFailure(urlString)
            }
        } catch (e: UnknownHostException) {
            // Listed before IOException because UnknownHostException and SocketTimeoutException
            // are its subclasses, and Kotlin uses the first catch that matches.
            errorMessages.append("Source ${index + 1}: No internet connection or DNS error\n")
            urlToChannelCount[urlString] = 0
            recordSourceFailure(urlString)
            Log.e("ChannelsProvider", "Network error for source ${index + 1}", e)
        } catch (e: SocketTimeoutException) {
            errorMessages.append("Source ${index + 1}: Connection timeout\n")
            urlToChannelCount[urlString] = 0
            recordSourceFailure(urlString)
            Log.e("ChannelsProvider", "Timeout for source ${index + 1}", e)
        } catch (e: IOException) {
            errorMessages.append("Source ${index + 1}: Network I/O error - ${e.message}\n")
            urlToChannelCount[urlString] = 0
            recordSourceFailure(urlString)
            Log.e("ChannelsProvider", "I/O error for source ${index + 1}", e)
        } catch (e: Exception) {
            // Catches everything else, including the failed cast, so one bad source never stops
            // the loop.
            errorMessages.append("Source ${index + 1}: ${e.localizedMessage ?: e.message ?: "Unknown error"}\n")
            urlToChannelCount[urlString] = 0
            recordSourceFailure(urlString)
            Log.e("ChannelsProvider", "Error fetching source ${index + 1}", e)
        } finally {
            // Guarantee connection cleanup
            connection?.disconnect()
        }
    }

    // Update UI on main thread
    withContext(Dispatchers.Main) {
        // finishFetch runs once, after every source has been handled, and receives the
        // StringBuilder itself rather than a String.
        finishFetch(
            urlToChannelCount = urlToChannelCount,
            allChannels = allChannels,
            successCount = successCount,
            totalSources = totalSources,
            errorMessages = errorMessages
        )
    }
}
