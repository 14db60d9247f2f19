/*
 * Draws one row of a two-column channel grid inside a lazy list. The row index picks a list of
 * channels from items, each channel becomes a ChannelCard, and a click on a card is passed to
 * onChannelClick with that channel. Rows with fewer than two channels are filled out with spacers.
 */
package com.tordetia.iptvminepro.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tordetia.iptvminepro.model.Channel
import com.tordetia.iptvminepro.ui.components.ChannelCard

internal class ChannelRowContent(
    private val items: List<List<Channel>>,
    private val onChannelClick: (Channel) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        pairIndex: Int,
    ) {
        // An index outside items throws instead of drawing an empty row.
        val pair = items[pairIndex]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Every card and every spacer gets weight 1f, so the row splits its width equally
            // among all slots after the 16dp gaps.
            pair.forEach { channel ->
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    ChannelCard(
                        channel = channel,
                        onClick = { onChannelClick(channel) },
                    )
                }
            }
            // Pad an incomplete row so the cards keep their width
            if (pair.size < 2) {
                (2 - pair.size).let { emptySlots ->
                    for (i in 0..<emptySlots) {
                        // For example, a row with one channel gets one spacer, so its card takes
                        // half the width, the same as cards in full rows.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
