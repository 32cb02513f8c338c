/* Stand-in for the device's Knox API (Samsung Knox SDK): a plain model of one device, its state in memory. */
package com.samsung.android.knox.datetime;

import static com.samsung.android.knox.EnterpriseDeviceManager.log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimePolicy {
	private boolean automaticTime = true;
	private final Calendar clock = Calendar.getInstance();

	public boolean setAutomaticTime(boolean enable) {
		automaticTime = enable;
		log("setAutomaticTime", enable);
		return true;
	}

	/** Sets the device's clock; month counts from 0, as Calendar counts it. */
	public boolean setDateTime(int day, int month, int year, int hour, int minute, int second) {
		// Only this private Calendar moves, and every call returns true, whereas Knox sets the
		// device's system clock.
		clock.set(year, month, day, hour, minute, second);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		format.setTimeZone(clock.getTimeZone());
		log("setDateTime", format.format(clock.getTime()));
		return true;
	}

	public boolean setTimeZone(String timeZoneId) {
		if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(timeZoneId))
			return false;
		clock.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		log("setTimeZone", timeZoneId);
		return true;
	}
}
