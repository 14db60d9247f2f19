/*
 * Gets a row key: the Number index is converted to Int and key is applied to the item there.
 */
package com.tordetia.iptvminepro.ui.screens.settings

class DownloadingRowKey(
    private val key: Function1<Any, Any>,
    private val items: List<Any>,
) : Function1<Any, Any> {
    override fun invoke(
        p1: Any,
    ): Any = key.invoke(items[(p1 as Number).toInt()])
}
