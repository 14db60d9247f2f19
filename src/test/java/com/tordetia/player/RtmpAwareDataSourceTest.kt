/*
 * Builds an RtmpAwareDataSource from two in-memory sources whose contents name them, then reads
 * whole URIs through it to check that an rtmp URI goes to the second source and an http URI to the
 * first.
 */
package com.tordetia.player

import android.net.Uri
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSpec
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RtmpAwareDataSourceTest {
    private val source = RtmpAwareDataSource(
        ByteArrayDataSource("default".toByteArray()),
        ByteArrayDataSource("rtmp".toByteArray())
    )

    private fun readAll(uri: String): String {
        // With no length in the DataSpec, open returns the bytes left, 4 for "rtmp" and 7 for
        // "default", and one read fills the buffer.
        val length = source.open(DataSpec(Uri.parse(uri))).toInt()
        val buffer = ByteArray(length)
        source.read(buffer, 0, length)
        // The URI is checked before close, since closing a ByteArrayDataSource clears it.
        assertEquals(uri, source.uri.toString())
        source.close()
        return String(buffer)
    }

    @Test
    fun opensRtmpWithTheRtmpSourceAndOthersWithTheDefault() {
        assertEquals("rtmp", readAll("rtmp://localhost/live/one"))
        assertEquals("default", readAll("http://localhost/one.m3u8"))
    }
}
