// Stand-in for recyclerviewfastscroll's view utility (served only inside an AndroidX build).
package com.futuremind.recyclerviewfastscroll;

import android.graphics.drawable.Drawable;
import android.view.View;

public class d {

    public static void a(View view, Drawable background) {
        view.setBackground(background);
    }
}
