package com.tordetia.iptvminetimebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.media3.common.util.Util
import androidx.media3.ui.TimeBar
import com.tordetia.iptvminetimebar.utils.boundingBox
import com.tordetia.iptvminetimebar.utils.center
import java.util.Formatter
import java.util.Locale

/**
 * Shown above a [YouTubeTimeBar] while it is scrubbed (add it as the bar's listener), centred on
 * the scrub position and showing its time.
 */
class YouTubeTimeBarPreview(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    TimeBar.OnScrubListener {

    private val timestamp: TextView
    private val builder = StringBuilder()
    private val formatter = Formatter(builder, Locale.getDefault())

    init {
        LayoutInflater.from(context).inflate(R.layout.yt_timebar_preview, this, true)
        timestamp = findViewById<TextView>(R.id.timestamp)!!
    }

    private fun show(timeBar: TimeBar, position: Long) {
        timestamp.text = Util.getStringForTime(builder, formatter, position)
        val parentView = parent as? View
        if (timeBar is YouTubeTimeBar && parentView != null) {
            val x = timeBar.boundingBox.left + timeBar.xOf(position) - parentView.boundingBox.left - center
            this.x = x.coerceIn(0f, (parentView.width - width).coerceAtLeast(0).toFloat())
        }
        visibility = View.VISIBLE
    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) = show(timeBar, position)

    override fun onScrubMove(timeBar: TimeBar, position: Long) = show(timeBar, position)

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        visibility = View.INVISIBLE
    }
}
