package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;
import java.util.Date;

/**
 * Read-only serializable rating with hzxm, three int scores (rateManner, rateEffect, rateCost), a
 * text and a Date. Only getters exist.
 */
public class UserRateVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String hzxm;
	/**
	 * Primitive ints, so a missing score reads as 0, not null.
	 */
	private int rateManner;
	private int rateEffect;
	private int rateCost;
	private String rateContent;
	private Date rateTime;

	public String getHzxm() {
		return hzxm;
	}

	public int getRateManner() {
		return rateManner;
	}

	public int getRateEffect() {
		return rateEffect;
	}

	public int getRateCost() {
		return rateCost;
	}

	public String getRateContent() {
		return rateContent;
	}

	public Date getRateTime() {
		return rateTime;
	}
}
