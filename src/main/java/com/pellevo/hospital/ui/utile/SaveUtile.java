/*
 * Keeps one flag per push type in DataSave under "push_" + type; reading a true flag resets it, so
 * the next read gives false.
 */
package com.pellevo.hospital.ui.utile;

/** 每种推送是否有未处理的消息（推送接收时置 true，读取后清除） */
public class SaveUtile {

	public static void setPushState(String type, boolean state) {
		DataSave.saveData("push_" + type, String.valueOf(state));
	}

	public static boolean getPushState(String type) {
		boolean state = "true".equals(DataSave.readData("push_" + type));
		if (state) {
			setPushState(type, false);
		}
		return state;
	}
}
