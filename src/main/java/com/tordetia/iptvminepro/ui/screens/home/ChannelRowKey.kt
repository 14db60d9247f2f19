/*
 * Turns a per-row key function into an index lookup over the channel rows.
 */
package com.tordetia.iptvminepro.ui.screens.home

import com.tordetia.iptvminepro.model.Channel

internal class ChannelRowKey(
    private val key: (List<Channel>) -> Any,
    private val items: List<List<Channel>>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
