/*
 * Serializable result pairing an advice id with its text; with getters only, callers can read both
 * values but never change them.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class AdviceResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String adviceId;
	private String adviceContent;

	public String getAdviceId() {
		return adviceId;
	}

	public String getAdviceContent() {
		return adviceContent;
	}
}
