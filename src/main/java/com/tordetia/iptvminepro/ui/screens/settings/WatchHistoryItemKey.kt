/*
 * Maps a grid index to its item and returns that item's key.
 */
package com.tordetia.iptvminepro.ui.screens.settings

public class WatchHistoryItemKey(
  private val key: Function1<Any, Any>,
  private val items: List<Any>,
) : Function1<Int, Any> {
  public override operator fun invoke(index: Int): Any = key(items[index])
}
