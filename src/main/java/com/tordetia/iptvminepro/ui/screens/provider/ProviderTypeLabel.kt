/*
 * Renders a provider's type name as a small bold padded label whose color depends on the type.
 */
package com.tordetia.iptvminepro.ui.screens.provider

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.ProviderType

@Composable
fun ProviderTypeLabel(provider: Provider) {
    Text(
        text = provider.safeType.name,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        color = if (provider.safeType == ProviderType.IPTV) {
            Color(0xFF006064)
        } else {
            Color(0xFF512DA8)
        },
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold
    )
}
