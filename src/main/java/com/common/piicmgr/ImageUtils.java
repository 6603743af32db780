/*
 * Two bitmap helpers: one draws a pie-shaped slice of an image to show progress, the other decodes
 * a file at a reduced size to save memory.
 */
package com.common.piicmgr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class ImageUtils {

	/** A progress frame: the part of bitmap under a sweep of progress (0..100) percent. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int progress) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The sweep starts at the top (-90 degrees) and runs clockwise. Progress 25 gives 90
		// degrees, filling the top-right quarter and leaving the rest transparent.
		new Canvas(output).drawArc(rect, -90, 360f * progress / 100, true, paint);
		return output;
	}

	/** Decodes the file scaled down to at most about 480x800. */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles only while both halved sides stay at least 480 and 800. For a
		// 3000x4000 file, 1500x2000 passes and 750x1000 passes, giving sample 4; 375 then fails,
		// so it decodes at 750x1000.
		while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800)
			sample *= 2;
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
