/*
 * Shows static, scrollable help with screenshots for adding a provider: two IPTV steps, then two
 * VEGA steps, then a pairing tip.
 */
package com.tordetia.iptvminepro.ui.screens.provider

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tordetia.iptvminepro.R

@Composable
fun AddProviderHelpScreen() {
    // verticalScroll lets the steps and images fit on short screens. spacedBy puts 8 dp between
    // every child.
    Column(
        Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // titleMedium headings split the IPTV part from the VEGA part.
        Text("Add an IPTV provider", style = MaterialTheme.typography.titleMedium)
        Text("1. Open Settings > Manage Providers and tap +.")
        // Each screenshot fills the width at a fixed height of 120 dp.
        Image(painterResource(R.drawable.step_1), contentDescription = "Step 1", Modifier.fillMaxWidth().height(120.dp))
        Text("2. Enter a title and the M3U playlist URL, choose IPTV and tap Save. Its channels load on Home and Live TV.")
        Image(painterResource(R.drawable.m3u_step_2), contentDescription = "M3U step 2", Modifier.fillMaxWidth().height(120.dp))
        Text("Add a VEGA provider", style = MaterialTheme.typography.titleMedium)
        // The VEGA steps reuse the same + button described for IPTV.
        Text("1. Tap + as above.")
        Text("2. Enter a title and the provider's URL, choose VEGA and tap Save. Its movies show on Home and Movies.")
        // The VEGA part has a single screenshot, for its second step.
        Image(painterResource(R.drawable.step_2), contentDescription = "Step 2", Modifier.fillMaxWidth().height(120.dp))
        Text("Tip: use Pair with TV to send a provider from your phone's browser.")
    }
}
