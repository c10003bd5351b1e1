/*
 * Stand-in for the page-indicator view the intro screen uses (PageIndicatorView of
 * com.romandanylyk:pageindicatorview, which Maven Central does not serve). Only setCount and
 * setSelection are called: one dot per page, the selected page's dot drawn opaque.
 */
package com.rd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PageIndicatorView extends LinearLayout {
  private int count;
  private int selection;

  public PageIndicatorView(Context context) {
    this(context, null);
  }

  public PageIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  public void setCount(int count) {
    this.count = Math.max(count, 0);
    if (selection >= this.count) {
      selection = Math.max(this.count - 1, 0);
    }
    refresh();
  }

  public int getCount() {
    return count;
  }

  public void setSelection(int position) {
    if (position < 0 || position >= count) {
      return;
    }
    selection = position;
    refresh();
  }

  public int getSelection() {
    return selection;
  }

  private void refresh() {
    removeAllViews();
    int size = (int) (8 * getResources().getDisplayMetrics().density);
    for (int i = 0; i < count; i++) {
      View dot = new View(getContext());
      GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.OVAL);
      shape.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
      dot.setBackground(shape);
      LayoutParams params = new LayoutParams(size, size);
      params.setMargins(size / 2, 0, size / 2, 0);
      addView(dot, params);
    }
  }
}
