package com.tordetia.iptvminepro

import androidx.compose.ui.test.ExperimentalTestApi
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
