// Stand-in for recyclerviewfastscroll's visibility animation (served only inside an AndroidX
// build): holds the animated view and its pivot, as fractions of the view's size.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.view.View;

/**
 * This only stores the view and pivots; the library class also runs the show and hide animations.
 */
public class VisibilityAnimationManager {

    final View view;
    final float pivotX;
    final float pivotY;

    VisibilityAnimationManager(Builder builder) {
        view = builder.view;
        pivotX = builder.pivotX;
        pivotY = builder.pivotY;
    }

    public static class Builder {

        private final View view;
        private float pivotX = 0.5f;
        private float pivotY = 0.5f;

        public Builder(View view) {
            this.view = view;
        }

        public Builder withPivotX(float pivotXRelative) {
            pivotX = pivotXRelative;
            return this;
        }

        public Builder withPivotY(float pivotYRelative) {
            pivotY = pivotYRelative;
            return this;
        }

        public VisibilityAnimationManager build() {
            return new VisibilityAnimationManager(this);
        }
    }
}
