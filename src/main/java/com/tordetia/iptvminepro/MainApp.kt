/*
 * Builds the app's single-activity shell: a Compose Scaffold whose top bar, bottom bar and NavHost
 * all read the current route from one NavController. The tabs drive the bottom bar, and the titles
 * map names the other routes. From the route alone, the top bar picks its title, a back arrow and
 * route-specific actions. One ChannelsProvider is created here and passed to each screen that
 * needs channels, so those screens share its lists, filters and loading state. The search toggle
 * and the watch-history clear callback are held as state here because both the top bar and the
 * screens touch them.
 */
package com.tordetia.iptvminepro

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.tordetia.iptvminepro.ComposableSingletons_MainActivityKt as Singletons
import com.tordetia.iptvminepro.provider.ChannelsProvider
import com.tordetia.iptvminepro.ui.screens.categories.CategoriesScreen
import com.tordetia.iptvminepro.ui.screens.home.HomeScreen
import com.tordetia.iptvminepro.ui.screens.movies.MovieDetailScreen
import com.tordetia.iptvminepro.ui.screens.provider.ProviderListScreen
import com.tordetia.iptvminepro.ui.screens.settings.DownloadsScreen
import com.tordetia.iptvminepro.ui.screens.settings.PairingScreen
import com.tordetia.iptvminepro.ui.screens.settings.SettingsScreen
import com.tordetia.iptvminepro.ui.screens.settings.WatchHistoryScreen
import com.tordetia.iptvminepro.ui.theme.Teal

/**
 * A bottom-bar entry. Its route must equal a NavHost destination route for the selected state and
 * the title lookup to match.
 */
private class Tab(val route: String, val label: String, val icon: @Composable () -> Unit)

private val tabs = listOf(
    Tab("home", "Home", Singletons.homeIcon),
    Tab("tv", "Live TV", Singletons.liveTvIcon),
    Tab("movies", "Movies", Singletons.moviesIcon),
    Tab("categories", "Categories", Singletons.categoriesIcon),
    Tab("settings", "Settings", Singletons.settingsIcon),
)

/**
 * Titles for routes that are not tabs, keyed by the route pattern as NavHost reports it. The keys
 * must stay in step with the composable routes below.
 */
private val titles = mapOf(
    "providers" to "Providers", "add_provider_help" to "Add a Provider", "pairing" to "Pair with TV",
    "watch_history" to "Watch History", "downloads" to "Downloads", "donate" to "Donate",
    "about" to "About", "bug_report" to "Report a Bug", "legal/{docType}" to "Legal", "player" to "Player",
    "movie_detail" to "Details",
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainApp() {
    val navController = rememberNavController()
    /**
     * Created outside the NavHost, so it is not tied to one destination and every screen below
     * gets this same instance.
     */
    val viewModel: ChannelsProvider = viewModel()
    val backStackEntry by navController.currentBackStackEntryAsState()
    /**
     * Until the graph reports a destination, the bars act as they do on home.
     */
    val route = backStackEntry?.destination?.route ?: "home"
    /**
     * Null for any route that is not a tab, which switches the top bar to a back arrow.
     */
    val tab = tabs.firstOrNull { it.route == route }
    /**
     * Shared by home and tv, so a search opened on one tab stays open on the other. The movies tab
     * passes false instead.
     */
    var showSearch by remember { mutableStateOf(false) }
    /**
     * Set by WatchHistoryScreen through onClearClickRegistered and invoked by the top bar's clear
     * action. It stays null until that screen registers it.
     */
    var onClearClick by remember { mutableStateOf<(() -> Unit)?>(null) }

    /**
     * The title skips the tab label on home, and titles has no home key, so home shows the app
     * name. Routes are cut at '?', so the movie_detail pattern with its query maps to Details.
     */
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(tab?.label?.takeIf { route != "home" } ?: titles[route.substringBefore('?')] ?: stringResource(R.string.app_name)) },
                navigationIcon = if (tab == null) {
                    { IconButton(onClick = { navController.popBackStack() }, content = Singletons.backIcon) }
                } else Singletons.noNavigationIcon,
                actions = {
                    when (route) {
                        "home", "tv" -> IconButton(onClick = { showSearch = !showSearch }, content = Singletons.searchIcon)
                        "providers" -> {
                            // Pairing and help show only on the providers screen. They push new
                            // destinations, so back returns to providers.
                            IconButton(onClick = { navController.navigate("pairing") }, content = Singletons.pairWithTvIcon)
                            IconButton(onClick = { navController.navigate("add_provider_help") }, content = Singletons.helpIcon)
                        }
                        "watch_history" -> IconButton(onClick = { onClearClick?.invoke() }, content = Singletons.clearAllIcon)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Teal,
                    titleContentColor = Color.White,
                    navigationIconContentColor = Color.White,
                    actionIconContentColor = Color.White
                )
            )
        },
        bottomBar = {
            NavigationBar {
                tabs.forEach { item ->
                    NavigationBarItem(
                        selected = route == item.route,
                        onClick = {
                            navController.navigate(item.route) {
                                // Pops back to the start destination and saves each popped tab's
                                // state, so tabs never pile up on the back stack.
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                // Reselecting the current tab does not push a second copy of it.
                                launchSingleTop = true
                                // Restores the state saved when this tab was last left.
                                restoreState = true
                            }
                        },
                        icon = item.icon,
                        label = { Text(item.label) }
                    )
                }
            }
        }
    ) { padding ->
        NavHost(navController, startDestination = "home", modifier = Modifier.padding(padding)) {
            // The three list tabs are one screen with different switches. Home shows channels and
            // movies, tv shows channels only, and movies shows films only, with no search.
            composable("home") { HomeScreen(navController, viewModel, showSearch, showChannels = true, showMovies = true) }
            composable("tv") { HomeScreen(navController, viewModel, showSearch, showChannels = true, showMovies = false) }
            composable("movies") { HomeScreen(navController, viewModel, false, showChannels = false, showMovies = true) }
            composable("categories") { CategoriesScreen(navController, viewModel) }
            composable("settings") { SettingsScreen(navController) }
            composable("providers") { ProviderListScreen(viewModel) }
            composable("add_provider_help", content = Singletons.addProviderHelpDestination)
            composable("pairing") { PairingScreen(viewModel) }
            // Arguments come from the query part of the route, and a missing one becomes an empty
            // string.
            composable("movie_detail?link={link}&providerUrl={providerUrl}&scraperValue={scraperValue}") { entry ->
                val args = entry.arguments
                MovieDetailScreen(
                    link = args?.getString("link").orEmpty(),
                    providerUrl = args?.getString("providerUrl").orEmpty(),
                    scraperValue = args?.getString("scraperValue").orEmpty()
                )
            }
            // Lets the screen hand its clear-all handler up to the top bar.
            composable("watch_history") { WatchHistoryScreen(navController, onClearClickRegistered = { onClearClick = it }) }
            composable("downloads") { DownloadsScreen() }
            composable("donate", content = Singletons.donateDestination)
            composable("about", content = Singletons.aboutDestination)
            composable("bug_report", content = Singletons.bugReportDestination)
            composable("legal/{docType}", content = Singletons.legalDocumentDestination)
            composable("player", content = Singletons.playerDestination)
        }
    }
}
