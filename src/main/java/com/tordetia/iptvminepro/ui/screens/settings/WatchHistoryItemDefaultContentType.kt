/*
 * A content type function that returns null for every item.
 */
package com.tordetia.iptvminepro.ui.screens.settings

public object WatchHistoryItemDefaultContentType :
    Function1<Any?, Nothing?> {
  public override operator fun invoke(it: Any?): Nothing? = null
}
