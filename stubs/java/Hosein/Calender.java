// Replacement for the outside library class Hosein.Calender, written from the app's callers.
// Gregorian date -> Julian day number -> Persian "Y/M/D", done by ICU4J in GMT.
package Hosein;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.PersianCalendar;
import com.ibm.icu.util.TimeZone;

public class Calender {

	public Calender() {
	}

	/** Month is 1-based. */
	public int gregorian_to_jd(int year, int month, int day) {
		GregorianCalendar g = new GregorianCalendar(TimeZone.GMT_ZONE);
		g.clear();
		g.set(year, month - 1, day);
		return g.get(Calendar.JULIAN_DAY);
	}

	/** Returns "Y/M/D" without zero padding. */
	public String jd_to_persian(int jd) {
		PersianCalendar p = new PersianCalendar(TimeZone.GMT_ZONE);
		p.clear();
		p.set(Calendar.JULIAN_DAY, jd);
		return p.get(Calendar.YEAR) + "/" + (p.get(Calendar.MONTH) + 1) + "/" + p.get(Calendar.DAY_OF_MONTH);
	}
}
