package com.pellevo.hospital.db.creation.chat;

import android.content.ContentValues;
import android.database.Cursor;

import com.pellevo.hospital.db.creation.DatabaseHelper;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The local conversation list: one row per patient with the last message; msgTime in milliseconds.
 */
public class ChatMessageDao {

	public static final String TABLE_NAME = "chat_list";

	public static final String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + "("
			+ "patId TEXT primary key,"
			+ "patName TEXT,"
			+ "patFaceUrl TEXT,"
			+ "msgType TEXT,"
			+ "msgContent TEXT,"
			+ "msgTime INTEGER,"
			+ "unreadCount INTEGER"
			+ ")";

	public static final String SQL_DELETE_TABLE = "drop table if exists " + TABLE_NAME;

	/**
	 * isInsertAll empties the table first; otherwise rows are replaced by patId.
	 */
	public static void addMesList(final List<UserMessageVo> list, boolean isInsertAll) {
		if (isInsertAll) {
			delte();
		}
		DatabaseHelper.runable(new Runnable() {

			@Override
			public void run() {
				try {
					DatabaseHelper.beginTransaction();
					for (int i = 0; i < list.size(); i++) {
						UserMessageVo bean = list.get(i);
						ContentValues values = getValues(bean, bean.getPatId() + "");
						values.put("patName", bean.getPatName());
						values.put("patFaceUrl", bean.getPatFaceUrl());
						values.put("unreadCount", bean.getUnreadCount());
						DatabaseHelper.insert(TABLE_NAME, values);
					}
					DatabaseHelper.setTransactionSuccessful();
				} finally {
					DatabaseHelper.endTransaction();
				}
			}
		});
	}

	/**
	 * A message the server took becomes the patient's last message, and the doctor has read the
	 * rest; a new row takes the name and photo from the patient table.
	 */
	public static void addVertical(UserMessageVo bean, String patId) {
		ContentValues values = getValues(bean, patId);
		values.put("unreadCount", 0);
		if (DatabaseHelper.update(TABLE_NAME, values, "patId =? ", new String[] { patId }) == 0) {
			DocPatientVo patient = PatientListDao.getPatient(patId);
			if (patient != null) {
				values.put("patName", patient.getRemarkName());
				values.put("patFaceUrl", patient.getFaceUrl());
			}
			DatabaseHelper.insert(TABLE_NAME, values);
		}
	}

	private static ContentValues getValues(UserMessageVo bean, String patId) {
		ContentValues values = new ContentValues();
		values.put("patId", patId);
		values.put("msgType", bean.getMsgType());
		values.put("msgContent", bean.getMsgContent());
		values.put("msgTime", bean.getMsgTime() == null ? null : bean.getMsgTime().getTime());
		return values;
	}

	/**
	 * Newest conversation first; never null.
	 */
	public static List<UserMessageVo> getList() {
		Cursor cursor = DatabaseHelper.query(TABLE_NAME, null, null, null, null, null, "msgTime DESC");
		List<UserMessageVo> list = new ArrayList<UserMessageVo>();
		while (cursor.moveToNext()) {
			UserMessageVo bean = new UserMessageVo();
			bean.setPatId(cursor.getLong(cursor.getColumnIndex("patId")));
			bean.setPatName(cursor.getString(cursor.getColumnIndex("patName")));
			bean.setPatFaceUrl(cursor.getString(cursor.getColumnIndex("patFaceUrl")));
			bean.setMsgType(cursor.getString(cursor.getColumnIndex("msgType")));
			bean.setMsgContent(cursor.getString(cursor.getColumnIndex("msgContent")));
			int i = cursor.getColumnIndex("msgTime");
			if (!cursor.isNull(i)) {
				bean.setMsgTime(new Date(cursor.getLong(i)));
			}
			bean.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unreadCount")));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	/**
	 * The list as the chat screens have changed it since the last server answer.
	 */
	public static List<UserMessageVo> getChangListMsg() {
		return getList();
	}

	public static void changeName(DocPatientVo bean) {
		ContentValues values = new ContentValues();
		values.put("patName", bean.getRemarkName());
		DatabaseHelper.update(TABLE_NAME, values, "patId =? ", new String[] { bean.getPatId() + "" });
	}

	public static void delte() {
		DatabaseHelper.delete(TABLE_NAME, null, null);
	}

	/**
	 * column goes into the SQL as a column name, so pass one of this table's names.
	 */
	public static void delMsg(String column, String value) {
		DatabaseHelper.delete(TABLE_NAME, column + " =? ", new String[] { value });
	}
}
