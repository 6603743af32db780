/*
 * An empty Serializable type that has only its serialVersionUID.
 */
package com.pellevo.hospital.net.parameters.request;

import java.io.Serializable;

public class AppregisterBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
