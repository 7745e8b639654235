package com.futuremind.recyclerviewfastscroll.a;

import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.R;

/**
 * Default fast-scroll look: a handle view plus an inflated bubble. f().a() true means vertical,
 * which swaps width/height and moves the inset to the horizontal sides.
 */
public class b extends c {

  private View a;
  private View b;

  @Override
  public View a(ViewGroup parent) {
    b = new View(e());

    int verticalInset = f().a() ? 0 : e().getResources()
        .getDimensionPixelSize(R.dimen.fastscroll__handle_inset);
    int horizontalInset = f().a() ? e().getResources()
        .getDimensionPixelSize(R.dimen.fastscroll__handle_inset) : 0;
    InsetDrawable handleDrawable = new InsetDrawable(ContextCompat
        .getDrawable(e(), R.drawable.fastscroll__default_handle),
        horizontalInset, verticalInset, horizontalInset, verticalInset);
    com.futuremind.recyclerviewfastscroll.d.a(b, handleDrawable);

    int width = e().getResources().getDimensionPixelSize(f().a()
        ? R.dimen.fastscroll__handle_clickable_width
        : R.dimen.fastscroll__handle_height);
    int height = e().getResources().getDimensionPixelSize(f().a()
        ? R.dimen.fastscroll__handle_height
        : R.dimen.fastscroll__handle_clickable_width);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
    b.setLayoutParams(layoutParams);

    return b;
  }

  @Override
  public TextView a() {
    return (TextView) a;
  }

  @Override
  public int b() {
    // Offset is half the handle minus the full bubble size, so the bubble's far edge sits at the
    // handle centre; e.g. handle 40 and bubble 60 give -40. Needs both views laid out first, else
    // sizes are 0.
    int bubbleOffset = (int) ((f().a()
        ? b.getHeight() / 2f - a.getHeight()
        : b.getWidth() / 2f - a.getWidth()));
    return bubbleOffset;
  }

  @Override
  public View b(ViewGroup parent) {
    a = LayoutInflater.from(e())
        .inflate(R.layout.fastscroll__default_bubble, parent, false);
    return a;
  }

  @Override
  protected d c() {
    // Null here means the handle gets no state animation.
    return null;
  }

  @Override
  protected d d() {
    return new a_2(new e.b(a)
        .a(1f).b(1f).a());
  }
}
