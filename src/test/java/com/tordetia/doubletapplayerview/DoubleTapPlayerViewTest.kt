/*
 * Checks that a double tap on the player layout seeks the ExoPlayer ten seconds forward on the
 * right half of the view and ten seconds back on the left. The doubleTap helper builds the two-tap
 * gesture from raw MotionEvents and sends it to the root view. Between steps, the main looper is
 * driven so that the seeks and any delayed gesture work take effect before positions are read.
 */
package com.tordetia.doubletapplayerview

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tordetia.player.databinding.ActivityPlayerBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class DoubleTapPlayerViewTest {
    /**
     * Sends two taps at the same x: down at 0 ms and up at 50 ms, then down at 150 ms and up at
     * 200 ms after now, all at a third of the view's height. There is a 100 ms gap between the
     * first up and the second down.
     */
    private fun doubleTap(root: View, x: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP,
            150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP).forEach { (dt, action) ->
            val down = if (dt < 100) t else t + 150
            // Each event's downTime is the start of its own tap. Offsets below 100 ms share t, and
            // the later pair shares t + 150, as a real gesture reports it.
            root.dispatchTouchEvent(MotionEvent.obtain(down, t + dt, action, x, root.height / 3f, 0))
        }
    }

    @Test
    fun doubleTapSeeksForwardOnTheRightHalfAndBackOnTheLeft() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val binding = ActivityPlayerBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        val player = ExoPlayer.Builder(activity).build()
        binding.playerView.player = player
        player.seekTo(60_000)
        shadowOf(Looper.getMainLooper()).idle()

        doubleTap(binding.root, binding.root.width * 0.75f)
        // A double tap on the right half (x at 75% of the width) moves the player from 60,000 to
        // 70,000 ms.
        assertEquals(70_000, player.currentPosition)
        // Runs one second of looper time between the two gestures, so any delayed work left by the
        // first one has run before the second starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        doubleTap(binding.root, binding.root.width * 0.25f)
        // A double tap on the left quarter moves the player back from 70,000 to 60,000 ms.
        assertEquals(60_000, player.currentPosition)
        player.release()
    }
}
