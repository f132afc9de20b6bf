/*
 * Builds a horizontally scrolling row of text tabs for a ViewPager and keeps the highlighted tab
 * in step with the pager. setViewPager must be called after the pager has its adapter, because it
 * reads the page count and titles once. A tap on a tab moves the pager, the pager's page-change
 * listener calls select, and select recolours every tab and scrolls the strip to the chosen one.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager, one per page, titled with the adapter's page titles. Tapping a
 * tab selects its page, and the selected tab follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    LinearLayout tabsContainer;
    ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // A HorizontalScrollView allows only one child, so every tab goes into this single
        // LinearLayout.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Clearing first lets a repeated call rebuild the tabs instead of adding a second set.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The index is copied into a final local so each click listener keeps its own value;
            // for example, the fourth tab selects page 3.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(32, 0, 32, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The current page is highlighted straight away, because onPageSelected fires only on
        // later changes.
        select(pager.getCurrentItem());
    }

    void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Exactly one tab is selected and drawn black, and the others are grey; a position
            // with no tab leaves every tab grey.
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
        // Centres the selected tab once the tabs are laid out.
        final View selected = tabsContainer.getChildAt(position);
        if (selected != null) {
            // The scroll is posted so that lefts and widths are measured first. For example, a tab
            // 200 wide at left 600 in a strip 400 wide scrolls to 600 - (400 - 200) / 2 = 500.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
