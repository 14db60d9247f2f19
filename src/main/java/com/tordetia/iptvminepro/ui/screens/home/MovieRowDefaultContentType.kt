package com.tordetia.iptvminepro.ui.screens.home

/**
 * Returns null for any post, so callers that use it get no per-item content type from it.
 */
internal object MovieRowDefaultContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Nothing? = null
}
