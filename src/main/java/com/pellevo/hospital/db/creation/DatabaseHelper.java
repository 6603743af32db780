/*
 * Opens the app's single SQLite file and gives the DAOs static wrappers around it. getDatabase()
 * builds the helper lazily and rebuilds it when MainApplication.mainContext changes. Every wrapper
 * asks it for the writable database, so the DAOs never hold a handle of their own. Schema creation
 * first runs PatientListTab.SQL_DELETE_TABLE_ODL, then creates the patient, schedule and chat
 * tables. An upgrade drops those three tables and recreates them, which discards their local rows.
 */
package com.pellevo.hospital.db.creation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellevo.hospital.db.creation.chat.ChatMessageDao;
import com.pellevo.hospital.db.creation.patient.PatientListTab;
import com.pellevo.hospital.db.creation.schedule.ScheduleDao;
import com.pellevo.hospital.ui.MainApplication;

/**
 * The app's one database: the patient, schedule and chat tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "hospital.db";
	private static final int DB_VERSION = 1;

	private static DatabaseHelper helper;
	private static Context context;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(PatientListTab.SQL_DELETE_TABLE_ODL);
		db.execSQL(PatientListTab.SQL_CREATE_TABLE);
		db.execSQL(ScheduleDao.SQL_CREATE_TABLE);
		db.execSQL(ChatMessageDao.SQL_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(PatientListTab.SQL_DELETE_TABLE);
		db.execSQL(ScheduleDao.SQL_DELETE_TABLE);
		db.execSQL(ChatMessageDao.SQL_DELETE_TABLE);
		onCreate(db);
	}

	/**
	 * Synchronized so that two threads cannot build two helpers at once. The context is compared
	 * by identity, so a replaced application context causes a rebuild.
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		if (helper == null || context != MainApplication.mainContext) {
			context = MainApplication.mainContext;
			helper = new DatabaseHelper(context);
		}
		return helper.getWritableDatabase();
	}

	/**
	 * Runs the job at once on the caller's thread, so a read made right after sees its rows.
	 */
	public static void runable(Runnable runnable) {
		runnable.run();
	}

	/**
	 * begin, setTransactionSuccessful and end must all reach the same database. The DAOs call them
	 * in that order, with end inside a finally block.
	 */
	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		getDatabase().endTransaction();
	}

	public static Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public static Cursor rawQuery(String sql, String[] selectionArgs) {
		return getDatabase().rawQuery(sql, selectionArgs);
	}

	public static long insert(String table, ContentValues values) {
		// Inserts replace any row with the same primary key, which is how the DAOs overwrite rows
		// by id.
		return getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getDatabase().update(table, values, whereClause, whereArgs);
	}

	public static int delete(String table, String whereClause, String[] whereArgs) {
		return getDatabase().delete(table, whereClause, whereArgs);
	}
}
