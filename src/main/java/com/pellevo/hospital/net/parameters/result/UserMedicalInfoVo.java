package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;
import java.util.Date;

public class UserMedicalInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mInfoId;
	private String mType;
	private Date mDate;
	private String docName;
	private Date regTime;

	public String getmInfoId() {
		return mInfoId;
	}

	public String getmType() {
		return mType;
	}

	public Date getmDate() {
		return mDate;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}
}
