/*
 * Holds a patient's details as a Serializable bean. Each field is written only through its setter,
 * except patId, which has a getter and no setter.
 */
package com.pellevo.hospital.net.parameters.request;

import java.io.Serializable;

public class AddPatBean implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay compatible as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;
	private Long patId;
	private String yhxm;
	private String yhxb;
	private String sjhm;
	private String groupId;
	private String remarks;
	/**
	 * This is an Integer, unlike the String compliance in ResetPatientListBean.
	 */
	private Integer compliance;

	public Long getPatId() {
		return patId;
	}

	public void setYhxm(String yhxm) {
		this.yhxm = yhxm;
	}

	public void setYhxb(String yhxb) {
		this.yhxb = yhxb;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setCompliance(Integer compliance) {
		this.compliance = compliance;
	}
}
