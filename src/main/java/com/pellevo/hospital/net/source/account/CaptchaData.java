/*
 * Response wrapping a nested Captcha whose only value is a read-only captcha string.
 */
package com.pellevo.hospital.net.source.account;

import com.common.net.AbstractNetData;

import java.io.Serializable;

public class CaptchaData extends AbstractNetData {
	public Captcha data;

	public static class Captcha implements Serializable {
		private String captcha;

		public String getCaptcha() {
			return captcha;
		}
	}
}
