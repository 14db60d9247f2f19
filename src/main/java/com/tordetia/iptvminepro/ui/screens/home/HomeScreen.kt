/*
 * Builds the home screen from up to two sections, VEGA posts on top and IPTV channels below, each
 * shown only when its flag is set. The channel section reads channel, loading and error LiveData
 * from the view model. It lays channels out two per row and opens PlayerActivity on a tap. The
 * VEGA section chains three loads keyed on its selection: active VEGA providers pick a provider,
 * that provider's manifest gives scrapers, and the chosen scraper gives posts. Each step resets
 * the one after it.
 */
package com.tordetia.iptvminepro.ui.screens.home

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.navigation.NavController
import com.tordetia.iptvminepro.R
import com.tordetia.iptvminepro.model.Provider
import com.tordetia.iptvminepro.model.ProviderType
import com.tordetia.iptvminepro.model.VegaPost
import com.tordetia.iptvminepro.model.VegaProvider
import com.tordetia.iptvminepro.provider.ChannelsProvider
import com.tordetia.iptvminepro.provider.VegaProviderRunner
import com.tordetia.player.PlayerActivity

@Composable
fun HomeScreen(
    navController: NavController,
    viewModel: ChannelsProvider,
    showSearch: Boolean,
    showChannels: Boolean,
    showMovies: Boolean,
) {
    Column(Modifier.padding(horizontal = 12.dp)) {
        if (showMovies) VegaSection(navController, viewModel)
        if (showChannels) ChannelSection(viewModel, showSearch)
    }
}

@Composable
private fun ChannelSection(viewModel: ChannelsProvider, showSearch: Boolean) {
    val context = LocalContext.current
    // remember keeps one flow per LiveData. Without it, each recomposition would build a new flow
    // and restart collection.
    val channels by remember { viewModel.filteredChannels.asFlow() }.collectAsState(emptyList())
    val isLoading by remember { viewModel.isLoading.asFlow() }.collectAsState(false)
    val error by remember { viewModel.error.asFlow() }.collectAsState(null)
    // rememberSaveable keeps the typed query through configuration changes.
    var query by rememberSaveable { mutableStateOf("") }

    if (showSearch) {
        OutlinedTextField(
            value = query,
            onValueChange = { query = it; viewModel.searchChannels(it) },
            placeholder = { Text(stringResource(R.string.placeholder_search_channels)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
    }
    // isLoading is a nullable Boolean, so only an explicit true counts.
    if (isLoading == true) LinearProgressIndicator(Modifier.fillMaxWidth())
    error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    // Pairs channels for two-column rows. For example, 5 channels give rows of 2, 2 and 1.
    val rows = (channels ?: emptyList()).chunked(2)
    // The empty message waits until loading ends, so it does not flash during the first fetch.
    if (rows.isEmpty() && isLoading != true) Text(stringResource(R.string.msg_no_channels))
    // The lambda hands a chosen channel's name and url to PlayerActivity.start.
    val rowContent = ChannelRowContent(rows) { PlayerActivity.start(context, it.name, it.url) }
    LazyColumn(
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(
            count = rows.size,
            key = ChannelRowKey({ System.identityHashCode(it) }, rows),
            contentType = ChannelRowContentType(ChannelRowDefaultContentType, rows),
        ) { rowContent(this, it) }
    }
}

@Composable
private fun VegaSection(navController: NavController, viewModel: ChannelsProvider) {
    val context = LocalContext.current
    // One runner serves the section for as long as it stays in composition.
    val runner = remember { VegaProviderRunner() }
    val providers by remember { viewModel.providers.asFlow() }.collectAsState(emptyList())
    // Only providers that are both active and of type VEGA get a chip.
    val vegaProviders = (providers ?: emptyList()).filter { it.isActive && it.safeType == ProviderType.VEGA }
    val selectedProvider = remember { mutableStateOf<Provider?>(null) }
    val selectedScraper = remember { mutableStateOf<VegaProvider?>(null) }
    var scrapers by remember { mutableStateOf<List<VegaProvider>>(emptyList()) }
    var posts by remember { mutableStateOf<List<VegaPost>>(emptyList()) }

    LaunchedEffect(vegaProviders) {
        // Keeps the current choice while it is still in the list. Otherwise it falls back to the
        // first provider, or to null when the list is empty.
        if (selectedProvider.value !in vegaProviders) selectedProvider.value = vegaProviders.firstOrNull()
    }
    val provider = selectedProvider.value
    // Keyed on url, so renaming a provider does not refetch its manifest. A null provider clears
    // the scrapers.
    LaunchedEffect(provider?.url) {
        scrapers = if (provider == null) emptyList() else try {
            runner.getProviders(provider.url)
        } catch (e: Exception) {
                        Toast.makeText(context, "Error loading ${provider.title}: ${e.message}", Toast.LENGTH_SHORT).show()
            emptyList()
        }
        // Always reselects the first scraper after a load, or null when none came back. This in
        // turn restarts the posts effect.
        selectedScraper.value = scrapers.firstOrNull()
    }
    val scraper = selectedScraper.value
    LaunchedEffect(provider?.url, scraper?.value) {
        // Clears the old posts first, so the row never shows one scraper's posts under another
        // scraper's chip while loading.
        posts = emptyList()
        if (provider != null && scraper != null) posts = try {
            runner.getPosts(provider.url, scraper.value)
        } catch (e: Exception) {
            Toast.makeText(context, "Error loading posts: ${e.message}", Toast.LENGTH_SHORT).show()
            emptyList()
        }
    }

    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(vegaProviders) { p ->
            FilterChip(p == provider, onClick = { selectedProvider.value = p }, label = { Text(p.title) })
        }
    }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(scrapers) { s ->
            FilterChip(s == scraper, onClick = { selectedScraper.value = s }, label = { Text(s.displayName) })
        }
    }
    // One list for the count, keys and bodies: the lazy row reads its count later than this composition
    val shownPosts = posts
    val postContent = MovieRowContent(shownPosts, selectedProvider, selectedScraper, navController)
    LazyRow(
        contentPadding = PaddingValues(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(
            count = shownPosts.size,
            key = MovieRowKey({ it.link }, shownPosts),
            contentType = MovieRowContentType(MovieRowDefaultContentType, shownPosts),
        ) { postContent(this, it) }
    }
}
