package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

// Stand-in for the forked ViewPagerIndicator's text-only tab bar: a TabPageIndicator whose tabs show getPageTitle.
public class TextTabPageIndicator extends TabPageIndicator {

	public TextTabPageIndicator(Context context) {
		super(context);
	}

	public TextTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
