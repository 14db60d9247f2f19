/*
 * Builds RtmpAwareDataSource instances, each wrapping one new source from the default factory and
 * one new source from the RTMP factory.
 */
package com.tordetia.player

import androidx.media3.datasource.DataSource

class RtmpAwareDataSourceFactory(
    private val defaultFactory: DataSource.Factory,
    private val rtmpFactory: DataSource.Factory
) : DataSource.Factory {

    override fun createDataSource(): DataSource {
        return RtmpAwareDataSource(defaultFactory.createDataSource(), rtmpFactory.createDataSource())
    }
}
