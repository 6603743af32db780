package com.umeng.update;

import java.io.Serializable;

// Stand-in for the Umeng update SDK's answer: the server's "appversion" result.
public class UpdateResponse implements Serializable {

	public String code;
	public String msg;
	public String version;
	public String updateLog;
	public String path;
}
