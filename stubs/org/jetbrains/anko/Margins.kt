// Stand-in for Anko's `margin` layout-params extension (not the real library): setting it sets all four margins; reading it gives the left margin.
package org.jetbrains.anko

import android.view.ViewGroup

var ViewGroup.MarginLayoutParams.margin: Int
    get() = leftMargin
    set(value) {
        leftMargin = value
        topMargin = value
        rightMargin = value
        bottomMargin = value
    }
