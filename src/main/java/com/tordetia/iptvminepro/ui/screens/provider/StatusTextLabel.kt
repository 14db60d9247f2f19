/*
 * Renders a status string as a small bold padded label in one fixed color, styled like the
 * provider type label but not varying with input.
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

@Composable
fun StatusTextLabel(statusText: String) {
    Text(
        text = statusText,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        color = Color(0xFF00796B),
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold
    )
}
