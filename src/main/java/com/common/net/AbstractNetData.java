package com.common.net;

import java.io.Serializable;

/** Base of every result: code "0" ok, "1" refused (msg says why), "-1" token expired. */
public abstract class AbstractNetData implements Serializable {
	public String code;
	public String msg;
}
