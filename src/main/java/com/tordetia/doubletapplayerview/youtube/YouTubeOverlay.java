/*
 * Acts as the listener for a DoubleTapPlayerView's seek mode. Start resets the running total and
 * shows the overlay, each progress tap seeks the player and refreshes the label, and finish hides
 * the overlay again. The PlayerView to drive is found among its parent's children when the overlay
 * is attached.
 */
package com.tordetia.doubletapplayerview.youtube;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.tordetia.doubletapplayerview.PlayerDoubleTapListener;
import com.tordetia.doubletapplayerview.R;

/**
 * Seeks the player of its PlayerView (the yt_playerView attribute) by yt_seekSeconds per tap: forward
 * for taps on the right half, back on the left, and shows the seconds sought so far while it does.
 */
public class YouTubeOverlay extends ConstraintLayout implements PlayerDoubleTapListener {

    private final int playerViewRef;
    private final int seekSeconds;
    private final View secondsView;
    private final View triangleContainer;
    private final TextView tvSeconds;
    @Nullable
    private PlayerView playerView;
    private int seconds;

    public YouTubeOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yt_overlay, this, true);
        secondsView = findViewById(R.id.seconds_view);
        triangleContainer = findViewById(R.id.triangle_container);
        tvSeconds = findViewById(R.id.tv_seconds);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YouTubeOverlay, 0, 0);
        playerViewRef = a.getResourceId(R.styleable.YouTubeOverlay_yt_playerView, View.NO_ID);
        // The step is 10 seconds when the attribute is absent.
        seekSeconds = a.getInt(R.styleable.YouTubeOverlay_yt_seekSeconds, 10);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The PlayerView is looked up once, and it must be a sibling under the same parent.
        if (playerView == null && playerViewRef != View.NO_ID && getParent() instanceof View) {
            playerView = ((View) getParent()).findViewById(playerViewRef);
        }
    }

    @Override
    public void onDoubleTapStarted(float posX, float posY) {
        seconds = 0;
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onDoubleTapProgressUp(float posX, float posY) {
        Player player = playerView == null ? null : playerView.getPlayer();
        // Taps made while no player is set are ignored and add nothing to the count.
        if (player == null) return;
        // A tap right of the centre seeks forward; a tap exactly on the centre goes back.
        boolean forward = posX > getWidth() / 2f;
        long step = seekSeconds * 1000L;
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (forward) {
            // Forward seeks are clamped to the duration only when it is known; with C.TIME_UNSET
            // the step is added as is.
            position = duration == C.TIME_UNSET ? position + step : Math.min(duration, position + step);
        } else {
            // Backward seeks stop at 0: at 4000 ms with a 10 s step the player seeks to 0.
            position = Math.max(0, position - step);
        }
        player.seekTo(position);
        // The label counts taps times the step, even when clamping moved the player less.
        seconds += seekSeconds;
        LayoutParams params = (LayoutParams) secondsView.getLayoutParams();
        // Moves the label towards the side that was tapped.
        params.horizontalBias = forward ? 0.85f : 0.15f;
        secondsView.setLayoutParams(params);
        // Flips the arrows to point back for taps on the left side.
        triangleContainer.setRotation(forward ? 0 : 180);
        tvSeconds.setText(getResources().getQuantityString(R.plurals.quick_seek_x_second, seconds, seconds));
    }

    @Override
    public void onDoubleTapFinished() {
        // INVISIBLE keeps the overlay's layout space, so showing it again does not change the
        // parent's layout.
        setVisibility(View.INVISIBLE);
    }
}
