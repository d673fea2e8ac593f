// Replacement for the outside library class com.sahandrc.calendar.PersianCalendar,
// written from the app's callers. The calendar arithmetic is done by ICU4J in GMT.
package com.sahandrc.calendar;

import com.ibm.icu.util.TimeZone;

public class PersianCalendar {
	private final com.ibm.icu.util.PersianCalendar cal = new com.ibm.icu.util.PersianCalendar(TimeZone.GMT_ZONE);

	public PersianCalendar() {
	}

	/** Month is 1-based. */
	public void setPersianDate(int year, int month, int day) {
		cal.clear();
		cal.set(year, month - 1, day);
	}

	/** Field is a java.util.Calendar field such as Calendar.DATE (same numbers in ICU). */
	public void addPersianDate(int field, int amount) {
		cal.add(field, amount);
	}

	public int getPersianYear() {
		return cal.get(com.ibm.icu.util.Calendar.YEAR);
	}

	public int getPersianMonth() {
		return cal.get(com.ibm.icu.util.Calendar.MONTH) + 1;
	}

	public int getPersianDay() {
		return cal.get(com.ibm.icu.util.Calendar.DAY_OF_MONTH);
	}
}
