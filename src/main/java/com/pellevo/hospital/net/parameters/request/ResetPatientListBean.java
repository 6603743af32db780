/*
 * Holds filter values for the patient list, which PatientListDataManager passes to putBean under
 * the appfilterpatient service. Its fields are set only through setters.
 */
package com.pellevo.hospital.net.parameters.request;

import java.io.Serializable;

public class ResetPatientListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String villageId;
	private String build;
	private String yhxb;
	private String ageGroup;
	/**
	 * This is a String, unlike the Integer compliance in AddPatBean.
	 */
	private String compliance;

	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public void setYhxb(String yhxb) {
		this.yhxb = yhxb;
	}

	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}

	public void setCompliance(String compliance) {
		this.compliance = compliance;
	}
}
