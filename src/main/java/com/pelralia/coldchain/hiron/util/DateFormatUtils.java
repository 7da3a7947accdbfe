/*
 * Formats and parses timestamps for display. parseCalendar pulls a "yyyy-MM-dd HH:mm:ss" timestamp
 * out of a string into a Calendar. formatRelativeTime uses that Calendar to choose a time of day,
 * a yesterday or day-before-yesterday label, a month-and-day form or a full date. The public
 * SimpleDateFormat fields are single static instances shared by every caller.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.pelralia.coldchain.hiron.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateFormatUtils {
	
	/**
	 * These patterns use dots between date parts and format in the default locale.
	 */
	public static final SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());

	public static final SimpleDateFormat minuteDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
	
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());

	public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy.MM", Locale.getDefault());

	public static String formatFullDateTime(long timestamp) {

		return fullDateTimeFormat.format(new Date(timestamp));
	}

	public static String formatDateTime(long timestamp, String format) {
		// Builds a new formatter per call from the caller's pattern; an invalid pattern throws
		// IllegalArgumentException here.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(timestamp));
	}

	public static Date getDateDaysAgo(int daysAgo) {
		Calendar c = Calendar.getInstance();
		// The lenient Calendar rolls across year ends, so day 3 minus 5 lands near the end of the
		// previous year. The current time of day is kept.
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - daysAgo);
		return c.getTime();
	}

	public static int parseIntOrDefault(String value, int defValue) {
		try {
			// Any failure, including a null or non-numeric string, yields defValue.
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defValue;
		}
	}

	public static int parseIntOrZero(Object value) {
		if (value == null)
			return 0;
		return parseIntOrDefault(value.toString(), 0);
	}

	private static final Pattern timestampPattern = Pattern.compile("([0-9]{4})-([0-9]{2})-([0-9]{2})[\\s]+([0-9]{2}):([0-9]{2}):([0-9]{2})");

	public static Calendar parseCalendar(String timestamp) {
		// find() accepts the pattern anywhere in the string, so text before or after it is
		// ignored; a null timestamp throws here.
		Matcher matcher = timestampPattern.matcher(timestamp);
		Calendar calendar = Calendar.getInstance();
		if (matcher.find()) {
			int year = 0;
			int month = 0;
			int day = 0;
			int hour = 0;
			int minute = 0;
			int second = 0;
			// All six groups are mandatory in the pattern, so none of them is null after a match.
			if(matcher.group(1) != null)
				year = parseIntOrZero(matcher.group(1));
			if(matcher.group(2) != null)
				month = parseIntOrZero(matcher.group(2)) - 1;
			if(matcher.group(3) != null)
				day = parseIntOrZero(matcher.group(3));
			if(matcher.group(4) != null)
				hour = parseIntOrZero(matcher.group(4));
			if(matcher.group(5) != null)
				minute = parseIntOrZero(matcher.group(5));
			if(matcher.group(6) != null)
				second = parseIntOrZero(matcher.group(6));
			// set() leaves the milliseconds from getInstance() in place, so the result carries the
			// current millisecond.
			calendar.set(year, month, day, hour, minute, second);
		} else {
			// A string with no match gives null, and formatRelativeTime then returns its input
			// unchanged.
			calendar = null;
		}
		return calendar;
	}

	public static String padTwoDigits(int num) {
		// 7 gives "07" and 12 gives "12".
		return (num < 10 ? "0" : "") + num;
	}

	public static String formatRelativeTime(Context context, String timestamp) {

		if (timestamp == null) {
			return "";
		}

		Calendar calendar = parseCalendar(timestamp);
		if (calendar == null)
			return timestamp;

		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		long cal = calendar.getTimeInMillis();
		long diff = now - cal;

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DAY_OF_MONTH);
		// c becomes midnight today. Anything at or after it, future times included, is shown as
		// HH:mm, for example 09:05.
		c.set(year, month, date, 0, 0, 0);
		if (cal >= c.getTimeInMillis()) {
			String hour = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
			String minute = padTwoDigits(calendar.get(Calendar.MINUTE));
			return String.format("%s:%s", hour, minute);
		}
		// On the first of the month, date - 1 is day 0, which the lenient Calendar rolls into the
		// previous month.
		c.set(year, month, date - 1, 0, 0, 0);
		if (cal >= c.getTimeInMillis()) {
			return context.getResources().getString(R.string.yesterday);
		}
		c.set(year, month, date - 2, 0, 0, 0);
		if (cal >= c.getTimeInMillis()) {
			return context.getResources().getString(R.string.before_yesterday);
		}
		// Within 360 days of now the year is left out; older timestamps fall through to the year,
		// month and day form.
		if (diff < DateUtils.DAY_IN_MILLIS * 360) {
			//是否超过 360天
			String month2 = padTwoDigits(calendar.get(Calendar.MONTH) + 1);
			String day = padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
			return String.format(context.getResources().getString(R.string.date_format_2), month2, day);
		}
		String year2 = String.valueOf(calendar.get(Calendar.YEAR));
		String month2 = padTwoDigits(calendar.get(Calendar.MONTH) + 1);
		String day = padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
		return String.format(context.getResources().getString(R.string.date_format_3), year2, month2, day);
	}
}
