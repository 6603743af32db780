/*
 * Converts between Date and text in a few fixed patterns, using the default locale and time zone,
 * and creates a new SimpleDateFormat on every call so no formatter instance is shared. The picker
 * method keeps its state in the TextView: the text holds the display pattern and the tag holds
 * yyyy-MM-dd, which the next call parses to open the dialog on the date picked before.
 */
package com.pellevo.hospital.ui.utile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
	private static final String YMD = "yyyy-MM-dd";
	private static final String SHOW = "yyyy年MM月dd日";
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String getTimeYMDHMS(Date date) {
		return new SimpleDateFormat(YMDHMS).format(date);
	}

	public static String getTimeYMD(Date date) {
		return new SimpleDateFormat(YMD).format(date);
	}

	/** 解析 getTimeYMDHMS 的格式，失败返回 null */
	public static Date stringTimeToDate(String str) {
		try {
			return new SimpleDateFormat(YMDHMS).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 首页日程时间 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/** yyyy-MM-dd 是星期几，如 "周一" */
	public static String dayForWeek(String date) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat(YMD).parse(date));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEK;
		// Sunday gives WEEK[0], "周日".
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 今天的显示文字 */
	public static String getTime() {
		return new SimpleDateFormat(SHOW).format(new Date());
	}

	/**
	 * 选择日期：显示文字写入 tv，yyyy-MM-dd 写入 tv 的 tag。
	 * year 为 0 时从 tag 的日期（没有则今天）开始
	 */
	public static void getTime(Activity activity, final TextView tv, int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		if (year > 0) {
			// month is zero-based, as in Calendar and the DatePicker callback; the time of day
			// stays the current one.
			c.set(year, month, day);
		} else if (tv.getTag() instanceof String) {
			try {
				c.setTime(new SimpleDateFormat(YMD).parse((String) tv.getTag()));
			} catch (ParseException e) {
			}
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				Calendar picked = Calendar.getInstance();
				picked.set(y, m, d);
				tv.setText(new SimpleDateFormat(SHOW).format(picked.getTime()));
				tv.setTag(getTimeYMD(picked.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
