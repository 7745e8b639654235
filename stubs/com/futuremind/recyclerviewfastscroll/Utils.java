// Stand-in for recyclerviewfastscroll's view utility (served only inside an AndroidX build).
package com.futuremind.recyclerviewfastscroll;

import android.graphics.drawable.Drawable;
import android.view.View;

public class Utils {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
