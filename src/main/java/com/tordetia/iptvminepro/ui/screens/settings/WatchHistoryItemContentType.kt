/*
 * Maps a grid index to its item, then returns that item's content type.
 */
package com.tordetia.iptvminepro.ui.screens.settings

internal class WatchHistoryItemContentType(
  private val contentType: Function1<Any, Any?>,
  private val items: List<Any>,
) : Function1<Int, Any?> {
  public override operator fun invoke(index: Int): Any? = contentType(items[index])
}
