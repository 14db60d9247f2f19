/*
 * Adapts an item-based span function to the index-based form, looking up the item at the index and
 * passing it with the scope.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

public class WatchHistoryItemSpan(
  private val span: Function2<LazyGridItemSpanScope, Any, GridItemSpan>,
  private val items: List<Any>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  public override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope,
      items[index])
}
