// Stand-in for recyclerviewfastscroll's view provider base (served only inside an AndroidX build):
// gives a provider its scroller and context; a provider makes the handle and bubble views.
package com.futuremind.recyclerviewfastscroll.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public abstract class c {

    private FastScroller scroller;

    public void setFastScroller(FastScroller scroller) {
        this.scroller = scroller;
    }

    protected Context e() {
        return scroller.getContext();
    }

    protected FastScroller f() {
        return scroller;
    }

    public abstract View a(ViewGroup parent);

    public abstract TextView a();

    public abstract int b();

    public abstract View b(ViewGroup parent);

    protected abstract d c();

    protected abstract d d();
}
