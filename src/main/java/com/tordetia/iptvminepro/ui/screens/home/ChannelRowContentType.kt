/*
 * Turns a per-row content-type function into an index lookup, reading the channel row at that
 * index.
 */
package com.tordetia.iptvminepro.ui.screens.home

import com.tordetia.iptvminepro.model.Channel

internal class ChannelRowContentType(
    private val contentType: (List<Channel>) -> Any?,
    private val items: List<List<Channel>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
