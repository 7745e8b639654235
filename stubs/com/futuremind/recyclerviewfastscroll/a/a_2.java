// Stand-in for recyclerviewfastscroll's bubble behaviour (served only inside an AndroidX build):
// holds the bubble's visibility animation.
package com.futuremind.recyclerviewfastscroll.a;

public class a_2 extends d {

    final e animation;

    public a_2(e animation) {
        this.animation = animation;
    }
}
