/*
 * Read-only serializable pair of a filePath string and a msg string, exposed only through getters.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class ImageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String filePath;
	private String msg;

	public String getFilePath() {
		return filePath;
	}

	public String getMsg() {
		return msg;
	}
}
