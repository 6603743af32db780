/*
 * Serializable consult record holding a primitive consultId, a boxed consultMasterId,
 * receiveStatus and consultType strings, and the patient's name, face URL, consult content and
 * time.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;
import java.util.Date;

public class UserConsultForm implements Serializable {
	private Date consultTime;
	private String consultContent;
	private String patFaceUrl;
	private String patName;

	private static final long serialVersionUID = 1L;
	/**
	 * Primitive long, so consultId is 0 when unset and can never be null, unlike consultMasterId.
	 */
	private long consultId;
	/**
	 * Boxed Long with a getter but no setter, so it may be null and cannot be changed through this
	 * class.
	 */
	private Long consultMasterId;
	private String receiveStatus;
	private String consultType;

	public long getConsultId() {
		return consultId;
	}

	public void setConsultId(long consultId) {
		this.consultId = consultId;
	}

	public Long getConsultMasterId() {
		return consultMasterId;
	}

	public String getReceiveStatus() {
		return receiveStatus;
	}

	public void setReceiveStatus(String receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public void setConsultType(String consultType) {
		this.consultType = consultType;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public String getPatFaceUrl() {
		return patFaceUrl;
	}

	public void setPatFaceUrl(String patFaceUrl) {
		this.patFaceUrl = patFaceUrl;
	}

	public String getConsultContent() {
		return consultContent;
	}

	public void setConsultContent(String consultContent) {
		this.consultContent = consultContent;
	}

	/**
	 * Returns the stored Date itself rather than a copy, so changes to it alter this record.
	 */
	public Date getConsultTime() {
		return consultTime;
	}

	public void setConsultTime(Date consultTime) {
		this.consultTime = consultTime;
	}
}
