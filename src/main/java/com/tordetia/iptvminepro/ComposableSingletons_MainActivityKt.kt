/*
 * Holds fixed composable lambdas as properties of one object, so each is built once and the same
 * instance is returned on every access. The root pair wraps MainApp in IPTVMineProTheme. The icon
 * lambdas draw either Material vector icons or drawable resources loaded through painterResource.
 * The empty lambdas fill slots that take a composable but should show nothing. The destination
 * lambdas are AnimatedContentScope extensions that receive a NavBackStackEntry and map navigation
 * routes to screens, and only the legal document destination reads that entry.
 */
package com.tordetia.iptvminepro

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Movie
import androidx.compose.material.icons.outlined.Tv
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

import com.tordetia.iptvminepro.ui.screens.common.PlayerScreen
import com.tordetia.iptvminepro.ui.screens.provider.AddProviderHelpScreen
import com.tordetia.iptvminepro.ui.screens.settings.AboutScreen
import com.tordetia.iptvminepro.ui.screens.settings.BugReportScreen
import com.tordetia.iptvminepro.ui.screens.settings.DonateScreen
import com.tordetia.iptvminepro.ui.screens.settings.LegalDocumentScreen
import com.tordetia.iptvminepro.ui.theme.IPTVMineProTheme

/**
 * Composable lambdas that capture no state, held once as singletons
 * for reuse by MainActivity.kt (icons, empty slots and screen entries).
 */
@Suppress("unused")
object ComposableSingletons_MainActivityKt {

    /**
     * Calls MainApp with no arguments; themedAppContent passes this same instance to the theme as
     * its content, so the whole app UI runs inside IPTVMineProTheme.
     */
    internal val appContent: @Composable () -> Unit =
        {
            MainApp()
        }

    // ── Theme wrapper ───────────────────────────────────────────────────
    internal val themedAppContent: @Composable () -> Unit =
        { IPTVMineProTheme(content = appContent) }

    // ── Icons ───────────────────────────────────────────────────────────
    internal val homeIcon: @Composable () -> Unit =
        { Icon(painterResource(id = R.drawable.ic_home), contentDescription = null) }

    /**
     * The icons in this group pass contentDescription = null, which marks them as decorative and
     * hides them from accessibility services.
     */
    internal val liveTvIcon: @Composable () -> Unit =
        { Icon(Icons.Outlined.Tv, contentDescription = null) }

    internal val moviesIcon: @Composable () -> Unit =
        { Icon(Icons.Outlined.Movie, contentDescription = null) }

    /**
     * Drawable-backed icons are resolved during composition by painterResource, so the resource id
     * must point to a drawable the painter can load.
     */
    internal val categoriesIcon: @Composable () -> Unit =
        { Icon(painterResource(id = R.drawable.ic_category), contentDescription = null) }

    internal val settingsIcon: @Composable () -> Unit =
        { Icon(painterResource(id = R.drawable.ic_settings), contentDescription = null) }

    // ── Empty content slots ─────────────────────────────────────────────
    internal val noNavigationIcon: @Composable () -> Unit = {}

    /**
     * Renders nothing; like the other empty lambdas that follow, it is a shared no-op for a
     * parameter that takes a composable.
     */
    internal val lambda1457505021: @Composable () -> Unit = {}

    internal val lambda550749892: @Composable () -> Unit = {}

    internal val lambda51004980: @Composable () -> Unit = {}

    internal val lambda229487658: @Composable () -> Unit = {}

    internal val lambda2021341940: @Composable () -> Unit = {}

    internal val lambda964577406: @Composable () -> Unit = {}

    internal val lambda1471495953: @Composable () -> Unit = {}

    internal val lambda245345134: @Composable () -> Unit = {}

    internal val lambda639758658: @Composable () -> Unit = {}

    internal val lambda2015728265: @Composable () -> Unit = {}

    internal val lambda2040826908: @Composable () -> Unit = {}

    internal val lambda575889703: @Composable () -> Unit = {}

    internal val lambda565135522: @Composable () -> Unit = {}

    internal val lambda1550252074: @Composable () -> Unit = {}

    internal val lambda1235364608: @Composable () -> Unit = {}

    internal val lambda302413172: @Composable () -> Unit = {}

    /**
     * The AutoMirrored arrow flips in right-to-left layouts. It is fixed at 20.dp, unlike the
     * other icons, which keep Icon's default size.
     */
    internal val backIcon: @Composable () -> Unit =
        {
            Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            modifier = Modifier.size(20.dp),
        )
    }

    /**
     * The explicit white tint overrides the content colour Icon would otherwise inherit from its
     * surroundings. The pair and help icons below do the same.
     */
    internal val clearAllIcon: @Composable () -> Unit =
        {
            Icon(
            Icons.Default.Delete,
            contentDescription = "Clear All",
            tint = Color.White,
        )
    }

    internal val pairWithTvIcon: @Composable () -> Unit =
        {
            Icon(
            Icons.Outlined.Tv,
            contentDescription = "Pair with TV",
            tint = Color.White,
        )
    }

    internal val helpIcon: @Composable () -> Unit =
        {
            Icon(
            Icons.Outlined.Info,
            contentDescription = "Help",
            tint = Color.White,
        )
    }

    /**
     * Unlike the decorative bottom icons, this icon carries a description and keeps the default
     * tint.
     */
    internal val searchIcon: @Composable () -> Unit =
        {
            Icon(painterResource(id = R.drawable.ic_search), contentDescription = "Search")
        }

    // ── Navigation destinations ─────────────────────────────────────────
    internal val donateDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { DonateScreen() }

    /**
     * Like the other destinations except the legal document one, this ignores the back stack entry
     * and calls the screen with no arguments.
     */
    internal val aboutDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { AboutScreen() }

    internal val bugReportDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { BugReportScreen() }

    /**
     * Reads "docType" from the entry's arguments Bundle. If the Bundle is null or has no such key,
     * the elvis fallback applies, so a route without the argument passes "privacy" to
     * LegalDocumentScreen.
     */
    internal val legalDocumentDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { backStackEntry: NavBackStackEntry ->
            val docType =
                backStackEntry.arguments?.getString("docType") ?: "privacy"
            LegalDocumentScreen(docType)
        }

    /**
     * PlayerScreen takes nothing from the back stack entry, so the route carries no data to it
     * here.
     */
    internal val playerDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { PlayerScreen() }

    internal val addProviderHelpDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { AddProviderHelpScreen() }
}
