/*
 * Drags across a YouTubeTimeBar with a YouTubeTimeBarPreview attached as a scrub listener, and
 * records the scrub callbacks together with the preview's timestamp text at each move. It then
 * checks the positions, the times shown and that the preview is hidden after release.
 */
package com.tordetia.iptvminetimebar

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.media3.ui.TimeBar
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class YouTubeTimeBarTest {
    @Test
    fun dragReportsScrubPositionsAndThePreviewShowsTheTime() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = YouTubeTimeBar(activity, null)
        val preview = YouTubeTimeBarPreview(activity, null)
        val events = mutableListOf<String>()
        // The preview is registered before the recorder, and the expected moves rely on its
        // timestamp already being updated when the recorder reads it.
        bar.addListener(preview)
        bar.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) { events += "start $position" }
            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                events += "move $position ${preview.findViewById<TextView>(R.id.timestamp)?.text}"
            }
            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                events += "stop $position $canceled"
            }
        })
        bar.layout(0, 0, 1000, 40) // the bar runs from x 10 to 990
        bar.setDuration(100_000)
        // Positions scale over the 980 px track: x 10 gives 0, x 500 gives (500 − 10) / 980 ×
        // 100000 = 50000 ms, shown as 00:50, and x 990 gives 100000 ms, shown as 01:40.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 500f,
            MotionEvent.ACTION_MOVE to 990f, MotionEvent.ACTION_UP to 990f).forEach { (action, x) ->
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20f, 0))
        }
        assertEquals(listOf("start 0", "move 50000 00:50", "move 100000 01:40", "stop 100000 false"), events)
        // After the stop, the preview is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, preview.visibility)
    }
}
