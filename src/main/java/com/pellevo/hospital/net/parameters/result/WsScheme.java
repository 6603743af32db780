/*
 * Serializable type with no fields of its own beyond serialVersionUID.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;

public class WsScheme implements Serializable {

	private static final long serialVersionUID = 1L;
}
