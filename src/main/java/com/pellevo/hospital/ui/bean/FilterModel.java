/*
 * Serializable filter option. The name and int value are fixed at construction. Only the checked
 * flag can change afterwards.
 */
package com.pellevo.hospital.ui.bean;

import java.io.Serializable;

public class FilterModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private int value;
	/**
	 * This is the only mutable state, changed through setChecked. The name and value have no
	 * setters.
	 */
	private boolean checked;

	public FilterModel(String name, int value, boolean checked) {
		this.name = name;
		this.value = value;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
