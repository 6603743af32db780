/*
 * Keeps the doctor's schedules in a local table and maps rows to and from DocSchedule.
 * addDocSchedule clears either all rows or one patient's rows, then writes the list in one
 * transaction. The read methods share a cursor-to-list step that closes the cursor. Patient ids
 * are stored as text and times as epoch milliseconds, so sorting and the "from now" filter compare
 * numbers.
 */
package com.pellevo.hospital.db.creation.schedule;

import android.content.ContentValues;
import android.database.Cursor;

import com.pellevo.hospital.db.creation.DatabaseHelper;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.DocSchedule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The local schedule table; scheduleTime is kept in milliseconds.
 */
public class ScheduleDao {

	public static final String TABLE_NAME = "schedule_list";

	public static final String SQL_CREATE_TABLE = "create table if not exists " + TABLE_NAME + "("
			+ "scheduleId INTEGER primary key,"
			+ "patId TEXT,"
			+ "patName TEXT,"
			+ "patFaceUrl TEXT,"
			+ "schContent TEXT,"
			+ "scheduleTime INTEGER"
			+ ")";

	public static final String SQL_DELETE_TABLE = "drop table if exists " + TABLE_NAME;

	/**
	 * Rows are replaced by scheduleId. isInsertAll empties the table first; a patId empties that
	 * patient's rows first.
	 */
	public static void addDocSchedule(final List<DocSchedule> list, String patId, boolean isInsertAll) {
		// isInsertAll takes precedence: when both are given, the whole table is emptied and patId
		// is ignored.
		if (isInsertAll) {
			delteSchedule();
		} else if (patId != null) {
			delteSchedule("patId", patId);
		}
		DatabaseHelper.runable(new Runnable() {

			@Override
			public void run() {
				try {
					DatabaseHelper.beginTransaction();
					// The list must be non-null; an empty list commits an empty transaction.
					for (int i = 0; i < list.size(); i++) {
						DocSchedule bean = list.get(i);
						ContentValues values = new ContentValues();
						values.put("scheduleId", bean.getScheduleId());
						// A null patient id is stored as SQL NULL rather than the text "null" that
						// string concatenation would produce.
						values.put("patId", bean.getPatId() == null ? null : bean.getPatId() + "");
						values.put("patName", bean.getPatName());
						values.put("patFaceUrl", bean.getPatFaceUrl());
						values.put("schContent", bean.getSchContent());
						values.put("scheduleTime", bean.getScheduleTime() == null ? null : bean.getScheduleTime().getTime());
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
	 * With isNext only the schedules from now on, soonest first.
	 */
	public static List<DocSchedule> getScheduleHome(boolean isNext) {
		if (isNext) {
			// The current time in milliseconds is bound as text. SQLite applies the column's
			// integer affinity, so the comparison is numeric and a row due exactly now is
			// included. Rows without a time never match.
			return getList(DatabaseHelper.query(TABLE_NAME, null, "scheduleTime >= ?",
					new String[] { System.currentTimeMillis() + "" }, null, null, "scheduleTime"));
		}
		return getList();
	}

	public static List<DocSchedule> getList() {
		// Sorted ascending by time; SQLite puts NULL times first.
		return getList(DatabaseHelper.query(TABLE_NAME, null, null, null, null, null, "scheduleTime"));
	}

	private static List<DocSchedule> getList(Cursor cursor) {
		List<DocSchedule> list = new ArrayList<DocSchedule>();
		while (cursor.moveToNext()) {
			DocSchedule bean = new DocSchedule();
			bean.setScheduleId(cursor.getLong(cursor.getColumnIndex("scheduleId")));
			int i = cursor.getColumnIndex("patId");
			// NULL ids and times are left unset on the bean instead of being read as numbers.
			if (!cursor.isNull(i)) {
				bean.setPatId(cursor.getLong(i));
			}
			bean.setPatName(cursor.getString(cursor.getColumnIndex("patName")));
			bean.setPatFaceUrl(cursor.getString(cursor.getColumnIndex("patFaceUrl")));
			bean.setSchContent(cursor.getString(cursor.getColumnIndex("schContent")));
			i = cursor.getColumnIndex("scheduleTime");
			if (!cursor.isNull(i)) {
				bean.setScheduleTime(new Date(cursor.getLong(i)));
			}
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	public static int getCountSchedule() {
		Cursor cursor = DatabaseHelper.query(TABLE_NAME, null, null, null, null, null, null);
		// Counts every row by opening a full cursor; an empty table gives 0.
		int number = cursor.getCount();
		cursor.close();
		return number;
	}

	public static void changePatName(DocPatientVo bean) {
		ContentValues values = new ContentValues();
		values.put("patName", bean.getRemarkName());
		// Renames the patient on all of that patient's schedule rows; nothing changes if the id is
		// absent.
		DatabaseHelper.update(TABLE_NAME, values, "patId =? ", new String[] { bean.getPatId() + "" });
	}

	public static void delteSchedule() {
		DatabaseHelper.delete(TABLE_NAME, null, null);
	}

	/**
	 * column goes into the SQL as a column name, so pass one of this table's names.
	 */
	public static void delteSchedule(String column, String value) {
		// value is bound as a parameter, so only column needs care.
		DatabaseHelper.delete(TABLE_NAME, column + " =? ", new String[] { value });
	}
}
