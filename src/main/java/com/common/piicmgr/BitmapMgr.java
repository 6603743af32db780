package com.common.piicmgr;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads a url into an ImageView; defaultRes shows while loading, for an empty url and on failure. */
public class BitmapMgr {

	public static void loadSmallBitmap(ImageView iv, String url, int defaultRes) {
		loadBitmap(iv, url, defaultRes);
	}

	public static void loadBigBitmap(ImageView iv, String url, int defaultRes) {
		loadBitmap(iv, url, defaultRes);
	}

	public static void loadBitmap(ImageView iv, String url, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, iv, options);
	}
}
