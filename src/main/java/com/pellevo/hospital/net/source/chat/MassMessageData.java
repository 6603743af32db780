/*
 * Response type that adds only a serialVersionUID to AbstractNetData.
 */
package com.pellevo.hospital.net.source.chat;

import com.common.net.AbstractNetData;

public class MassMessageData extends AbstractNetData {
	private static final long serialVersionUID = 1L;
}
