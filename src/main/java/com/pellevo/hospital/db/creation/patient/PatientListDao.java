/*
 * Stores and reads patient records in the patient_new_list SQLite table through DatabaseHelper,
 * converting between DocPatientVo objects and rows. Writes go through addPatientList and the two
 * updataPatient methods. Reads build a query, then hand the cursor to getList(Cursor, boolean),
 * which maps columns by the fixed I_ positions of PatientListTab and usually sorts the result. Two
 * static flags, isAdd and isUpdate, record that an append or an update took place. getTabChange
 * reports and clears them, and getPatientChange returns a patient only while isUpdate is set.
 */
package com.pellevo.hospital.db.creation.patient;

import static com.pellevo.hospital.db.creation.patient.PatientListTab.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.pellevo.hospital.db.creation.DatabaseHelper;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.ui.utile.DateUtil;
import com.pellevo.hospital.ui.utile.DocPatientVoComparator;
import com.pellevo.hospital.ui.utile.PingYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientListDao {
	
	/**
	 * Set to true by addPatientList for a non-empty append and to false for a full replacement;
	 * otherwise cleared only by getTabChange.
	 */
	private static boolean isAdd;
	
	/**
	 * Set by every single-patient updataPatient call, including the ones the list version makes;
	 * cleared only by getTabChange.
	 */
	private static boolean isUpdate;
	
	/**
	 * Copies each bean into a ContentValues row and inserts it, all inside one transaction handed
	 * to DatabaseHelper.runable. With isInsertAll true the table is emptied first, so it then
	 * mirrors the list; with false the rows are appended. An empty list returns at once and leaves
	 * isAdd unchanged.
	 */
	public static void addPatientList(final List<DocPatientVo> list,final  boolean isInsertAll) {
		if (list.size() == 0) {
			return;
		}
		// Assigned before the runnable runs, so the flag reflects the request even if the insert
		// later fails.
		isAdd = !isInsertAll;
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					DatabaseHelper.beginTransaction();
					// A full insert first deletes every row, so the table holds only the new list;
					// a failed insert rolls the delete back too.
					if (isInsertAll) {
						deltePatient();
					}
					for (int i = 0; i < list.size(); i++) {

						DocPatientVo bean = list.get(i);
						ContentValues values = new ContentValues();
						values.put(dpid, bean.getDpid());
						values.put(did, bean.getDid());
						values.put(docId, bean.getDocId());
						values.put(hosId, bean.getHosId());
						values.put(patId, bean.getPatId());
						values.put(patAge, bean.getPatAge());
						values.put(regInfo, bean.getRegInfo());
						values.put(status, bean.getStatus());
						values.put(reason, bean.getReason());
						values.put(groupId, bean.getGroupId());
						values.put(star, bean.getStar());
						values.put(yhxm, bean.getHzxm());
						values.put(yhxb, bean.getYhxb());
						values.put(sjhm, bean.getSjhm());
						values.put(faceUrl, bean.getFaceUrl());
						values.put(groupName, bean.getGroupName());
						values.put(cityAreaId, bean.getCityAreaId());
						values.put(address, bean.getCityAreaName());
						values.put(villageName, bean.getVillageName());
						values.put(order, bean.getOrder());
						// Nulls are written as sentinels that getList turns back into unset
						// fields: -1 for compliance, and an empty string for villageId and the
						// three dates.
						if (bean.getCompliance() == null) {
							values.put(compliance, -1);
						}else{
							values.put(compliance, bean.getCompliance());
						}
						if (bean.getVillageId()==null) {
							values.put(villageId, "");
						} else {
							values.put(villageId, bean.getVillageId());
						}
						
						values.put(PatientListTab.build, bean.getBuild());
						values.put(PatientListTab.unit, bean.getUnit());
						values.put(PatientListTab.room, bean.getRoom());
						values.put(PatientListTab.remarks, bean.getRemarks());
						// Dates are stored as text from DateUtil.getTimeYMDHMS and parsed back
						// with DateUtil.stringTimeToDate in getList.
						if (bean.getDlsj() == null) {
							values.put(PatientListTab.dlsj, "");
						} else {
							values.put(PatientListTab.dlsj,  DateUtil.getTimeYMDHMS(bean.getDlsj()));
						}
						if (bean.getCreateTime() == null) {
							values.put(PatientListTab.createTime, "");
						} else {
							values.put(PatientListTab.createTime,  DateUtil.getTimeYMDHMS(bean.getCreateTime()));
						}
						values.put(PatientListTab.ageGroup, bean.getAgeGroup());
						if (bean.getRegTime() == null) {
							values.put(PatientListTab.regTime, "");
						} else {
							values.put(PatientListTab.regTime,  DateUtil.getTimeYMDHMS(bean.getRegTime()));
						}
						values.put(PatientListTab.remarkName, bean.getRemarkName());
						// patId is the table's INTEGER primary key, so an appended bean whose
						// patId is already stored collides with the existing row.
						DatabaseHelper.getDatabase().insert(TABLE_NAME, null,
								values);
					}

					DatabaseHelper.setTransactionSuccessful();
				} catch (Exception e) {
					e.getMessage();
				} finally {
					DatabaseHelper.endTransaction();
				}
			}
		};
		DatabaseHelper.runable(runnable);
		
	}

	/**
	 * Reads every row whatever its status, sorted by DocPatientVoComparator.
	 */
	public static List<DocPatientVo> getList() {
		Cursor cursor = DatabaseHelper.query(PatientListTab.TABLE_NAME, null,
				null, null, null, null, null);
		List<DocPatientVo> list = getList(cursor, false);
		return list;
	}
	/**
	 * Returns the stored patient only after an update since the last getTabChange call; otherwise
	 * null, even if the patient exists.
	 */
	public static DocPatientVo  getPatientChange(String patientId){
		if (isUpdate) {
			return getPatient(patientId);
		}
		return null;
	}
	
	/**
	 * Looks a patient up by patId and returns the first match, or null when none is stored.
	 */
	public static DocPatientVo  getPatient(String patientId){
		Cursor cursor=	 DatabaseHelper.query(TABLE_NAME, null, PatientListTab.patId+" =? ",new String[]{patientId}, null, null,null);
		List<DocPatientVo> list=getList(cursor, false);
		if (list!=null&&list.size()>0) {
			return list.get(0);
		}
		return null;
	}
	/**
	 * searchKey is put into the SQL text, so it must be a column name from PatientListTab; only
	 * searchValue is bound as a parameter.
	 */
	public static List<DocPatientVo> getList(String searchKey,String searchValue) {
		Cursor cursor = DatabaseHelper.query(PatientListTab.TABLE_NAME, null,
				  searchKey+" =? ",new String[]{searchValue}, null, null, null);
		return getList(cursor, false);
	}

	
	/**
	 * Same as getList(String, String) but matches searchValue anywhere in the column, e.g. "13"
	 * becomes the pattern %13%.
	 */
	public static List<DocPatientVo> searchPatient(String searchKey,String searchValue) {
		Cursor cursor = DatabaseHelper.query(PatientListTab.TABLE_NAME, null,
				  searchKey+" like ? ",new String[]{"%" + searchValue + "%"}, null, null, null);
		return getList(cursor, false);
	}
	
	/**
	 * 查询患者
	 */
	
	
	public static List<DocPatientVo> getList(String search) {
		// Matches rows with status '1' whose yhxm, patAge, yhxb, sjhm, groupName, cityAreaName or
		// villageName column contains search.
		Cursor cursor=null;
		String sql="select * from "+TABLE_NAME+" where "+ status+" = '1' and ("+PatientListTab.yhxm+" like ? or "+PatientListTab.patAge+" like ? or "
				+PatientListTab.yhxb+" like ? or "+PatientListTab.sjhm+" like  ? or "+PatientListTab.groupName+" like  ? or "+PatientListTab.address+" like ? or "
				+PatientListTab.villageName+" like  ? )";
		// One bound pattern for each ? in the query, seven in all; the count must stay equal to
		// the placeholders.
		String[] params={"%" + search + "%","%" + search + "%","%" + search + "%","%" + search + "%","%" + search + "%","%" + search + "%","%" + search+ "%"};
		
		cursor=DatabaseHelper.rawQuery(sql, params);
		
		return getList(cursor, false);
	}
	
	/**
	 * 查询时间排序的患者
	 */
	public static List<DocPatientVo> getTimeOrderList() {
		Cursor cursor=null;
		// Only status '1' rows, newest createTime first. createTime is a TEXT column, so rows are
		// ordered by its stored strings, and getList is told not to re-sort them.
		String sql="select * from "+PatientListTab.TABLE_NAME+" where "
				+status+" = '1' order by "+PatientListTab.createTime+" DESC ";
		cursor=DatabaseHelper.rawQuery(sql, null);
		return getList(cursor,true);
	}
	
	
	/**
	 * Overwrites the listed columns of the row whose patId matches; other columns such as sjhm,
	 * createTime and regTime keep their stored values. patAge is written as a string. The call
	 * sets isUpdate even when no row matches.
	 */
	public static void updataPatient(DocPatientVo bean){
		ContentValues values = new ContentValues();
		values.put(faceUrl, bean.getFaceUrl());
		values.put(yhxm, bean.getHzxm());
		values.put(yhxb, bean.getYhxb());
		values.put(patAge, bean.getPatAge()+"");
		values.put(address, bean.getCityAreaName());
		// A null compliance is stored as -1, as addPatientList does.
		values.put(compliance, bean.getCompliance() == null ? -1 : bean.getCompliance());
		values.put(remarks, bean.getRemarks());
		values.put(villageName, bean.getVillageName());
		values.put(PatientListTab.build, bean.getBuild());
		values.put(PatientListTab.unit, bean.getUnit());
		values.put(PatientListTab.room, bean.getRoom());
		values.put(PatientListTab.ageGroup, bean.getAgeGroup());
		values.put(remarkName, bean.getRemarkName());
		values.put(PatientListTab.star, bean.getStar());
		values.put(PatientListTab.status, bean.getStatus());
		values.put(PatientListTab.groupName, bean.getGroupName());
		values.put(PatientListTab.groupId, bean.getGroupId());
		DatabaseHelper.update(PatientListTab.TABLE_NAME,
				values,
				PatientListTab.patId+" =? ",
				new String[] { bean.getPatId()+"" });
		isUpdate= true;
		
	}

	
	
	
	/**
	 * Maps each cursor row by column position, so the cursor must hold every column in creation
	 * order, as select * or a null projection gives. Closes the cursor when done, and a null
	 * cursor yields an empty list. Unless isTime is true, the list is sorted by
	 * DocPatientVoComparator.
	 */
	public static List<DocPatientVo> getList(Cursor cursor,boolean isTime) {
		DocPatientVo bean;
		List<DocPatientVo> list = new ArrayList<DocPatientVo>();
		String pinYinName;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				bean = new DocPatientVo();
				bean.setDpid(cursor.getString(I_dpid));

				// did, docId and groupId are TEXT columns; the cursor converts their stored text
				// to numbers in getLong and getInt.
				bean.setDid(cursor.getLong(I_did));

				bean.setDocId(cursor.getInt(I_docId));

				bean.setHosId(cursor.getString(I_hosId));

				bean.setPatId(cursor.getLong(I_patId));

				bean.setPatAge(cursor.getLong(I_patAge));

				bean.setRegInfo(cursor.getString(I_regInfo));

				bean.setStatus(cursor.getString(I_status));

				bean.setReason(cursor.getString(I_reason));

				bean.setStar(cursor.getString(I_star));

				bean.setGroupId(cursor.getLong(I_groupId));

				bean.setHzxm(cursor.getString(I_yhxm));

				bean.setYhxb(cursor.getString(I_yhxb));

				bean.setSjhm(cursor.getString(I_sjhm));

				bean.setFaceUrl(cursor.getString(I_faceUrl));

				bean.setGroupName(cursor.getString(I_groupName));

				bean.setCityAreaId(cursor.getString(I_cityAreaId));

				bean.setCityAreaName(cursor.getString(I_address));

				bean.setVillageName(cursor.getString(I_villageName));

				bean.setOrder(cursor.getString(I_order));

				// Reverses the sentinels written on insert: -1 leaves compliance unset, and an
				// empty villageId leaves villageId unset.
				if (cursor.getInt(I_compliance) != -1) {
					bean.setCompliance(cursor.getInt(I_compliance));
				}
				if (!TextUtils.isEmpty(cursor.getString(I_villageId))) {
					bean.setVillageId(cursor.getLong(I_villageId));
				}
				bean.setBuild(cursor.getString(I_build));
				bean.setUnit(cursor.getString(I_unit));
				bean.setRoom(cursor.getString(I_room));
				bean.setRemarks(cursor.getString(I_remarks));
				if (!TextUtils.isEmpty(cursor.getString(I_dlsj))) {
					bean.setDlsj(DateUtil.stringTimeToDate(cursor.getString(I_dlsj)));
				}
				if (!TextUtils.isEmpty(cursor.getString(I_createTime))) {
					bean.setCreateTime(DateUtil.stringTimeToDate(cursor.getString(I_createTime)));
				}
				bean.setAgeGroup(cursor.getString(I_ageGroup));
				if (!TextUtils.isEmpty(cursor.getString(I_regTime))) {
					bean.setRegTime(DateUtil.stringTimeToDate(cursor.getString(I_regTime)));
				}
				bean.setRemarkName(cursor.getString(I_remarkName));
				// pinYinName is derived by PingYinUtil from remarkName, not from yhxm.
				pinYinName = PingYinUtil.getAlpha(PingYinUtil
						.stringArrayToString(PingYinUtil.getHeadByString(bean
								.getRemarkName())));
				bean.setPinYinName(pinYinName);
				list.add(bean);
			}
			cursor.close();
		}
		// Time-ordered queries skip sorting so the SQL order by createTime survives.
		if (!isTime)
			Collections.sort(list, new DocPatientVoComparator());
		return list;
	}

	/**
	 * 把列表中的患者改为未分组
	 */
	public static void updataPatient(final List<DocPatientVo> list) {
		// Moves every patient in the list to group id 0 with the fixed group name. It changes the
		// passed beans as well as their rows, and all the updates share one transaction.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					DatabaseHelper.beginTransaction();
					for (int i = 0; i < list.size(); i++) {
						DocPatientVo bean = list.get(i);
						bean.setGroupName("未分组");
						bean.setGroupId(0L);
						// Each call rewrites the bean's full set of updatable columns, not just
						// the group fields, and sets isUpdate.
						updataPatient(bean);
					}
					DatabaseHelper.setTransactionSuccessful();
				} catch (Exception e) {
					e.getMessage();
				} finally {
					DatabaseHelper.endTransaction();
				}
			}
		};
		DatabaseHelper.runable(runnable);
	}
	
	/**
	 * Counts rows whose status is "0" and returns the count as text, or an empty string when there
	 * are none; three such rows give "3".
	 */
	public static String getNumber(){
		String number="";
		int i=0;
		Cursor cursor=DatabaseHelper.query(TABLE_NAME, new String[]{PatientListTab.status}, PatientListTab.status+"=?", new String[]{"0"}, null, null, null);
		if (cursor!=null) {
			i=cursor.getCount();
			cursor.close();
		}
		if (i>0) {
			number=i+"";
		}
		return number;
	}
	/**
	 * Counts all rows regardless of status; returns 0 if the query gives no cursor.
	 */
	public static int  getCountPatient(){
		int number=0;
		Cursor cursor=DatabaseHelper.query(TABLE_NAME, null, null, null, null, null, null);
		if (cursor!=null) {
			number=cursor.getCount();
			cursor.close();
		}
		return number;
	}
	/**
	 * Reports whether an append or update happened since the previous call, then clears both
	 * flags, so a second call in a row returns false.
	 */
	public static boolean getTabChange(){
		boolean isCgange=false;
		if (isAdd||isUpdate) {
			isCgange=true;
		}
		isAdd=false;
		isUpdate=false;
		return isCgange;
	}
	
	/**
	 * Empties the table; addPatientList calls this inside its transaction for a full replacement.
	 */
	public static void deltePatient(){
		DatabaseHelper.delete(TABLE_NAME, null, null);
	}
	/**
	 * Removes only the row whose patId equals patientId.
	 */
	public static void deltePatient(String patientId){
		DatabaseHelper.delete(TABLE_NAME, PatientListTab.patId+" =? ", new String[]{patientId});
	}
}
