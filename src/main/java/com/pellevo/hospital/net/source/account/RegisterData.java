/*
 * Response carrying a boxed Long did and a token string.
 */
package com.pellevo.hospital.net.source.account;

import com.common.net.AbstractNetData;

public class RegisterData extends AbstractNetData {
	public Long did;
	public String token;
}
