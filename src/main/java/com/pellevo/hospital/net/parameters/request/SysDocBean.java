/*
 * Serializable request value holding docId and zzsj, both set only once in the constructor.
 */
package com.pellevo.hospital.net.parameters.request;

import java.io.Serializable;

public class SysDocBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int docId;
	private String zzsj;

	public SysDocBean(int docId, String zzsj) {
		this.docId = docId;
		this.zzsj = zzsj;
	}
}
