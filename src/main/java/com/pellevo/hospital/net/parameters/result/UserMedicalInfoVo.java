/*
 * Serializable medical-info record. mInfoId, mType and mDate can only be read; regTime can only be
 * written; docName, mInfo and mImg can be both read and written.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;
import java.util.Date;

public class UserMedicalInfoVo implements Serializable {
	private String mImg;
	private String mInfo;

	private static final long serialVersionUID = 1L;
	private String mInfoId;
	private String mType;
	private Date mDate;
	private String docName;
	private Date regTime;

	/**
	 * Accessor names keep a lower-case m after get or set, matching field names such as mInfoId
	 * and mType.
	 */
	public String getmInfoId() {
		return mInfoId;
	}

	public String getmType() {
		return mType;
	}

	public Date getmDate() {
		return mDate;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	public String getmInfo() {
		return mInfo;
	}

	public void setmInfo(String mInfo) {
		this.mInfo = mInfo;
	}

	public String getmImg() {
		return mImg;
	}

	public void setmImg(String mImg) {
		this.mImg = mImg;
	}

	public String getDocName() {
		return docName;
	}
}
