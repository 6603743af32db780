/*
 * Serializable value holding a contentNo, an Integer modleRange alongside a modleRangeType string,
 * and modleContent text, each with a getter and setter.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class DocScheduleModleContent implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer contentNo;
	/**
	 * Boxed Integer, so an absent range stays null, and unboxing it into an int would throw
	 * NullPointerException.
	 */
	private Integer modleRange;
	private String modleRangeType;
	private String modleContent;

	public Integer getContentNo() {
		return contentNo;
	}

	public void setContentNo(Integer contentNo) {
		this.contentNo = contentNo;
	}

	public Integer getModleRange() {
		return modleRange;
	}

	public void setModleRange(Integer modleRange) {
		this.modleRange = modleRange;
	}

	public String getModleRangeType() {
		return modleRangeType;
	}

	public void setModleRangeType(String modleRangeType) {
		this.modleRangeType = modleRangeType;
	}

	public String getModleContent() {
		return modleContent;
	}

	public void setModleContent(String modleContent) {
		this.modleContent = modleContent;
	}
}
