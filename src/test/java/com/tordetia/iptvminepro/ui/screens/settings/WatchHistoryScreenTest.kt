/*
 * Tests the Watch History screen. open writes entries straight into WatchHistoryRepository, then
 * goes to Settings > Watch History and waits until every title shows. shown reads the displayed
 * titles, stored reads titles back from the repository, and navController finds the app's
 * NavController by reflection so a test can check the route and arguments that a click on an entry
 * reaches. The tests cover newest-first order, removing one entry, and Clear All acting only after
 * its confirmation.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tordetia.iptvminepro.MainActivity
import com.tordetia.iptvminepro.mainActivityRule
import com.tordetia.player.WatchHistoryEntry
import com.tordetia.player.WatchHistoryRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class WatchHistoryScreenTest {
    @get:Rule val rule = mainActivityRule()

    /**
     * The link holds the title, so each title saved gets its own link, the key the repository
     * keeps one entry per.
     */
    private fun link(title: String) = "https://site.test/watch?t=$title&s=1"

    // Saves the titles, oldest first, then opens Settings > Watch History.
    private fun open(vararg titles: String) {
        // The last argument is the entry's time: 1000 plus the index, so later titles are newer.
        // open("Alien", "Dune") gives Alien 1000 and Dune 1001, and Dune is listed first.
        titles.forEachIndexed { i, t ->
            WatchHistoryRepository.saveEntry(rule.activity, WatchHistoryEntry(link(t), t, "", "http://localhost/vega", "films", 30_000, 60_000, 1000L + i))
        }
        rule.onAllNodesWithText("Settings").onLast().performClick()
        until { rule.onAllNodesWithText("Watch History").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Watch History").performClick()
        // Only nodes saying "Dune" or "Alien" are counted, so open works only for these two
        // titles.
        until { shown().size == titles.size }
    }

    private fun until(check: () -> Boolean) = rule.waitUntil(10_000, check)

    /**
     * Each node's Text property is a list; its first string is taken, in the order the nodes are
     * fetched, which the tests compare as display order.
     */
    private fun shown() = rule.onAllNodes(hasText("Dune") or hasText("Alien")).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.Text].first().text }

    private fun stored() = WatchHistoryRepository.getWatchHistory(rule.activity).map { it.title }

    // NavHost's controller observes the activity's lifecycle: the observer holds it.
    private fun navController(): NavController {
        // Reads LifecycleRegistry's private observerMap through reflection; iterating it yields
        // observer-to-state entries. The unchecked cast and the field name both depend on androidx
        // internals.
        val map = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }
            .get(rule.activity.lifecycle) as Iterable<Map.Entry<Any, Any>>
        // Takes the first observer with a field declared exactly as NavController; a field typed
        // as a subclass is not matched, and if no observer has one, firstNotNullOf throws.
        return map.firstNotNullOf { (observer, _) ->
            observer.javaClass.declaredFields.find { it.type == NavController::class.java }
                ?.apply { isAccessible = true }?.get(observer) as NavController?
        }
    }

    @Test fun showsNewestFirstAndOpensTheMovieDetail() {
        open("Alien", "Dune")
        assertEquals(listOf("Dune", "Alien"), shown())
        rule.onNodeWithText("Dune").performClick()
        // The route can carry query arguments after '?', so here only its start is checked, and
        // the assertion below compares the part before '?'.
        until { navController().currentBackStackEntry?.destination?.route?.startsWith("movie_detail") == true }
        val entry = navController().currentBackStackEntry!!
        assertEquals("movie_detail", entry.destination.route!!.substringBefore('?'))
        // The back stack entry's arguments must carry the saved link, provider URL and scraper
        // value unchanged.
        assertEquals(listOf(link("Dune"), "http://localhost/vega", "films"),
            listOf("link", "providerUrl", "scraperValue").map { entry.arguments!!.getString(it) })
    }

    @Test fun removeDeletesThatEntry() {
        open("Alien", "Dune")
        // The first Remove button belongs to the top entry, Dune, the newest.
        rule.onAllNodesWithContentDescription("Remove")[0].performClick()
        until { shown() == listOf("Alien") }
        assertEquals(listOf("Alien"), stored())
        assertEquals("Removed from history", ShadowToast.getTextOfLatestToast())
    }

    @Test fun clearAllEmptiesItOnlyAfterTheConfirm() {
        open("Dune")
        // The content description "Clear All" is the screen action; the dialog's confirm button
        // carries the same words as text.
        rule.onNodeWithContentDescription("Clear All").performClick()
        until { rule.onAllNodesWithText("Cancel").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Cancel").performClick()
        until { rule.onAllNodesWithText("Cancel").fetchSemanticsNodes().isEmpty() }
        // Cancel closes the dialog and leaves the list as it was.
        assertEquals(listOf("Dune"), shown())
        rule.onNodeWithContentDescription("Clear All").performClick()
        until { rule.onAllNodesWithText("Clear All").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Clear All").performClick()
        until { rule.onAllNodesWithText("No watch history yet").fetchSemanticsNodes().isNotEmpty() }
        // Only the confirmed Clear All empties the repository.
        assertEquals(emptyList<String>(), stored())
    }
}
