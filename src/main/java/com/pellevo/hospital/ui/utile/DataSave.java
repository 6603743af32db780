/*
 * Keeps settings and session values in the private SharedPreferences file "data_save", reached
 * through MainApplication.mainContext. Strings are stored as they are. Objects are
 * Java-serialized, Base64-encoded and stored as strings through saveData, and getObjectFromData
 * reverses the two steps. The constants are the keys the rest of the app shares.
 */
package com.pellevo.hospital.ui.utile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.pellevo.hospital.ui.MainApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 本地保存（SharedPreferences），对象序列化后以Base64保存 */
public class DataSave {

	public static final String DOCTOR_ID = "doctor_id";
	public static final String EXCEPTION = "exception";
	public static final String GET_NEWMESSAGE = "get_newmessage";
	public static final String GET_VIOCE = "get_vioce";
	public static final String GET_ZD = "get_zd";
	public static final String LOGIN_NAME = "login_name";
	public static final String LOGIN_PASSWORD = "login_password";
	public static final String RECORD = "record";
	public static final String TIME_FREE_START = "time_free_start";
	public static final String TIME_FREE_END = "time_free_end";
	public static final String TOKEN_DOC = "token_doc";
	public static final String TOKEN_AID = "token_aid";

	private static SharedPreferences getPreferences() {
		return MainApplication.mainContext.getSharedPreferences("data_save", Context.MODE_PRIVATE);
	}

	public static void saveData(String key, String value) {
		// commit writes synchronously, so the value is on disk before the method returns.
		getPreferences().edit().putString(key, value).commit();
	}

	/** 没有保存时返回 "" */
	public static String readData(String key) {
		return getPreferences().getString(key, "");
	}

	/** obj 为 null 时删除 */
	public static void saveObjToData(Object obj, String key) {
		if (obj == null) {
			getPreferences().edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Closing flushes the object stream's buffer into bos; calling toByteArray before that
			// could give incomplete bytes.
			oos.close();
			saveData(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 没有保存或读取失败时返回 null */
	public static Object getObjectFromData(String key) {
		String str = readData(key);
		if (str.length() == 0) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
