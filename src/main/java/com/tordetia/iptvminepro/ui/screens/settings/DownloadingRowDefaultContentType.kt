/*
 * Gives null as the content type for every row, whatever index is passed.
 */
package com.tordetia.iptvminepro.ui.screens.settings

object DownloadingRowDefaultContentType : Function1<Any, Any?> {
    override fun invoke(
        p1: Any,
    ): Any? = null
}
