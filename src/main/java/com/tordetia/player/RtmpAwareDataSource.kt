package com.tordetia.player

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/**
 * Opens rtmp:// URIs with [rtmpSource] and all others with [defaultSource]; until close, every call
 * goes to the source it opened.
 */
class RtmpAwareDataSource(
    private val defaultSource: DataSource,
    private val rtmpSource: DataSource
) : DataSource {

    private var openedSource: DataSource? = null

    /** Listeners come before open, so both sources get them; only the opened one reports. */
    override fun addTransferListener(transferListener: TransferListener) {
        defaultSource.addTransferListener(transferListener)
        rtmpSource.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        val source = if (dataSpec.uri.scheme.equals("rtmp", ignoreCase = true)) rtmpSource else defaultSource
        openedSource = source
        return source.open(dataSpec)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        checkNotNull(openedSource).read(buffer, offset, length)

    override fun getUri(): Uri? = openedSource?.uri

    override fun getResponseHeaders(): Map<String, List<String>> =
        openedSource?.responseHeaders ?: emptyMap()

    override fun close() {
        val source = openedSource
        openedSource = null
        source?.close()
    }
}
