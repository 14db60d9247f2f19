/*
 * Draws one post as a clickable card with a poster above a short title. The caller sizes and
 * places it through modifier.
 */
package com.tordetia.iptvminepro.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.tordetia.iptvminepro.model.VegaPost

@Composable
fun MovieCard(post: VegaPost, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier is applied to the Card first, and the click handler is chained after
    // it.
    Card(modifier = modifier.clickable(onClick = onClick)) {
        Column {
            // With a blank image URL, the card holds only the title.
            if (post.image.isNotBlank()) {
                // Crop fills a 2:3 box as wide as the card, cutting off whatever overflows. For
                // example, 120 dp wide gives 180 dp tall.
                AsyncImage(
                    model = post.image,
                    contentDescription = post.title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f)
                )
            }
            Text(
                post.title,
                modifier = Modifier.padding(6.dp),
                style = MaterialTheme.typography.bodySmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
