/*
 * Lists the settings entries as clickable rows with dividers; each row shows a localized label and
 * navigates to its route string when tapped.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.tordetia.iptvminepro.R

/**
 * Pairs each label resource with a navigation route. The legal routes end in privacy, terms or
 * disclaimer, the same keys that LegalDocumentScreen looks up.
 */
private val entries = listOf(
    R.string.setting_manage_providers to "providers",
    R.string.setting_downloads to "downloads",
    R.string.setting_watch_history to "watch_history",
    R.string.setting_report_bug to "bug_report",
    R.string.setting_donate to "donate",
    R.string.setting_privacy_policy to "legal/privacy",
    R.string.setting_terms_conditions to "legal/terms",
    R.string.setting_disclaimer to "legal/disclaimer",
    R.string.setting_about_app to "about",
)

@Composable
fun SettingsScreen(navController: NavController) {
    LazyColumn {
        // Destructures each pair into a label and a route; the order of the list is the display
        // order.
        items(entries) { (label, route) ->
            ListItem(
                headlineContent = { Text(stringResource(label)) },
                modifier = Modifier.clickable { navController.navigate(route) }
            )
            HorizontalDivider()
        }
    }
}
