/*
 * Plain serializable message with public mutable fields and no accessors; time is a Date and the
 * other three fields are strings.
 */
package com.pellevo.hospital.net.source.consult;

import java.io.Serializable;
import java.util.Date;

/** 咨询中的一条消息：fromType "D" 医生，"P" 患者 */
public class ConsultMsgVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String fromType;
	public String name;
	public String content;
	public Date time;
}
