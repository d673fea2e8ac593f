/*
 * Holds a Persian year, month and day as plain ints, which the constructor and setters store as
 * given, with no range check.
 */
package com.lanletro.calendar;

/** A Persian (Solar Hijri) date; month is 1-based. */
public class PersianDate {
	private int year;
	private int month;
	private int day;

	public PersianDate(int year, int month, int day) {
		setDate(year, month, day);
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDayOfMonth(int day) {
		this.day = day;
	}

	/**
	 * Sets all three fields in one call, so no field is left over from an earlier date.
	 */
	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDayOfMonth() {
		return day;
	}
}
