/*
 * A Serializable bean for a case record. Setters fill all eight fields, and mImg is the only field
 * with a getter.
 */
package com.pellevo.hospital.net.parameters.request;

import java.io.Serializable;

public class ResetCaseAddBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mType;
	/**
	 * The ids use mixed types: did and patId are Long, hosId is a String and docId is an Integer.
	 */
	private Long did;
	private Long patId;
	private String hosId;
	private Integer docId;
	private String mImg;
	private String mInfo;
	private String mDate;

	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setDid(Long did) {
		this.did = did;
	}

	public void setPatId(Long patId) {
		this.patId = patId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}

	public void setDocId(Integer docId) {
		this.docId = docId;
	}

	public String getmImg() {
		return mImg;
	}

	public void setmImg(String mImg) {
		this.mImg = mImg;
	}

	public void setmInfo(String mInfo) {
		this.mInfo = mInfo;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}
}
