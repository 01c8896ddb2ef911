// Stand-in for android-observablescrollview 1.6.0 (com.github.ksoichiro), served only on the old
// support library: the direction of the last scroll gesture.
package com.github.ksoichiro.android.observablescrollview;

public enum ScrollState {
    /** Not scrolled. */
    STOP,
    /** The content moved up: the user reads on. */
    UP,
    /** The content moved down: the user went back. */
    DOWN
}
