package com.tordetia.iptvminepro.ui.screens.home

/**
 * Returns null for any item, so callers that use it get no per-item content type from it.
 */
internal object ChannelRowDefaultContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Nothing? = null
}
