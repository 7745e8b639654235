/*
 * Runs the default provider once with a vertical scroller and once with a horizontal one. Each
 * round checks the swapped handle size, where the background inset lands, the bubble offset from
 * laid-out sizes and both behaviours.
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.futuremind.recyclerviewfastscroll.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultScrollerViewProviderTest {

    @Test
    public void handleAndBubbleFollowScrollerOrientation() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int inset = resources.getDimensionPixelSize(R.dimen.fastscroll__handle_inset);
        int thickness = resources.getDimensionPixelSize(R.dimen.fastscroll__handle_clickable_width);
        int length = resources.getDimensionPixelSize(R.dimen.fastscroll__handle_height);
        for (boolean vertical : new boolean[] {true, false}) {
            // Each round gets a fresh scroller and provider, since the provider keeps the views it
            // last made.
            FastScroller scroller = new FastScroller(RuntimeEnvironment.getApplication());
            scroller.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            DefaultScrollerViewProvider look = new DefaultScrollerViewProvider();
            look.setFastScroller(scroller);

            View handle = look.provideHandleView(scroller);
            assertEquals(vertical ? thickness : length, handle.getLayoutParams().width);
            assertEquals(vertical ? length : thickness, handle.getLayoutParams().height);
            Rect padding = new Rect();
            // InsetDrawable adds its insets to the padding it reports, so this reads the inset
            // back.
            handle.getBackground().getPadding(padding);
            assertEquals(vertical ? new Rect(inset, 0, inset, 0) : new Rect(0, inset, 0, inset), padding);

            TextView bubble = (TextView) look.provideBubbleView(scroller);
            assertSame(bubble, look.provideBubbleTextView());
            // Laying out by hand gives the views real sizes. With a 40 px tall bubble, a vertical
            // handle of length L expects L/2 - 40.
            handle.layout(0, 0, handle.getLayoutParams().width, handle.getLayoutParams().height);
            bubble.layout(0, 0, 60, 40);
            assertEquals(length / 2 - (vertical ? 40 : 60), look.getBubbleOffset());

            assertNull(look.provideHandleBehavior());
            // The fields read here are package-private, which the test can reach only from this
            // package.
            assertSame(bubble, ((DefaultBubbleBehavior) look.provideBubbleBehavior()).animationManager.view);
        }
    }
}
