package com.tordetia.iptvminepro

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import kotlinx.coroutines.test.StandardTestDispatcher

/**
 * MainActivity's compose rule: effects resume on the main thread, where the app shows its toasts, and
 * the ViewModel factory forgets the Application of an earlier test (with its providers).
 */
@OptIn(ExperimentalTestApi::class)
fun mainActivityRule() = createAndroidComposeRule<MainActivity>(StandardTestDispatcher()).also {
    AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
}

/** Waits until some node shows the text. */
fun ComposeTestRule.waitFor(text: String) = waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
