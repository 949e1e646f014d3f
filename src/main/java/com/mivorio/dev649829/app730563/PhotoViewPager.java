/*
 * A ViewPager that adds one package-visible field, activeView; both constructors forward
 * unchanged, so it can be created in code or inflated from XML.
 */
package com.mivorio.dev649829.app730563;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /**
     * The page view being interacted with; cleared when another page is selected.
     */
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
