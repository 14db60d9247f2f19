/*
 * Shows a legal text chosen by document type in a scrolling column, with a localized title from
 * resources and a body from a fixed English string.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tordetia.iptvminepro.R

/**
 * Maps each document type to a pair of a title resource and a body text.
 */
private val documents = mapOf(
    "privacy" to (R.string.setting_privacy_policy to
        "The app keeps your providers, downloads and watch history on this device only. It collects no " +
        "personal data and sends nothing to us. Playlists and streams are fetched from the addresses you add."),
    "terms" to (R.string.setting_terms_conditions to
        "The app is a player: it provides no content. You are responsible for the playlists and providers " +
        "you add and for having the right to watch what they serve."),
    "disclaimer" to (R.string.setting_disclaimer to
        "The app hosts and links to no media of its own. All streams come from sources the user adds; their " +
        "owners are responsible for them."),
)

@Composable
fun LegalDocumentScreen(docType: String) {
    // Any unknown docType, such as "cookies", falls back to the privacy entry, so the lookup
    // always finds a document; getValue throws only if the privacy key is missing.
    val (title, text) = documents[docType] ?: documents.getValue("privacy")
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        Text(stringResource(title), style = MaterialTheme.typography.headlineSmall)
        Text(text, modifier = Modifier.padding(top = 12.dp))
    }
}
