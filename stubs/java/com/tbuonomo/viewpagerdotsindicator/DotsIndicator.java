/*
 * Stand-in for the page-indicator view the home screen uses (DotsIndicator of
 * com.tbuonomo:dotsindicator: the one served version with attachTo, 5.1.0, can't be resolved by
 * Maven, its POM importing a Compose BOM that Maven Central lacks). Only attachTo(ViewPager2) is
 * called: one dot per page, the current page's dot drawn opaque.
 */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class DotsIndicator extends LinearLayout {
  private ViewPager2 pager;

  public DotsIndicator(Context context) {
    this(context, null);
  }

  public DotsIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  public void attachTo(ViewPager2 viewPager2) {
    pager = viewPager2;
    pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        refresh();
      }
    });
    RecyclerView.Adapter<?> adapter = pager.getAdapter();
    if (adapter != null) {
      adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
          refresh();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
          refresh();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
          refresh();
        }
      });
    }
    refresh();
  }

  private void refresh() {
    removeAllViews();
    if (pager == null || pager.getAdapter() == null) {
      return;
    }
    int size = (int) (8 * getResources().getDisplayMetrics().density);
    for (int i = 0; i < pager.getAdapter().getItemCount(); i++) {
      View dot = new View(getContext());
      GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.OVAL);
      shape.setColor(i == pager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
      dot.setBackground(shape);
      LayoutParams params = new LayoutParams(size, size);
      params.setMargins(size / 2, 0, size / 2, 0);
      addView(dot, params);
    }
  }
}
