/*
 * Draws one row of a provider list and forwards its user actions to handler functions. The
 * constructor takes the provider, the repository, the view model, a status string and two
 * MutableState holders owned by the caller. When the row is called, the checkbox shows
 * isActiveState and passes each new checked value to providerActiveChanged. The edit button hands
 * editingProvider to editProvider, and the delete button calls deleteProvider. The middle column
 * shows the title, a type tag, a status tag and the URL.
 */
package com.tordetia.iptvminepro.ui.screens.provider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.ProviderType
import com.tordetia.iptvminepro.provider.ChannelsProvider
import com.tordetia.iptvminepro.provider.ProviderRepository
import com.tordetia.iptvminepro.ui.theme.Teal

class ProviderCardContent(
    private val isActiveState: MutableState<Boolean>,
    private val repository: ProviderRepository,
    private val provider: Provider,
    private val viewModel: ChannelsProvider,
    private val statusText: String,
    private val editingProvider: MutableState<Provider?>,
) {
    /**
     * Because invoke is an operator, an instance is drawn by calling it like a function, for
     * example ProviderCardContent(...)().
     */
    @Composable
    operator fun invoke() {
        // The checkbox and the icon row keep their natural widths, and the middle column takes
        // whatever width is left.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
                // Active/inactive for the provider
                Checkbox(
                    checked = isActiveState.value,
                    onCheckedChange = {
                        providerActiveChanged(repository, provider, viewModel, isActiveState, it)
                    },
                    colors = CheckboxDefaults.colors(
                        checkedColor = Teal,
                        checkmarkColor = Color.White
                    )
                )

                // weight(1f) lets this column absorb the leftover width, so a long title or URL
                // shrinks here instead of pushing the edit and delete buttons out of the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Name(title) and tag
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                        // Within the inner row, weight(1f) lets both tags keep their full width,
                        // and the title is cut to one line ending in an ellipsis.
                        Text(
                            text = provider.title,
                            modifier = Modifier.weight(1f),
                            color = Color(0xFF1F2937),
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )

                        // provider type tag
                        Spacer(Modifier.width(8.dp))
                        // The tag background depends on safeType: IPTV gets one tint, and every
                        // other type gets the second tint.
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = if (provider.safeType == ProviderType.IPTV) Color(0xFFE0F7FA) else Color(
                                0xFFEDE7F6
                            )
                        ) {
                            ProviderTypeLabel(provider)
                        }
                        Spacer(Modifier.width(4.dp))
                        // This background is the same whatever statusText holds, so only the label
                        // text changes between states.
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = Color(0xFFE0F2F1)
                        ) {
                            StatusTextLabel(statusText)
                        }
                    }

                    //URL
                    Spacer(Modifier.height(2.dp))

                    // The URL has no maxLines limit, so a long address wraps onto more lines and
                    // makes the card taller, and the 15sp line height keeps those lines close
                    // together.
                    Text(
                        text = provider.url,
                        color = Color(0xFF6B7280),
                        lineHeight = 15.sp,
                        style = MaterialTheme.typography.bodySmall
                    )

                }

                // Edit and delete icons
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // editingProvider is passed along unchanged, so any edit view that reads the
                    // same MutableState sees what editProvider stores in it.
                    IconButton(
                        onClick = { editProvider(provider, editingProvider) },
                        modifier = Modifier.size(36.dp)
                    ) { EditProviderIcon() }
                    Spacer(Modifier.width(4.dp))
                    // A click calls deleteProvider right away, using the same repository and view
                    // model as the active toggle.
                    IconButton(
                        onClick = {
                            deleteProvider(repository, provider, viewModel)
                        },
                        modifier = Modifier.size(36.dp)
                    ) { DeleteProviderIcon() }
                }
            }
        }
    }
