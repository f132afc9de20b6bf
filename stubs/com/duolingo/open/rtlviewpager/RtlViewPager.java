// Stand-in for the rtl-viewpager library, which no registry here serves: the app lays out left to
// right only, so a plain androidx ViewPager does its work.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Unlike the library, pages are never mirrored for right-to-left layouts.
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
