/*
 * Serializable record carrying did, docId, hospital and department ids and names, dName and other
 * profile strings, face and QR code URLs, three int counters and two zzsj values. Most fields have
 * both getters and setters, but did, dHos, dSex, dMobile and dAuth can only be read here.
 * getLongDocId converts the Integer docId to a Long.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class LoingUserBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long did;
	private Integer docId;
	private String hosId;
	private String hosName;
	private String deptId;
	private String dDept;
	private String dHos;
	private String dName;
	private String dSex;
	private String dMobile;
	private String dAuth;
	private String yszc;
	/**
	 * Public, unlike the other fields, so it can be read or written directly as well as through
	 * getdFaceUrl and setdFaceUrl.
	 */
	public String dFaceUrl;
	private String dQrcodeUrl;
	/**
	 * Primitive ints, so these counts default to 0 when unset, unlike the boxed did and docId.
	 */
	private int orderCount;
	private int articleCount;
	private int patientCount;
	private String zzsj;
	private String zzsjms;

	public Long getDid() {
		return did;
	}

	public Integer getDocId() {
		return docId;
	}

	public void setDocId(Integer docId) {
		this.docId = docId;
	}

	public String getHosId() {
		return hosId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	/**
	 * Accessor names keep a lower-case d after get or set, following field names such as dDept and
	 * dHos.
	 */
	public String getdDept() {
		return dDept;
	}

	public void setdDept(String dDept) {
		this.dDept = dDept;
	}

	public String getdHos() {
		return dHos;
	}

	public String getdName() {
		return dName;
	}

	public void setdName(String dName) {
		this.dName = dName;
	}

	public String getdSex() {
		return dSex;
	}

	public String getdMobile() {
		return dMobile;
	}

	public String getdAuth() {
		return dAuth;
	}

	public String getYszc() {
		return yszc;
	}

	public void setYszc(String yszc) {
		this.yszc = yszc;
	}

	public String getdFaceUrl() {
		return dFaceUrl;
	}

	public void setdFaceUrl(String dFaceUrl) {
		this.dFaceUrl = dFaceUrl;
	}

	public String getdQrcodeUrl() {
		return dQrcodeUrl;
	}

	public void setdQrcodeUrl(String dQrcodeUrl) {
		this.dQrcodeUrl = dQrcodeUrl;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public int getArticleCount() {
		return articleCount;
	}

	public void setArticleCount(int articleCount) {
		this.articleCount = articleCount;
	}

	public int getPatientCount() {
		return patientCount;
	}

	public void setPatientCount(int patientCount) {
		this.patientCount = patientCount;
	}

	public String getZzsj() {
		return zzsj;
	}

	public void setZzsj(String zzsj) {
		this.zzsj = zzsj;
	}

	public String getZzsjms() {
		return zzsjms;
	}

	public void setZzsjms(String zzsjms) {
		this.zzsjms = zzsjms;
	}

	/**
	 * Converts docId to a Long and passes null through instead of throwing. For example, docId 42
	 * gives 42L, and a null docId gives null.
	 */
	public Long getLongDocId() {
		return docId == null ? null : Long.valueOf(docId.longValue());
	}
}
