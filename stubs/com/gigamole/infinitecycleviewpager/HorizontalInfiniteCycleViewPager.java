// Replacement for the infinite cycle pager library's horizontal pager, which no package registry
// here serves: androidx's horizontal ViewPager, which pages through the adapter's pages.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Paging stops at the first and last page, unlike the library's pager, which cycles on endlessly.
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {
    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
