// Stand-in for recyclerviewfastscroll's visibility animation (served only inside an AndroidX
// build): holds the animated view and its pivot, as fractions of the view's size.
package com.futuremind.recyclerviewfastscroll.a;

import android.view.View;

public class e {

    final View view;
    final float pivotX;
    final float pivotY;

    e(b builder) {
        view = builder.view;
        pivotX = builder.pivotX;
        pivotY = builder.pivotY;
    }

    public static class b {

        private final View view;
        private float pivotX = 0.5f;
        private float pivotY = 0.5f;

        public b(View view) {
            this.view = view;
        }

        public b a(float pivotXRelative) {
            pivotX = pivotXRelative;
            return this;
        }

        public b b(float pivotYRelative) {
            pivotY = pivotYRelative;
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
