/*
 * Serializable result holding only a type name, read through its single getter.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class DocAdviceType implements Serializable {

	private static final long serialVersionUID = 1L;
	private String typeName;

	public String getTypeName() {
		return typeName;
	}
}
