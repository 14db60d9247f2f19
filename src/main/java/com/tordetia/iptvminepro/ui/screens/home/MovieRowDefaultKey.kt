package com.tordetia.iptvminepro.ui.screens.home

/**
 * Returns null for any post, so callers that use it get no per-item key from it.
 */
internal object MovieRowDefaultKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Nothing? = null
}
