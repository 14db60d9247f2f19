package com.tordetia.doubletapplayerview;

/**
 * Callback interface for double-tap events on the player.
 * Every method has an empty default implementation.
 */
public interface PlayerDoubleTapListener {

    /**
     * Called when the user starts double tapping the player.
     *
     * @param posX of Double Tap
     * @param posY of Double Tap
     */
    default void onDoubleTapStarted(float posX, float posY) {

    }

    /**
     * Called while a double tap is in progress, for progress going down.
     *
     * @param posX of Double Tap
     * @param posY of Double Tap
     */
    default void onDoubleTapProgressDown(float posX, float posY) {

    }

    /**
     * Called while a double tap is in progress, for progress going up.
     *
     * @param posX of Double Tap
     * @param posY of Double Tap
     */
    default void onDoubleTapProgressUp(float posX, float posY) {

    }

    /**
     * Called when the double tap has finished.
     */
    default void onDoubleTapFinished() {

    }

}
