package com.pellevo.hospital.net.uploading;

/**
 * Uploads one image; answers on the main thread: 55 uploaded (ImageBean), 56 file not readable or
 * bad answer, 57 network, 58 refused (ImageBean with msg).
 */
public class UploadingImageMneger {

	public interface UploadingBack {
		void OnUpLoadingBack(int what, String path, Object obj);
	}

	private UploadingBack back;

	public UploadingImageMneger(UploadingBack back) {
		this.back = back;
	}

	/** type "1" a head photo, "3" a case image; kind is UploadingTask.UPLODING_7N_IMAGE. */
	public void doRequest(String path, String type, int kind) {
		new UploadingTask(path, type, back).start();
	}
}
