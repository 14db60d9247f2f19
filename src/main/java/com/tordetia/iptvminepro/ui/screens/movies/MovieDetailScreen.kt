package com.tordetia.iptvminepro.ui.screens.movies

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun MovieDetailScreen(link: String, providerUrl: String, scraperValue: String) {
    Text(link)
}
