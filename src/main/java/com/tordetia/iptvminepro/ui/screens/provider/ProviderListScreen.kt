/*
 * Lists saved providers with their status and opens a dialog for adding or editing one. The list
 * reads providers and per-url channel counts from the view model's LiveData. The editingProvider
 * state and the adding flag decide whether the form shows. The form writes through the view
 * model's repository, then calls refreshProviders and fetchM3UFile(showLoading = true) on the view
 * model before closing.
 */
package com.tordetia.iptvminepro.ui.screens.provider

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import com.tordetia.iptvminepro.R
import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.ProviderType
import com.tordetia.iptvminepro.provider.ChannelsProvider
import com.tordetia.iptvminepro.ui.theme.Teal

/**
 * A non-null value opens the form in edit mode. Null, together with adding = false, closes it.
 */
internal fun setEditingProvider(editingProvider: MutableState<Provider?>, provider: Provider?) {
    editingProvider.value = provider
}

/**
 * Writes into a row's own isActiveState, the state created per provider in the list below.
 */
internal fun setActiveState(isActiveState: MutableState<Boolean>, isActive: Boolean) {
    isActiveState.value = isActive
}

/**
 * The edit and delete icons follow one pattern: a fixed tint and a description taken from string
 * resources.
 */
@Composable
internal fun EditProviderIcon() =
    Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.desc_edit), tint = Teal)

@Composable
internal fun DeleteProviderIcon() =
    Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.desc_delete), tint = Color(0xFFE53935))

@Composable
fun ProviderListScreen(viewModel: ChannelsProvider) {
    // Starts from the LiveData's current value, so the first frame already shows the saved
    // providers instead of an empty list.
    val providers by remember { viewModel.providers.asFlow() }.collectAsState(viewModel.providers.value)
    val counts by remember { viewModel.providerChannelCounts.asFlow() }.collectAsState(emptyMap())
    val editingProvider = remember { mutableStateOf<Provider?>(null) }
    var adding by remember { mutableStateOf(false) }

    Box(Modifier.fillMaxSize()) {
        // The message sits over an empty list, and the add button stays usable.
        if (providers.isNullOrEmpty()) {
            Text(stringResource(R.string.msg_no_providers), Modifier.align(Alignment.Center).padding(24.dp))
        }
        LazyColumn {
            items(providers ?: emptyList(), contentType = ProviderListDefaultContentType) { provider ->
                val isActiveState = remember(provider) { mutableStateOf(provider.isActive) }
                // Inactive wins over type. An active IPTV provider with 120 in counts shows "120
                // channels". With no entry and a channelCount of 40, it shows "40 channels".
                val statusText = when {
                    !provider.isActive -> "Inactive"
                    provider.safeType == ProviderType.VEGA -> "Active"
                    else -> "${counts?.get(provider.url) ?: provider.channelCount} channels"
                }
                // Builds the row's content from these pieces and invokes it at once inside this
                // item.
                ProviderCardContent(isActiveState, viewModel.repository, provider, viewModel, statusText, editingProvider)()
                HorizontalDivider()
            }
        }
        FloatingActionButton(onClick = { adding = true }, modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
            Icon(Icons.Default.Add, contentDescription = stringResource(R.string.desc_add_provider))
        }
    }
    // One form serves both modes, and editingProvider decides edit mode. Closing clears both
    // flags.
    if (adding || editingProvider.value != null) {
        ProviderForm(viewModel, editingProvider.value) {
            adding = false
            setEditingProvider(editingProvider, null)
        }
    }
}

@Composable
private fun ProviderForm(viewModel: ChannelsProvider, editing: Provider?, onClose: () -> Unit) {
    val context = LocalContext.current
    // Fields are seeded from editing when the dialog enters composition. The dialog leaves
    // composition on close, so each opening starts fresh.
    var title by remember { mutableStateOf(editing?.title ?: "") }
    var url by remember { mutableStateOf(editing?.url ?: "") }
    // New providers default to IPTV; editing keeps the provider's safeType.
    var type by remember { mutableStateOf(editing?.safeType ?: ProviderType.IPTV) }
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(stringResource(if (editing == null) R.string.title_add_provider else R.string.title_update_provider)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    label = { Text(stringResource(R.string.label_provider_title)) },
                    placeholder = { Text(stringResource(R.string.placeholder_provider_title)) },
                    singleLine = true
                )
                OutlinedTextField(
                    value = url,
                    onValueChange = { url = it },
                    label = { Text(stringResource(R.string.label_playlist_url)) },
                    placeholder = { Text(stringResource(R.string.placeholder_url)) },
                    singleLine = true
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One chip per ProviderType entry; the selected chip is the one equal to type.
                    ProviderType.entries.forEach { t ->
                        FilterChip(type == t, onClick = { type = t }, label = { Text(t.name) })
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                if (title.isBlank() || url.isBlank()) {
                    // A blank title or url only shows a toast. The dialog stays open and nothing
                    // is saved.
                    Toast.makeText(context, R.string.msg_required_fields, Toast.LENGTH_SHORT).show()
                    return@TextButton
                }
                val repository = viewModel.repository
                if (editing == null) {
                    // Title and url are saved trimmed. The url is not checked against existing
                    // entries, so adding one again stores a second entry.
                    repository.addProvider(Provider(title.trim(), url.trim(), type))
                    Toast.makeText(context, R.string.msg_provider_added, Toast.LENGTH_SHORT).show()
                } else {
                    val updated = editing.copy(title = title.trim(), url = url.trim(), type = type)
                    // updateProvider matches by url, so a changed url would match nothing.
                    // Instead, the old entry is removed and the new one appended, which moves that
                    // provider to the end of the list.
                    if (updated.url != editing.url) {
                        repository.removeProvider(editing.url)
                        repository.addProvider(updated)
                    } else {
                        // With the same url, the entry is replaced in place and keeps its
                        // position.
                        repository.updateProvider(updated)
                    }
                    Toast.makeText(context, R.string.msg_provider_updated, Toast.LENGTH_SHORT).show()
                }
                viewModel.refreshProviders()
                viewModel.fetchM3UFile(showLoading = true)
                onClose()
            }) { Text(stringResource(R.string.btn_save_provider)) }
        }
    )
}
