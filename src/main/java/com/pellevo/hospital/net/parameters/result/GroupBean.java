/*
 * Serializable group whose Long groupId has no setter, while groupName and patCount both do.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class GroupBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long groupId;
	private String groupName;
	/**
	 * A String rather than a number, so arithmetic on it needs parsing first.
	 */
	private String patCount;

	public Long getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPatCount() {
		return patCount;
	}

	public void setPatCount(String patCount) {
		this.patCount = patCount;
	}
}
