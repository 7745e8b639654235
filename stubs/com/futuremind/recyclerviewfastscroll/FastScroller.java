// Stand-in for the fast-scroller view of com.futuremind's recyclerviewfastscroll (served here only
// inside an AndroidX build, under other names): a() tells whether it scrolls vertically.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.widget.LinearLayout;

public class FastScroller extends LinearLayout {

    public FastScroller(Context context) {
        super(context);
    }

    public boolean a() {
        return getOrientation() == VERTICAL;
    }
}
