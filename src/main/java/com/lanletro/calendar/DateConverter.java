/*
 * Converts a Persian date to a Gregorian one: an ICU Persian calendar is set to that date at
 * midnight GMT, and an ICU Gregorian calendar in GMT reads that instant back.
 */
package com.lanletro.calendar;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.PersianCalendar;
import com.ibm.icu.util.TimeZone;

/** Persian to Gregorian conversion, done by ICU4J in GMT. */
public class DateConverter {

	public DateConverter() {
	}

	public static CivilDate persianToCivil(PersianDate persian) {
		PersianCalendar p = new PersianCalendar(TimeZone.GMT_ZONE);
		p.clear();
		// ICU months are 0-based, so the month is lowered by one here and raised by one again when
		// it is read back.
		p.set(persian.getYear(), persian.getMonth() - 1, persian.getDayOfMonth());
		GregorianCalendar g = new GregorianCalendar(TimeZone.GMT_ZONE);
		g.setTime(p.getTime());
		CivilDate civil = new CivilDate();
		civil.year = g.get(Calendar.YEAR);
		civil.month = g.get(Calendar.MONTH) + 1;
		civil.day = g.get(Calendar.DAY_OF_MONTH);
		return civil;
	}
}
