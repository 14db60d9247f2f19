/*
 * Fills the screen and shows a single resource string, drawing nothing else.
 */
package com.tordetia.iptvminepro.ui.screens.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.tordetia.iptvminepro.R

@Composable
fun PlayerScreen() {
    // contentAlignment centres the text both ways inside the full-size box.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.label_player_screen))
    }
}
