/*
 * Turns a per-post content-type function into an index lookup over the movie posts.
 */
package com.tordetia.iptvminepro.ui.screens.home

import com.tordetia.iptvminepro.model.VegaPost

internal class MovieRowContentType(
    private val contentType: (VegaPost) -> Any?,
    private val items: List<VegaPost>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
