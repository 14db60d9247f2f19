/*
 * Lists an "All" entry followed by each category with its channel count. Tapping an entry sets the
 * view model's category filter and navigates to the "tv" route. Counts come from grouping the
 * current channels by groupTitle and are recomputed on every recomposition.
 */
package com.tordetia.iptvminepro.ui.screens.categories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.asFlow
import androidx.navigation.NavController
import com.tordetia.iptvminepro.R
import com.tordetia.iptvminepro.provider.ChannelsProvider

@Composable
fun CategoriesScreen(navController: NavController, viewModel: ChannelsProvider) {
    // remember keeps one flow per LiveData across recompositions. The collected values may be
    // null, hence the null checks below.
    val channels by remember { viewModel.channels.asFlow() }.collectAsState(emptyList())
    val categories by remember { viewModel.categories.asFlow() }.collectAsState(emptyList())
    // A category with no matching channels has no entry here and shows 0.
    val counts = (channels ?: emptyList()).groupingBy { it.groupTitle }.eachCount()
    // null means no category filter; the All row uses it.
    val pick = { category: String? ->
        viewModel.filterByCategory(category)
        navController.navigate("tv")
    }
    LazyColumn {
        item {
            ListItem(
                headlineContent = { Text(stringResource(R.string.category_all)) },
                supportingContent = { Text(countText(channels?.size ?: 0)) },
                modifier = Modifier.clickable { pick(null) }
            )
            HorizontalDivider()
        }
        // The All row stays above this notice.
        if (categories.isNullOrEmpty()) item { Text(stringResource(R.string.label_no_categories)) }
        items(categories ?: emptyList()) { category ->
            ListItem(
                headlineContent = { Text(category) },
                supportingContent = { Text(countText(counts[category] ?: 0)) },
                modifier = Modifier.clickable { pick(category) }
            )
            HorizontalDivider()
        }
    }
}

@Composable
private fun countText(count: Int): String =
    stringResource(if (count == 1) R.string.item_count_single else R.string.item_count_plural, count)
