/*
 * Response exposing a single public boolean succ, which is false unless set.
 */
package com.pellevo.hospital.net.source.account;

import com.common.net.AbstractNetData;

public class FindpwdData extends AbstractNetData {
	public boolean succ;
}
