/*
 * Read-only serializable value tying a modleId and modleName to a did, with getters and no
 * setters.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class DocScheduleModle implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long did;
	private Long modleId;
	private String modleName;

	public Long getDid() {
		return did;
	}

	public Long getModleId() {
		return modleId;
	}

	public String getModleName() {
		return modleName;
	}
}
