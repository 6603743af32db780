/*
 * Defines the patient_new_list table: its create and drop statements, the names of its 31 columns
 * and each column's position in a full-row cursor. PatientListDao builds queries from the name
 * constants and reads rows by the I_ positions. The name list, the I_ list and the column order in
 * SQL_CREATE_TABLE must therefore stay aligned. The statement for the earlier patient_new table
 * only drops it.
 */
package com.pellevo.hospital.db.creation.patient;

public class PatientListTab {
	public static final String TABLE_NAME_ODL="patient_new";
	
	/**
	 * Only removes the table named by TABLE_NAME_ODL; nothing here creates it.
	 */
	public static final String SQL_DELETE_TABLE_ODL="drop table if exists "+TABLE_NAME_ODL;
	
	public static final String TABLE_NAME="patient_new_list";
	
	/**
	 * Refers to column constants declared further down. They are compile-time String constants, so
	 * their literal values are used and the forward references never see null. patId is an INTEGER
	 * PRIMARY KEY, which SQLite makes an alias of the rowid, so a supplied patId is stored as
	 * given and must be unique. Every other column except compliance is TEXT.
	 */
	public static final String SQL_CREATE_TABLE="create table if not exists " + TABLE_NAME + "(" 
			+ PatientListTab.dpid + " TEXT,"
			+ PatientListTab.did + " TEXT,"
			+ PatientListTab.docId + " TEXT,"
			+ PatientListTab.hosId + " TEXT,"
			+ PatientListTab.patId + " INTEGER primary key AUTOINCREMENT,"
			+ PatientListTab.patAge + " TEXT,"
			+ PatientListTab.regInfo + " TEXT,"
			+ PatientListTab.status + " TEXT,"
			+ PatientListTab.reason + " TEXT,"
			+ PatientListTab.groupId + " TEXT,"
			+ PatientListTab.star + " TEXT,"
			+ PatientListTab.yhxm + " TEXT,"
			+ PatientListTab.yhxb + " TEXT,"
			+ PatientListTab.sjhm + " TEXT,"
			+ PatientListTab.faceUrl + " TEXT,"
			+ PatientListTab.groupName + " TEXT,"
			+ PatientListTab.cityAreaId + " TEXT,"
			+ PatientListTab.address + " TEXT,"
			+ PatientListTab.villageName + " TEXT,"
			+ PatientListTab.order + " TEXT,"
			+ PatientListTab.compliance + " INTEGER,"
			+ PatientListTab.villageId + " TEXT,"
			+ PatientListTab.build + " TEXT,"
			+ PatientListTab.unit + " TEXT,"
			+ PatientListTab.room + " TEXT,"
			+ PatientListTab.remarks + " TEXT,"
			+ PatientListTab.dlsj + " TEXT,"
			+ PatientListTab.createTime + " TEXT,"
			+ PatientListTab.ageGroup + " TEXT,"
			+ PatientListTab.regTime + " TEXT,"
			+ PatientListTab.remarkName + " TEXT"
			+ ")";

	/**
	 * Drops only the current table, leaving TABLE_NAME_ODL to its own statement.
	 */
	public final static String SQL_DELETE_TABLE = "drop table if exists "
			+ TABLE_NAME;

	
	public final static String dpid="dpid";
	public final static String did = "did";
	public final static String docId = "docId";
	public final static String hosId = "hosId";
	public final static String patId = "patId";
	public final static String patAge = "patAge";
	public final static String regInfo = "regInfo";
	public final static String status = "status";
	public final static String reason= "reason";
	public final static String groupId= "groupId";
	public final static String star= "star";
	public final static String yhxm= "yhxm";
	public final static String yhxb= "yhxb";
	public final static String sjhm= "sjhm";
	public final static String faceUrl= "faceUrl";
	public final static String groupName= "groupName";
	public final static String cityAreaId= "cityAreaId";
	/**
	 * The Java name address maps to the column cityAreaName, which holds the bean's cityAreaName
	 * value.
	 */
	public final static String address= "cityAreaName";
	public final static String villageName= "villageName";
	/**
	 * The column is named orders; an unquoted column called order would clash with the SQL keyword
	 * ORDER in these statements.
	 */
	public final static String order= "orders";
	public final static String compliance= "compliance";
	public final static String villageId= "villageId";
	
	public final static String build= "build";
	public final static String unit= "unit";
	public final static String room= "room";
	public final static String remarks= "remarks";
	public final static String dlsj= "dlsj";
	public final static String createTime= "createTime";
	
	public final static String ageGroup= "ageGroup";
	public final static String regTime= "regTime";
	public final static String remarkName= "remarkName";
	
	
	
	//字段索引
	public static int I_dpid=0;
	/**
	 * Each index is the previous one plus one, starting at 0, so I_remarkName is 30. The chain
	 * follows the column order of SQL_CREATE_TABLE and must change with it.
	 */
	public static int I_did=I_dpid+1;
	public static int I_docId=I_did+1;
	public static int I_hosId=I_docId+1;
	public static int I_patId=I_hosId+1;
	public static int I_patAge=I_patId+1;
	public static int I_regInfo=I_patAge+1;
	public static int I_status=I_regInfo+1;
	public static int I_reason=I_status+1;
	public static int I_groupId=I_reason+1;
	public static int I_star=I_groupId+1;
	public static int I_yhxm=I_star+1;
	public static int I_yhxb=I_yhxm+1;
	public static int I_sjhm=I_yhxb+1;
	public static int I_faceUrl=I_sjhm+1;
	public static int I_groupName=I_faceUrl+1;
	public static int I_cityAreaId=I_groupName+1;
	public static int I_address=I_cityAreaId+1;
	public static int I_villageName=I_address+1;
	public static int I_order=I_villageName+1;
	public static int I_compliance=I_order+1;
	public static int I_villageId=I_compliance+1;
	public static int I_build=I_villageId+1;
	public static int I_unit=I_build+1;
	public static int I_room=I_unit+1;
	public static int I_remarks=I_room+1;
	public static int I_dlsj=I_remarks+1;
	public static int I_createTime=I_dlsj+1;
	public static int I_ageGroup=I_createTime+1;
	public static int I_regTime=I_ageGroup+1;
	public static int I_remarkName=I_regTime+1;
	
}
