/*
 * Turns a per-post key function into an index lookup over the movie posts.
 */
package com.tordetia.iptvminepro.ui.screens.home

import com.tordetia.iptvminepro.model.VegaPost

internal class MovieRowKey(
    private val key: (VegaPost) -> Any,
    private val items: List<VegaPost>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
