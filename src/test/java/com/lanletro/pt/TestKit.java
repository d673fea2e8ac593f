package com.lanletro.pt;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import Hosein.Calender;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lanletro.data.MyDB;
import com.sahandrc.calendar.PersianCalendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Calendar;

/**
 * Shared steps of the tests: the device clock, Persian days around today, the shown page.
 */
final class TestKit {

	// The app reads today from the device clock, which Robolectric starts in 1970
	static void setClock() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	// Persian {year, month, day} of today plus offset days
	static int[] fromToday(int offset) {
		LocalDate d = LocalDate.now();
		Calender cale = new Calender();
		String[] today = cale.jd_to_persian(cale.gregorian_to_jd(d.getYear(), d.getMonthValue(), d.getDayOfMonth())).split("/");
		PersianCalendar cal = new PersianCalendar();
		cal.setPersianDate(Integer.parseInt(today[0]), Integer.parseInt(today[1]), Integer.parseInt(today[2]));
		cal.addPersianDate(Calendar.DATE, offset);
		return new int[] { cal.getPersianYear(), cal.getPersianMonth(), cal.getPersianDay() };
	}

	// Records a period that starts startOffset days from today and lasts length days
	static void addPeriod(int startOffset, int length) {
		int[] s = fromToday(startOffset), e = fromToday(startOffset + length - 1);
		new MyDB(context()).AddPT(s[0], s[1], s[2], e[0], e[1], e[2], length);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static StartActivity start() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		idle();
		return activity;
	}

	// The activity requeries the cursors that it manages when it comes back, which a closed one can't be
	static void assertNoClosedManagedCursor(Activity activity) {
		for (Cursor c : shadowOf(activity).getManagedCursors()) {
			assertFalse(c.isClosed());
		}
	}

	// Threads that run the given class's own code and sleep till their next round
	static Set<Thread> sleepingLoops(Class<?> owner) {
		Set<Thread> loops = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			String frames = Arrays.toString(thread.getValue());
			if (frames.contains(owner.getName() + "$") && frames.contains("Thread.sleep")) {
				loops.add(thread.getKey());
			}
		}
		return loops;
	}

	// Waits up to 5 s for the expected number of such threads besides the earlier ones, and gives it
	static int awaitNewSleepingLoops(Class<?> owner, Set<Thread> earlier, int expected)
			throws InterruptedException {
		Set<Thread> loops = sleepingLoops(owner);
		loops.removeAll(earlier);
		for (int i = 0; i < 50 && loops.size() != expected; i++) {
			Thread.sleep(100);
			loops = sleepingLoops(owner);
			loops.removeAll(earlier);
		}
		return loops.size();
	}

	static Fragment shown(FragmentActivity activity) {
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	static <T extends Fragment> T open(FragmentActivity activity, T fragment) {
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_container, fragment).addToBackStack(null).commit();
		idle();
		return fragment;
	}

	static String text(FragmentActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
