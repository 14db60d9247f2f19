/*
 * Collects a bug report with a title, one category and a description, and hands it through the
 * system share chooser to any app that accepts plain text. The three fields live in saveable
 * state, so they survive rotation and process recreation. The submit button validates them and
 * shows a toast instead of sending when something is missing.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tordetia.iptvminepro.R

/**
 * Category labels, shown as chips and placed verbatim into the subject and body of the report.
 */
private val categories = listOf("Playback", "Playlists", "Movies", "Other")

@Composable
fun BugReportScreen() {
    val context = LocalContext.current
    var title by rememberSaveable { mutableStateOf("") }
    // null means no chip is picked yet, and validation refuses to send until one is chosen.
    var category by rememberSaveable { mutableStateOf<String?>(null) }
    var description by rememberSaveable { mutableStateOf("") }
    Column(
        Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(stringResource(R.string.title_bug_report), style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            value = title,
            onValueChange = { title = it },
            label = { Text(stringResource(R.string.bug_title_label)) },
            placeholder = { Text(stringResource(R.string.bug_title_placeholder)) },
            modifier = Modifier.fillMaxWidth()
        )
        Text(stringResource(R.string.bug_category_label))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Single choice: tapping a chip replaces the selection, and there is no way to return
            // to null.
            categories.forEach { c ->
                FilterChip(category == c, onClick = { category = c }, label = { Text(c) })
            }
        }
        OutlinedTextField(
            value = description,
            onValueChange = { description = it },
            label = { Text(stringResource(R.string.bug_desc_label)) },
            placeholder = { Text(stringResource(R.string.bug_desc_placeholder)) },
            minLines = 4,
            modifier = Modifier.fillMaxWidth()
        )
        Button(onClick = {
            val message = when {
                // Checked first, so with every field empty the toast asks for the title and
                // description rather than the category. Blank means empty or whitespace only.
                title.isBlank() || description.isBlank() -> R.string.msg_bug_title_desc_required
                category == null -> R.string.msg_bug_category_required
                else -> null
            }
            if (message != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            } else {
                // For example, title "Stutters" and category "Playback" give the subject
                // "[Playback] Stutters" and a body of "Category: Playback", a blank line, then the
                // description.
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, "[$category] $title")
                    .putExtra(Intent.EXTRA_TEXT, "Category: $category\n\n$description")
                // Wrapping the intent in a chooser shows the app picker on every submit instead of
                // using a remembered default.
                context.startActivity(Intent.createChooser(send, null))
            }
        }) { Text(stringResource(R.string.btn_submit_bug)) }
    }
}
