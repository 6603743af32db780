/*
 * Checks the local stores directly under Robolectric, with no screens: the patient, schedule and
 * chat DAOs plus DataSave, StringUtil and DateUtil. Small builders fill the value objects with
 * only the fields each assertion needs. names joins remark names, each followed by a comma, so a
 * list's order reads as one string. The second test asserts an empty patient table at its start,
 * so it relies on a fresh database for each test.
 */
package com.pellevo.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pellevo.hospital.db.creation.chat.ChatMessageDao;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.db.creation.schedule.ScheduleDao;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;
import com.pellevo.hospital.ui.utile.DataSave;
import com.pellevo.hospital.ui.utile.DateUtil;
import com.pellevo.hospital.ui.utile.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	/**
	 * The remark name equals the real name so order can be read through names. Star and group
	 * default to 0, so a patient without a set group sits in group 0.
	 */
	private static DocPatientVo pat(long id, String name, String status, Date created) {
		DocPatientVo p = new DocPatientVo();
		p.setPatId(id);
		p.setHzxm(name);
		p.setRemarkName(name);
		p.setStatus(status);
		p.setCreateTime(created);
		p.setStar("0");
		p.setGroupId(0L);
		return p;
	}

	private static String names(List<DocPatientVo> list) {
		StringBuilder sb = new StringBuilder();
		for (DocPatientVo p : list) {
			sb.append(p.getRemarkName()).append(',');
		}
		return sb.toString();
	}

	/**
	 * The time is relative to now in minutes, so -60 is an hour ago and 30 is half an hour ahead;
	 * upcoming versus past never depends on the run date.
	 */
	private static DocSchedule sch(long id, long patId, long inMinutes) {
		DocSchedule s = new DocSchedule();
		s.setScheduleId(id);
		s.setPatId(patId);
		s.setSchContent("复查" + id);
		s.setScheduleTime(new Date(System.currentTimeMillis() + inMinutes * 60000));
		return s;
	}

	private static UserMessageVo msg(long patId, String name, String text, long time, int unread) {
		UserMessageVo m = new UserMessageVo();
		m.setPatId(patId);
		m.setPatName(name);
		m.setMsgContent(text);
		m.setMsgTime(new Date(time));
		m.setUnreadCount(unread);
		return m;
	}

	// the patient table keeps what the screens read back, and its queries, counts and flags
	@Test
	public void patientTableRoundTripQueriesAndFlags() throws Exception {
		Date t1 = DateUtil.stringTimeToDate("2024-03-01 08:30:00"), t2 = DateUtil.stringTimeToDate("2024-05-02 09:00:00");
		DocPatientVo zhang = pat(201, "张伟", "1", t1);
		zhang.setRegInfo("扫码加入");
		zhang.setGroupId(11L);
		zhang.setGroupName("高血压组");
		zhang.setSjhm("13700000201");
		DocPatientVo li = pat(202, "李雷", "1", t2);
		li.setCompliance(3);
		li.setVillageId(7L);
		li.setVillageName("翠苑小区");
		li.setRegTime(t1);
		li.setDlsj(t2);
		DocPatientVo huang = pat(204, "黄丽", "0", null);
		huang.setCityAreaName("浙江省杭州市西湖区");
		List<DocPatientVo> all = new ArrayList<DocPatientVo>(Arrays.asList(zhang, li, huang, pat(205, "阿明", "1", null), pat(206, "123", "1", DateUtil.stringTimeToDate("2023-01-01 00:00:00"))));
		// The first getTabChange call reads and clears any earlier flag. A full load (true) leaves
		// the flag false, while an added list (false) sets it and the next read clears it again.
		PatientListDao.getTabChange();
		PatientListDao.addPatientList(all, true);
		assertFalse(PatientListDao.getTabChange());
		// A full load with an empty list keeps the 5 rows, so an empty reply does not wipe the
		// table.
		PatientListDao.addPatientList(new ArrayList<DocPatientVo>(), true);
		assertEquals(5, PatientListDao.getCountPatient());
		// The default order puts the all-digit name last.
		assertEquals("阿明,黄丽,李雷,张伟,123,", names(PatientListDao.getList()));

		// Fields left unset read back as null rather than 0, and dates round-trip exactly.
		DocPatientVo z = PatientListDao.getPatient("201");
		assertEquals("扫码加入", z.getRegInfo());
		assertNull(z.getCompliance());
		assertNull(z.getVillageId());
		assertNull(z.getDlsj());
		assertEquals(t1, z.getCreateTime());
		DocPatientVo l = PatientListDao.getPatient("202");
		assertEquals(Integer.valueOf(3), l.getCompliance());
		assertEquals(Long.valueOf(7), l.getVillageId());
		assertEquals(t1, l.getRegTime());
		assertEquals(t2, l.getDlsj());

		assertEquals("黄丽,", names(PatientListDao.getList("status", "0")));
		assertEquals("张伟,", names(PatientListDao.getList("groupId", "11")));
		// getNumber is the count of status 0 patients as text. It is 1 here and 2 after another is
		// added. It becomes empty once the first has been set to status 1 and the second deleted.
		assertEquals("1", PatientListDao.getNumber());
		// Free-text search matches part of the phone, the group name or the village name, but not
		// the city-area name.
		assertEquals("张伟,", names(PatientListDao.getList("0201")));
		assertEquals("张伟,", names(PatientListDao.getList("高血压")));
		assertEquals("李雷,", names(PatientListDao.getList("翠苑")));
		assertEquals(0, PatientListDao.getList("西湖").size());
		// Time order puts the newest creation time first and a null time last, and leaves out the
		// status 0 patient.
		assertEquals("李雷,张伟,123,阿明,", names(PatientListDao.getTimeOrderList()));

		PatientListDao.addPatientList(Collections.singletonList(pat(207, "王五", "0", null)), false);
		assertTrue(PatientListDao.getTabChange());
		assertFalse(PatientListDao.getTabChange());
		assertEquals("2", PatientListDao.getNumber());
		// getPatientChange is null until a patient is updated. The update also sets the tab flag
		// and leaves unset fields null.
		assertNull(PatientListDao.getPatientChange("204"));
		DocPatientVo h = PatientListDao.getPatient("204");
		h.setStatus("1");
		h.setRemarkName("黄小丽");
		PatientListDao.updataPatient(h);
		assertEquals("黄小丽", PatientListDao.getPatientChange("204").getRemarkName());
		assertNull(PatientListDao.getPatient("204").getCompliance());
		assertTrue(PatientListDao.getTabChange());
		// Updating group 11's members moves them to the ungrouped group name, and group 11 becomes
		// empty.
		PatientListDao.updataPatient(PatientListDao.getList("groupId", "11"));
		assertEquals("未分组", PatientListDao.getPatient("201").getGroupName());
		assertEquals(0, PatientListDao.getList("groupId", "11").size());
		PatientListDao.deltePatient("207");
		assertEquals("", PatientListDao.getNumber());
	}

	// home shows next schedules soonest first; the chat list takes each sent message and clears unread
	@Test
	public void schedulesAndChatList() throws Exception {
		// The empty table shows that the previous test's rows are gone.
		assertEquals(0, PatientListDao.getCountPatient());
		PatientListDao.addPatientList(Collections.singletonList(pat(203, "杨洋", "1", null)), true);
		// Of schedules an hour ago, in 2 hours and in 30 minutes, home lists only the 2 upcoming
		// ones, soonest first (3, then 2), while getList keeps all 3.
		ScheduleDao.addDocSchedule(Arrays.asList(sch(1, 201, -60), sch(2, 202, 120), sch(3, 201, 30)), null, true);
		List<DocSchedule> next = ScheduleDao.getScheduleHome(true);
		assertEquals(2, next.size());
		assertEquals(Long.valueOf(3), next.get(0).getScheduleId());
		assertEquals(Long.valueOf(2), next.get(1).getScheduleId());
		assertEquals(Long.valueOf(201), next.get(0).getPatId());
		assertEquals(3, ScheduleDao.getList().size());
		// A partial load for patient 201 replaces only that patient's schedules: 1 and 3 go and 4
		// comes in. That leaves 2 and 4, with 4 now soonest.
		ScheduleDao.addDocSchedule(Collections.singletonList(sch(4, 201, 60)), "201", false);
		assertEquals(2, ScheduleDao.getCountSchedule());
		assertEquals(Long.valueOf(4), ScheduleDao.getScheduleHome(true).get(0).getScheduleId());

		long now = System.currentTimeMillis();
		// The chat list is ordered by latest message time, so 202 at now minus 1000 ms leads.
		ChatMessageDao.addMesList(Arrays.asList(msg(201, "张伟", "你好", now - 5000, 2), msg(202, "刘芳", "谢谢", now - 1000, 1)), true);
		assertEquals(Long.valueOf(202), ChatMessageDao.getList().get(0).getPatId());
		// addVertical records a sent message under a patient id. For 201 it replaces the row's
		// content and sets unread to 0. For 203, which has no chat row, it adds one named from the
		// patient table, and as the newest that row leads; 202 keeps its 1 unread.
		ChatMessageDao.addVertical(msg(0, null, "按时吃药", now, 0), "201");
		ChatMessageDao.addVertical(msg(0, null, "明天复诊", now + 1000, 0), "203");
		List<UserMessageVo> chats = ChatMessageDao.getChangListMsg();
		assertEquals(3, chats.size());
		assertEquals("杨洋", chats.get(0).getPatName());
		assertEquals("张伟", chats.get(1).getPatName());
		assertEquals("按时吃药", chats.get(1).getMsgContent());
		assertEquals(0, chats.get(1).getUnreadCount());
		assertEquals(1, chats.get(2).getUnreadCount());
		// delMsg removes the rows whose given column matches the value, leaving 2.
		ChatMessageDao.delMsg("patId", "203");
		assertEquals(2, ChatMessageDao.getList().size());
	}

	// saved objects, phone check, clinic-hour bits and the date texts
	@Test
	public void utilities() throws Exception {
		DocPatientVo p = pat(201, "张伟", "1", new Date(0));
		DataSave.saveObjToData(p, DataSave.DOCTOR_ID);
		assertEquals("张伟", ((DocPatientVo) DataSave.getObjectFromData(DataSave.DOCTOR_ID)).getHzxm());
		// Saving null under a key clears it, so the read back is null.
		DataSave.saveObjToData(null, DataSave.DOCTOR_ID);
		assertNull(DataSave.getObjectFromData(DataSave.DOCTOR_ID));

		// The cases accept 11 digits starting with 1 and reject 10 digits, a leading 2 and a
		// letter.
		assertTrue(StringUtil.isPhone("13800000001"));
		assertFalse(StringUtil.isPhone("1380000000"));
		assertFalse(StringUtil.isPhone("23800000001"));
		assertFalse(StringUtil.isPhone("1380000000a"));
		// Output is padded to 4 binary digits, so 5 gives 0101 and 0 gives 0000.
		assertEquals("0101", StringUtil.decimal2BinaryStr_Inte("5"));
		assertEquals("0000", StringUtil.decimal2BinaryStr_Inte("0"));
		assertEquals("0111", StringUtil.decimal2BinaryStr_Inte("7"));

		Date d = DateUtil.stringTimeToDate("2024-01-01 07:05:09");
		assertEquals("2024-01-01 07:05:09", DateUtil.getTimeYMDHMS(d));
		assertEquals("2024-01-01", DateUtil.getTimeYMD(d));
		assertEquals("2024-01-01 07:05", DateUtil.formatDate(d));
		assertEquals("周一", DateUtil.dayForWeek("2024-01-01"));
		// A date-only text lacks the time part, so stringTimeToDate returns null for it.
		assertNull(DateUtil.stringTimeToDate("2024-01-01"));
	}
}
