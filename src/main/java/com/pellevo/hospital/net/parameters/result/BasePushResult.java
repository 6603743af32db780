/*
 * Serializable push payload that exposes type, title, content, did, patId and a string map through
 * getters alone.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;
import java.util.Map;

/** A push payload (parsed from the push JSON); nofityId routes it and is its notification id. */
public class BasePushResult implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each constant's value is exactly its own name, so newReply3 holds "newReply3".
	 */
	public static final String newPatient = "newPatient";
	public static final String newReply3 = "newReply3";
	public static final String newReply4 = "newReply4";
	/**
	 * nofityId is public and mutable, while every other field is private behind a getter, so it is
	 * the only field callers can set directly.
	 */
	public int nofityId;
	private String type;
	private String title;
	private String content;
	private Long did;
	private Long patId;
	private Map<String, String> params;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Long getDid() {
		return did;
	}

	public Long getPatId() {
		return patId;
	}

	/**
	 * Returns the stored map itself, so any change a caller makes to it shows up in this payload.
	 */
	public Map<String, String> getParams() {
		return params;
	}
}
