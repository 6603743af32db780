/*
 * Serializable entry combining plusId, plusTime and ampm with patient details. Every field is
 * read-only except pStatus, which alone has a setter.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class HosAddres implements Serializable {

	private static final long serialVersionUID = 1L;
	private String plusId;
	private String plusTime;
	private String ampm;
	private Long patId;
	private String patName;
	/**
	 * Boxed Long, so a missing age is null rather than 0.
	 */
	private Long patAge;
	private String patSex;
	private String patFaceUrl;
	private String regReason;
	private String pStatus;

	public String getPlusId() {
		return plusId;
	}

	public String getPlusTime() {
		return plusTime;
	}

	public String getAmpm() {
		return ampm;
	}

	public Long getPatId() {
		return patId;
	}

	public String getPatName() {
		return patName;
	}

	public Long getPatAge() {
		return patAge;
	}

	public String getPatSex() {
		return patSex;
	}

	public String getPatFaceUrl() {
		return patFaceUrl;
	}

	public String getRegReason() {
		return regReason;
	}

	/**
	 * setpStatus and getpStatus keep a lower-case p after set and get, matching the field name
	 * pStatus exactly.
	 */
	public void setpStatus(String pStatus) {
		this.pStatus = pStatus;
	}

	public String getpStatus() {
		return pStatus;
	}
}
