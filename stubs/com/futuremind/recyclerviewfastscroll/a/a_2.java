// Stand-in for recyclerviewfastscroll's bubble behaviour (served only inside an AndroidX build):
// a behaviour that animates the bubble through the given visibility animation.
package com.futuremind.recyclerviewfastscroll.a;

public class a_2 extends d {

    final e animation;

    public a_2(e animation) {
        this.animation = animation;
    }
}
