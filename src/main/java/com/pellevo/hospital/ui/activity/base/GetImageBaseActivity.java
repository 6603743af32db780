/*
 * Lets a subclass obtain a picture from the camera or the gallery, optionally cropped. show()
 * offers the choice, and onActivityResult turns each result into a file path. onImage then either
 * passes that path to handleImageSDPath or launches the system crop action, whose output file at
 * cropPath is decoded and handed to handleCrop. Call initSeteleView before show; with crop on,
 * cropSize and cropPath must already be set.
 */
package com.pellevo.hospital.ui.activity.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.common.piicmgr.ImageUtils;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.FileUtil;

import java.io.File;

/**
 * Gets a picture from the camera or the gallery. With crop on, the picture is cropped into
 * cropPath and handed to handleCrop; otherwise its path goes to handleImageSDPath.
 */
public class GetImageBaseActivity extends ActionBarCommonrTitle {
	private static final int REQUEST_CAMERA = 101, REQUEST_ALBUM = 102, REQUEST_CROP = 103;
	protected Uri cropPath;
	private boolean isCrop;
	private int[] cropSize;
	private String photoPath;

	/**
	 * crop switches cropping on; size holds the output width and height and is read only when crop
	 * is true.
	 */
	protected void initSeteleView(View root, boolean crop, int[] size) {
		isCrop = crop;
		cropSize = size;
	}

	/** 选择图片来源 */
	protected void show() {
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "相册", "取消" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 takes a photo, item 1 opens the gallery, and item 2 only
						// dismisses the dialog.
						if (which == 0) {
							File dir = new File(FileUtil.getImageCachePathPublic());
							dir.mkdirs();
							// The camera writes to this file instead of returning a path, so the
							// path is kept in photoPath for the REQUEST_CAMERA result.
							photoPath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
							startActivityForResult(intent, REQUEST_CAMERA);
						} else if (which == 1) {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, REQUEST_ALBUM);
						}
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so neither callback fires.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			onImage(photoPath, true);
			break;
		case REQUEST_ALBUM:
			if (data != null && data.getData() != null) {
				onImage(getPath(data.getData()), false);
			}
			break;
		case REQUEST_CROP:
			// Because return-data is false, the crop result is read back from the file. decodeFile
			// yields null when it cannot decode, so handleCrop may receive null.
			handleCrop(BitmapFactory.decodeFile(cropPath.getPath()));
			break;
		}
	}

	private void onImage(String path, boolean isPhoto) {
		if (!isCrop) {
			handleImageSDPath(path, isPhoto);
			return;
		}
		new File(cropPath.getPath()).getParentFile().mkdirs();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect forces a square selection, which is scaled to cropSize[0] by cropSize[1].
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", cropSize[0]);
		intent.putExtra("outputY", cropSize[1]);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropPath);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		// resolveActivity returns null when no app handles the crop action.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, REQUEST_CROP);
		} else {
			// 没有裁剪程序时直接使用缩小的图片
			handleCrop(ImageUtils.getSmallBitmap(path));
		}
	}

	private String getPath(Uri uri) {
		String path = null;
		// A gallery URI is resolved to a file path through the MediaStore DATA column. If there is
		// no cursor or no row, the URI's own path is used instead.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path == null ? uri.getPath() : path;
	}

	/** 裁剪后的图片，可能为null */
	public void handleCrop(Bitmap photo) {

	}

	/** 未裁剪的图片路径 */
	public void handleImageSDPath(String path, boolean isPhoto) {

	}
}
