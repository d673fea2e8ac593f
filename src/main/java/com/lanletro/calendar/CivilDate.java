package com.lanletro.calendar;

/** A Gregorian date; month is 1-based. Filled in by DateConverter. */
public class CivilDate {
	int year;
	int month;
	int day;

	public CivilDate() {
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
