/*
 * Inflates the player module's three generated view bindings from a plain activity's inflater,
 * which fails the test if any layout cannot inflate. It then checks that the player view's
 * exo_progress view is a YouTubeTimeBar.
 */
package com.tordetia.player

import android.app.Activity
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tordetia.iptvminetimebar.YouTubeTimeBar
import com.tordetia.player.databinding.ActivityPlayerBinding
import com.tordetia.player.databinding.CustomControllerBinding
import com.tordetia.player.databinding.DialogQualitySelectorBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class PlayerBindingsTest {
    @Test
    fun bindingsInflateFromTheirLayouts() {
        val inflater = Robolectric.buildActivity(Activity::class.java).setup().get().layoutInflater
        val player = ActivityPlayerBinding.inflate(inflater)
        CustomControllerBinding.inflate(inflater)
        DialogQualitySelectorBinding.inflate(inflater)
        // the player view's controller is custom_controller
        val progress = player.playerView.findViewById<View>(androidx.media3.ui.R.id.exo_progress)
        // A missing exo_progress gives null, which also fails this check.
        assertTrue(progress is YouTubeTimeBar)
    }
}
