// Stand-in for recyclerviewfastscroll's bubble behaviour (served only inside an AndroidX build):
// holds the bubble's visibility animation.
package com.futuremind.recyclerviewfastscroll.viewprovider;

public class DefaultBubbleBehavior implements ViewBehavior {

    final VisibilityAnimationManager animationManager;

    public DefaultBubbleBehavior(VisibilityAnimationManager animationManager) {
        this.animationManager = animationManager;
    }
}
