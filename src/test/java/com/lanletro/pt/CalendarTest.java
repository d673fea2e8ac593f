/*
 * Robolectric tests of Calendar_Fragment. setUp fixes the clock, starts StartActivity through
 * TestKit, opens the calendar and records today's Persian year and month. The helpers pick a day
 * by grid position, tap a button and wait for idle, read a cell's colour, and fetch the single PT
 * row.
 */
package com.lanletro.pt;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.GridView;

import com.lanletro.data.MyDB;
import com.lanletro.note.MyDBNote;
import com.sahandrc.calendar.PersianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Calendar_Fragment on today's month (Y/M): picking days, recording periods, opening the editors.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	private StartActivity activity;
	private int Y, M;

	@Before
	public void setUp() {
		TestKit.setClock();
		activity = TestKit.start();
		activity.findViewById(R.id.img_Calendar).performClick();
		TestKit.shown(activity);
		int[] today = TestKit.fromToday(0);
		Y = today[0];
		M = today[1];
	}

	private GridView grid() {
		return (GridView) activity.findViewById(R.id.grid_days);
	}

	private void pick(int day) {
		// The position is the day minus one, because grid cell p holds day p + 1.
		grid().performItemClick(null, day - 1, day - 1);
		TestKit.idle();
	}

	private void tap(int button) {
		activity.findViewById(button).performClick();
		TestKit.idle();
	}

	private int colour(int day) {
		// Builds the cell view fresh from the adapter, so the colour is the one DayColor gives for
		// the current state.
		return ((ColorDrawable) grid().getAdapter().getView(day - 1, null, grid()).getBackground()).getColor();
	}

	private int colourOf(int resource) {
		return activity.getResources().getColor(resource);
	}

	private Cursor period() {
		Cursor c = new MyDB(activity).getPT();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		return c;
	}

	private String end(Cursor c) {
		return c.getInt(c.getColumnIndex("Y_End")) + "/" + c.getInt(c.getColumnIndex("M_End")) + "/"
				+ c.getInt(c.getColumnIndex("D_End")) + " " + c.getInt(c.getColumnIndex("Length"));
	}

	@Test
	public void periodStartIsRecordedOnThePickedDayAndMarked() {
		pick(10);
		assertEquals(10, activity.getSharedPreferences("Date2", 0).getInt("Day", 0));
		tap(R.id.btn_pt_start);
		Cursor c = period();
		assertEquals(10, c.getInt(c.getColumnIndex("D_Start")));
		// With a start on day 10, end 13 and length 4 follow from a period length of 4 in the
		// test's settings: 10 + 4 - 1 = 13.
		assertEquals(Y + "/" + M + "/13 4", end(c));

		assertEquals(colourOf(R.color.selected_day), colour(10));
		assertEquals(colourOf(R.color.recorded_day), colour(13));
		assertEquals(colourOf(R.color.plain_day), colour(14));
		pick(11);
		assertEquals("1", TestKit.text(activity, R.id.txtRemaining));

		// projected: 24 + 1 days after the end, in a later month
		PersianCalendar next = new PersianCalendar();
		next.setPersianDate(Y, M, 13);
		// 13 + 25 = 38, which is more than the 31 days a Persian month can have, so the projected
		// day falls in the next month.
		next.addPersianDate(Calendar.DATE, 25);
		tap(R.id.btn_next_month);
		assertEquals(next.getPersianYear() + "/" + next.getPersianMonth(), TestKit.text(activity, R.id.txtMonth));
		assertEquals(colourOf(R.color.projected_day), colour(next.getPersianDay()));
	}

	@Test
	public void periodEndMovesTheEndOfTheLatestPeriod() {
		pick(10);
		tap(R.id.btn_pt_start);
		pick(15);
		tap(R.id.btn_pt_end);
		// Ending on day 15 gives a length of 15 - 10 + 1 = 6, taken from the Julian day numbers of
		// the two dates.
		assertEquals(Y + "/" + M + "/15 6", end(period()));
		// Day 14 lies past the old end, day 13, so it is marked only because the end moved.
		assertEquals(colourOf(R.color.recorded_day), colour(14));
	}

	@Test
	public void weightOpensOnThePickedDayAndReturnsToTheCalendar() {
		pick(5);
		tap(R.id.btn_weight);
		assertEquals(Weight_Fragment.class, TestKit.shown(activity).getClass());
		assertEquals(Y + "/" + M + "/5", TestKit.text(activity, R.id.txtDate));
		((EditText) activity.findViewById(R.id.edt_Weight)).setText("60");
		tap(R.id.btn_save_Weight);
		assertEquals(Calendar_Fragment.class, TestKit.shown(activity).getClass());
		assertEquals("60.0", new MyDBNote(activity).SearchDataGetField(Y, M, 5, "Weight"));
		// Day 5 is still selected after returning, because the fragment keeps its selection while
		// it is on the back stack.
		assertEquals(colourOf(R.color.selected_day), colour(5));
	}
}
