/*
 * Returns absolute paths of the image and voice directories in the app's internal files area or
 * its external files area. Each call runs mkdirs so the directory exists where possible.
 * saveBitmap writes JPEG files into the internal image directory.
 */
package com.pellevo.hospital.ui.utile;

import android.graphics.Bitmap;

import com.pellevo.hospital.ui.MainApplication;

import java.io.File;
import java.io.FileOutputStream;

/** 缓存目录（不存在时创建） */
public class FileUtil {

	/** 应用私有的图片目录 */
	public static String getImageCachePathPrivate() {
		return getDir(new File(MainApplication.mainContext.getFilesDir(), "image"));
	}

	/** 外部存储的图片目录 */
	public static String getImageCachePathPublic() {
		return getDir(new File(MainApplication.mainContext.getExternalFilesDir(null), "image"));
	}

	/** 语音目录 */
	public static String getVoiceCacheFilePath() {
		return getDir(new File(MainApplication.mainContext.getFilesDir(), "voice"));
	}

	private static String getDir(File dir) {
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 保存为私有图片目录下的 name.jpg，返回路径；失败返回 null */
	public static String saveBitmap(Bitmap bitmap, String name) {
		File file = new File(getImageCachePathPrivate(), name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality is 90 of 100; an existing file with the same name is overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
