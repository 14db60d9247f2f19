package com.tordetia.iptvminepro.ui.screens.provider

// Default content type for list items: every item has none
object ProviderListDefaultContentType : (Any?) -> Any? {
    /**
     * Returning null for every item gives all items the same content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }

}
