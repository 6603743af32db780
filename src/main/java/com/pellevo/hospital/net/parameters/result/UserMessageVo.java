/*
 * Serializable message record combining patient identity, msgType, msgContent, msgTime and
 * unreadCount with msgFrom, localUrl, voiceTime and sendState. Every field has both a getter and a
 * setter.
 */
package com.pellevo.hospital.net.parameters.result;

import java.io.Serializable;
import java.util.Date;

public class UserMessageVo implements Serializable {
	/**
	 * sendState, voiceTime and unreadCount are primitive ints, so each starts at 0 and can never
	 * be null.
	 */
	private int sendState;
	private int voiceTime;
	private String localUrl;
	private String msgFrom;

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long, so an unset patId is null, and unboxing it would throw NullPointerException.
	 */
	private Long patId;
	private String patName;
	private String patFaceUrl;
	private String msgType;
	private String msgContent;
	private Date msgTime;
	private int unreadCount;

	public Long getPatId() {
		return patId;
	}

	public void setPatId(Long patId) {
		this.patId = patId;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public String getPatFaceUrl() {
		return patFaceUrl;
	}

	public void setPatFaceUrl(String patFaceUrl) {
		this.patFaceUrl = patFaceUrl;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	/**
	 * Returns the stored Date itself rather than a copy, so changing that instance changes this
	 * record.
	 */
	public Date getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getMsgFrom() {
		return msgFrom;
	}

	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public int getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
}
