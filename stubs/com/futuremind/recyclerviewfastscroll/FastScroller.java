// Stand-in for the fast-scroller view of com.futuremind's recyclerviewfastscroll (served here only
// inside an AndroidX build): isVertical() tells whether it scrolls vertically.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.widget.LinearLayout;

public class FastScroller extends LinearLayout {

    public FastScroller(Context context) {
        super(context);
    }

    public boolean isVertical() {
        return getOrientation() == VERTICAL;
    }
}
