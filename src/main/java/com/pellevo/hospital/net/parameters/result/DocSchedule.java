/*
 * Serializable schedule entry linking a scheduleId to a patient by patId, with that patient's name
 * and face URL, a content string and a time. All six fields are boxed or reference types with
 * paired getters and setters, so any of them can be null when unset.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;
import java.util.Date;

public class DocSchedule implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long scheduleId;
	private Long patId;
	private String patName;
	private String patFaceUrl;
	private String schContent;
	private Date scheduleTime;

	public Long getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public Long getPatId() {
		return patId;
	}

	public void setPatId(Long patId) {
		this.patId = patId;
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

	public String getSchContent() {
		return schContent;
	}

	public void setSchContent(String schContent) {
		this.schContent = schContent;
	}

	/**
	 * Returns the stored Date itself rather than a copy, so mutating it changes this entry.
	 */
	public Date getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(Date scheduleTime) {
		this.scheduleTime = scheduleTime;
	}
}
