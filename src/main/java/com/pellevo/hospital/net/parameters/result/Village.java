/*
 * Serializable village with a Long villageId that only has a getter, and a villageName that can
 * also be set.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class Village implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long villageId;
	private String villageName;

	public Long getVillageId() {
		return villageId;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
}
