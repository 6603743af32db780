package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class UserConsultForm implements Serializable {

	private static final long serialVersionUID = 1L;
	private long consultId;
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
}
