package com.tordetia.iptvminetimebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.media3.ui.TimeBar
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A flat bar (played, buffered, unplayed) with a round scrubber; a drag scrubs and tells its
 * OnScrubListeners where.
 */
class YouTubeTimeBar(context: Context, attrs: AttributeSet?) : View(context, attrs), TimeBar {

    private val listeners = CopyOnWriteArraySet<TimeBar.OnScrubListener>()
    private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bufferedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unplayedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scrubberPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scrubberSizeEnabled: Float
    private val scrubberSizeDragged: Float
    private val barHeight = 4 * resources.displayMetrics.density
    private var position = 0L
    private var bufferedPosition = 0L
    private var duration = 0L
    private var scrubbing = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.YouTubeTimeBar)
        playedPaint.color = a.getColor(R.styleable.YouTubeTimeBar_yt_played_color, Color.RED)
        bufferedPaint.color = a.getColor(R.styleable.YouTubeTimeBar_yt_buffered_color, 0x66FFFFFF)
        unplayedPaint.color = a.getColor(R.styleable.YouTubeTimeBar_yt_unplayed_color, 0x33FFFFFF)
        scrubberPaint.color = a.getColor(R.styleable.YouTubeTimeBar_yt_scrubber_color, Color.RED)
        scrubberSizeEnabled = a.getDimension(R.styleable.YouTubeTimeBar_yt_scrubber_size_enabled, 3 * barHeight)
        scrubberSizeDragged = a.getDimension(R.styleable.YouTubeTimeBar_yt_scrubber_size_dragged, 5 * barHeight)
        a.recycle()
    }

    private val barLeft get() = paddingLeft + scrubberSizeDragged / 2
    private val barWidth get() = (width - paddingRight - scrubberSizeDragged / 2 - barLeft).coerceAtLeast(1f)

    /** The x of [positionMs] on this bar, in local pixels. */
    fun xOf(positionMs: Long): Float =
        barLeft + if (duration <= 0) 0f else barWidth * positionMs.coerceIn(0, duration) / duration

    private fun positionAt(x: Float): Long = ((x - barLeft) / barWidth * duration).toLong().coerceIn(0, duration)

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        val top = cy - barHeight / 2
        val bottom = cy + barHeight / 2
        canvas.drawRect(barLeft, top, barLeft + barWidth, bottom, unplayedPaint)
        canvas.drawRect(barLeft, top, xOf(bufferedPosition), bottom, bufferedPaint)
        val x = xOf(position)
        canvas.drawRect(barLeft, top, x, bottom, playedPaint)
        if (isEnabled) {
            canvas.drawCircle(x, cy, (if (scrubbing) scrubberSizeDragged else scrubberSizeEnabled) / 2, scrubberPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = scrubberSizeDragged.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || duration <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scrubbing = true
                parent?.requestDisallowInterceptTouchEvent(true)
                position = positionAt(event.x)
                listeners.forEach { it.onScrubStart(this, position) }
            }
            MotionEvent.ACTION_MOVE -> if (scrubbing) {
                position = positionAt(event.x)
                listeners.forEach { it.onScrubMove(this, position) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scrubbing) {
                scrubbing = false
                parent?.requestDisallowInterceptTouchEvent(false)
                val canceled = event.actionMasked == MotionEvent.ACTION_CANCEL
                listeners.forEach { it.onScrubStop(this, position, canceled) }
            }
        }
        invalidate()
        return true
    }

    override fun addListener(listener: TimeBar.OnScrubListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: TimeBar.OnScrubListener) {
        listeners.remove(listener)
    }

    override fun setKeyTimeIncrement(time: Long) {}

    override fun setKeyCountIncrement(count: Int) {}

    override fun setPosition(position: Long) {
        if (!scrubbing) this.position = position
        invalidate()
    }

    override fun setBufferedPosition(bufferedPosition: Long) {
        this.bufferedPosition = bufferedPosition
        invalidate()
    }

    override fun setDuration(duration: Long) {
        this.duration = duration.coerceAtLeast(0)
        invalidate()
    }

    override fun getPreferredUpdateDelay(): Long =
        if (duration <= 0 || width == 0) 1000L else (duration / barWidth).toLong().coerceIn(50, 1000)

    override fun setAdGroupTimesMs(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?, adGroupCount: Int) {}
}
