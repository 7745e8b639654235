// Stand-in for recyclerviewfastscroll's view provider base (served only inside an AndroidX build):
// gives a provider its scroller and context; a provider makes the handle and bubble views.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public abstract class ScrollerViewProvider {

    private FastScroller scroller;

    public void setFastScroller(FastScroller scroller) {
        this.scroller = scroller;
    }

    protected Context getContext() {
        return scroller.getContext();
    }

    protected FastScroller getScroller() {
        return scroller;
    }

    public abstract View provideHandleView(ViewGroup parent);

    public abstract TextView provideBubbleTextView();

    public abstract int getBubbleOffset();

    public abstract View provideBubbleView(ViewGroup parent);

    protected abstract ViewBehavior provideHandleBehavior();

    protected abstract ViewBehavior provideBubbleBehavior();
}
