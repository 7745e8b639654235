/*
 * Builds the default fast-scroll handle and bubble and sizes them by the scroller's orientation.
 * provideHandleView and provideBubbleView keep the views they create in fields. getBubbleOffset,
 * provideBubbleTextView and provideBubbleBehavior read those fields, so both provide calls must
 * come first.
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.R;
import com.futuremind.recyclerviewfastscroll.Utils;

/**
 * Default fast-scroll look: a handle view plus an inflated bubble. getScroller().isVertical()
 * swaps width/height and moves the inset to the horizontal sides.
 */
public class DefaultScrollerViewProvider extends ScrollerViewProvider {

  private View bubble;
  private View handle;

  @Override
  public View provideHandleView(ViewGroup parent) {
    handle = new View(getContext());

    int verticalInset = getScroller().isVertical() ? 0 : getContext().getResources()
        .getDimensionPixelSize(R.dimen.fastscroll__handle_inset);
    int horizontalInset = getScroller().isVertical() ? getContext().getResources()
        .getDimensionPixelSize(R.dimen.fastscroll__handle_inset) : 0;
    // The inset sits across the bar's thickness, so the drawn bar is two insets thinner than the
    // touch area that the layout params give.
    InsetDrawable handleDrawable = new InsetDrawable(ContextCompat
        .getDrawable(getContext(), R.drawable.fastscroll__default_handle),
        horizontalInset, verticalInset, horizontalInset, verticalInset);
    Utils.setBackground(handle, handleDrawable);

    int width = getContext().getResources().getDimensionPixelSize(getScroller().isVertical()
        ? R.dimen.fastscroll__handle_clickable_width
        : R.dimen.fastscroll__handle_height);
    int height = getContext().getResources().getDimensionPixelSize(getScroller().isVertical()
        ? R.dimen.fastscroll__handle_height
        : R.dimen.fastscroll__handle_clickable_width);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
    handle.setLayoutParams(layoutParams);

    return handle;
  }

  @Override
  public TextView provideBubbleTextView() {
    return (TextView) bubble;
  }

  @Override
  public int getBubbleOffset() {
    // The bubble's far edge lands on the handle's middle. A 48 px handle and a 40 px bubble give
    // 24 - 40 = -16, and the cast truncates toward zero, so 23.5 - 40 also gives -16. Both views
    // must be laid out first, or their sizes read 0.
    return (int) ((getScroller().isVertical()
        ? handle.getHeight() / 2f - bubble.getHeight()
        : handle.getWidth() / 2f - bubble.getWidth()));
  }

  @Override
  public View provideBubbleView(ViewGroup parent) {
    // The parent only supplies layout params; attaching the view is left to the caller.
    bubble = LayoutInflater.from(getContext())
        .inflate(R.layout.fastscroll__default_bubble, parent, false);
    return bubble;
  }

  @Override
  protected ViewBehavior provideHandleBehavior() {
    return null;
  }

  @Override
  protected ViewBehavior provideBubbleBehavior() {
    // Pivots of 1 put the animation's pivot at the bubble's bottom-right corner.
    return new DefaultBubbleBehavior(new VisibilityAnimationManager.Builder(bubble)
        .withPivotX(1f).withPivotY(1f).build());
  }
}
