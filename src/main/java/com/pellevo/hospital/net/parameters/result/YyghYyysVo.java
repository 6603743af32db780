/*
 * Serializable record of did, docId, hospital and department ids and names, dName, yszc, two URLs,
 * three counts and zzsj values. It uses primitive long and int where LoingUserBean uses boxed
 * types.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class YyghYyysVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Primitive long and int, so did and docId read 0 rather than null when unset.
	 */
	private long did;
	private int docId;
	private String hosId;
	private String hosName;
	private String deptId;
	private String deptName;
	private String dName;
	private String yszc;
	private String dFaceUrl;
	private String dQrcodeUrl;
	private int orderCount;
	private int articleCount;
	private int patientCount;
	private String zzsj;
	private String zzsjms;

	public long getDid() {
		return did;
	}

	public int getDocId() {
		return docId;
	}

	public String getHosId() {
		return hosId;
	}

	public String getHosName() {
		return hosName;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getdName() {
		return dName;
	}

	public String getYszc() {
		return yszc;
	}

	public void setdFaceUrl(String dFaceUrl) {
		this.dFaceUrl = dFaceUrl;
	}

	public String getdQrcodeUrl() {
		return dQrcodeUrl;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public int getArticleCount() {
		return articleCount;
	}

	public int getPatientCount() {
		return patientCount;
	}

	public String getZzsj() {
		return zzsj;
	}

	/**
	 * Besides dFaceUrl, zzsj is the only field this class lets callers change.
	 */
	public void setZzsj(String zzsj) {
		this.zzsj = zzsj;
	}

	public String getZzsjms() {
		return zzsjms;
	}
}
