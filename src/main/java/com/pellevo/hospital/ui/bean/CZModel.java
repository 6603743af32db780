/*
 * Serializable holder of one mutable name string.
 */
package com.pellevo.hospital.ui.bean;

import java.io.Serializable;

public class CZModel implements Serializable {

	/**
	 * A fixed UID keeps serialized instances readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String name;

	public CZModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
