/*
 * Opens informational Settings entries through open, which clicks the last "Settings" node, then
 * the entry, and waits for a text the screen shows. The tests check the version text, the donate
 * copy to the clipboard with its toast, the bug report's validation toasts and the share chooser
 * it starts, and that each legal document shows its title once. Tests that leave a focused text
 * field end with back.
 */
package com.tordetia.iptvminepro.ui.screens.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.tordetia.iptvminepro.mainActivityRule
import com.tordetia.iptvminepro.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class InfoScreensTest {
    @get:Rule val rule = mainActivityRule()


    private fun open(entry: String, shows: String) {
        rule.onAllNodesWithText("Settings").onLast().performClick()
        rule.waitFor(entry)
        rule.onNodeWithText(entry).performClick()
        rule.waitFor(shows)
    }

    @Test fun aboutShowsTheVersion() = open("About", "Version 1.0")

    @Test fun donateCopiesTheUpiId() {
        open("Donate", "Copy UPI ID")
        rule.onNodeWithText("Copy UPI ID").performClick()
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's first item must hold exactly DONATE_UPI_ID.
        assertEquals(DONATE_UPI_ID, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("UPI id copied", ShadowToast.getTextOfLatestToast())
    }

    /**
     * hasSetTextAction keeps the label match to editable fields, so a plain text node with the
     * same words is not picked.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    @Test fun bugReportNeedsEveryFieldThenGoesToTheShareSheet() {
        open("Report a Bug", "Submit")
        field("Title").performTextInput("Crash")
        field("Description").performTextInput("It stops")
        rule.onNodeWithText("Submit").performClick()
        // Title and description are filled but no category is chosen, so the category check is the
        // one that refuses.
        assertEquals("Please choose a category", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Playback").performClick()
        rule.onNodeWithText("Submit").performClick()
        // Submit starts a chooser; the ACTION_SEND intent travels inside it as EXTRA_INTENT.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Subject is "[category] title" and the text is "Category: category", a blank line, then
        // the description: Playback and Crash give "[Playback] Crash".
        assertEquals("[Playback] Crash", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Category: Playback\n\nIt stops", send.getStringExtra(Intent.EXTRA_TEXT))
        back()
    }

    // Leaving the screen takes its focused field away: its blinking cursor would keep later tests busy
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test fun bugReportWithoutDescriptionIsRefused() {
        open("Report a Bug", "Submit")
        field("Title").performTextInput("Crash")
        rule.onNodeWithText("Playback").performClick()
        rule.onNodeWithText("Submit").performClick()
        // Title and category are set but the description is empty, and the refusal toast names
        // both title and description.
        assertEquals("Please enter a title and a description", ShadowToast.getTextOfLatestToast())
        back()
    }

    @Test fun eachLegalDocumentShowsItsTitle() {
        listOf("Privacy Policy", "Terms and Conditions", "Disclaimer").forEach { title ->
            open(title, "Legal")
            // The default waitUntil timeout applies here, and it needs exactly one node showing
            // the title.
            rule.waitUntil { rule.onAllNodesWithText(title).fetchSemanticsNodes().size == 1 }
            // Goes back before the next document is opened from Settings.
            back()
        }
    }
}
