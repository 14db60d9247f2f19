/*
 * Extension properties for a view's screen geometry; boundingBox offsets the view's own width and
 * height by its screenLocation coordinates.
 */
package com.tordetia.iptvminetimebar.utils

import android.graphics.Rect
import android.view.View

val View.screenLocation: IntArray
    get() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return location
    }

val View.boundingBox: Rect
    get() {
        val (x, y) = screenLocation
        return Rect(
            x,
            y,
            x + this.width,
            y + this.height
        )
    }

/**
 * Half the width, measured from the view's own left edge, not from the screen.
 */
val View.center: Float
    get() = this.width.toFloat() / 2
