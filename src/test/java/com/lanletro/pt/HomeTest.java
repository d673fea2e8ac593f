/*
 * Checks the countdown text on FirstPage and in the home-screen widget. The text is worked out
 * from MyDB period rows, the default settings and the device clock. Tests fix the clock with
 * TestKit.setClock or today() and record periods. They then either start StartActivity or create a
 * widget through the shadow AppWidgetManager, with ShadowAppWidgetManagerByProvider installed by
 * @Config. The widget provider starts WidgetUpdateService, whose start command redraws the label
 * from whatever periods are stored at that moment.
 */
package com.lanletro.pt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lanletro.data.MyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Set;
import java.util.TimeZone;

/**
 * The status text of the home page and of the widget, from the recorded periods and the settings
 * (defaults: a period lasts 4 days, 24 days lie between two).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeWithoutPeriodsShowsNoCountdown() {
		TestKit.setClock();
		StartActivity activity = TestKit.start();
		assertEquals(FirstPage.class, TestKit.shown(activity).getClass());
		// With no periods there is no number to show.
		assertEquals("", TestKit.text(activity, R.id.txtRemaining));
	}

	@Test
	public void homeCountsDownToTheProjectedStart() {
		TestKit.setClock();
		// ended 7 days ago: the next start is 24 + 1 days after that end
		TestKit.addPeriod(-10, 4);
		StartActivity activity = TestKit.start();
		// The period ran from day -10 to day -7, so the next start is 25 days after day -7, which
		// is 18 days from today.
		assertEquals("18", TestKit.text(activity, R.id.txtRemaining));
		assertEquals(FarsiSupport.Convert(" روز تا شروع"), TestKit.text(activity, R.id.txtStart));
	}

	@Test
	public void homeCountsTheDaysOfARecordedPeriod() {
		TestKit.setClock();
		TestKit.addPeriod(-2, 4);
		StartActivity activity = TestKit.start();
		// Today lies inside the 4-day period that began 2 days ago, so the page counts days since
		// the start.
		assertEquals("2", TestKit.text(activity, R.id.txtRemaining));
		assertEquals(FarsiSupport.Convert(" روز گذشته از آغاز خونریزی"), TestKit.text(activity, R.id.txtStart));
	}

	@Test
	@Config(shadows = ShadowAppWidgetManagerByProvider.class)
	public void widgetShowsTheStatusAndItsServiceKeepsItUpToDate() {
		TestKit.setClock();
		TestKit.addPeriod(-2, 4);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(TestKit.context()));
		int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
		// The widget puts number and text into one converted label, while the page splits them
		// over two views.
		assertEquals(FarsiSupport.Convert("2 روز گذشته از آغاز خونریزی"), label(widgets, id));

		// Creating the widget made the provider start the service; its intent is reused below.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(WidgetUpdateService.class.getName(), service.getComponent().getClassName());
		// Clears the stored periods so only the next one counts.
		new MyDB(TestKit.context()).ExecuteQuery("delete from PT");
		TestKit.addPeriod(-10, 4);
		// Running the service again with its own intent redraws the label from the new period: 18
		// days to go.
		Robolectric.buildService(WidgetUpdateService.class, service).create().startCommand(0, 1);
		assertEquals(FarsiSupport.Convert("18 روز تا شروع"), label(widgets, id));
	}

	@Test
	public void eachStartOfTheWidgetServiceReplacesItsRefreshLoop() throws Exception {
		TestKit.setClock();
		Set<Thread> earlier = TestKit.sleepingLoops(WidgetUpdateService.class);
		Robolectric.buildService(WidgetUpdateService.class).create().startCommand(0, 1);
		Robolectric.buildService(WidgetUpdateService.class).create().startCommand(0, 1);
		// Only one new loop may be left sleeping: the second start must replace the first one's
		// loop. Loops left by earlier tests are excluded.
		assertEquals(1, TestKit.awaitNewSleepingLoops(WidgetUpdateService.class, earlier, 1));
	}

	// Sets the device clock to noon of a Gregorian day (a test's clock can only move forward)
	private static void today(int year, int month, int day) {
		// Noon in the default zone stays inside the same calendar day even when a clock change
		// shifts it by an hour.
		SystemClock.setCurrentTimeMillis(LocalDateTime.of(year, month, day, 12, 0)
				.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	@Test
	@Config(shadows = ShadowAppWidgetManagerByProvider.class)
	public void aProjectedPeriodAcrossTheNewYearCountsFromItsStart() {
		today(2026, 3, 21); // 1405/1/1
		// recorded 1404/11/30 to 1404/12/3: the next one is projected for 1404/12/28 to 1405/1/2
		new MyDB(TestKit.context()).AddPT(1404, 11, 30, 1404, 12, 3, 4);
		StartActivity activity = TestKit.start();
		// 1404 has 29 days in its last month, so 12/28, 12/29 and 1/1 make today the second day
		// after the projected start.
		assertEquals("2", TestKit.text(activity, R.id.txtRemaining));

		String text = FarsiSupport.Convert("2 روز گذشته از آغاز خونریزی");
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(TestKit.context()));
		int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
		assertEquals(text, label(widgets, id));
		// Blanks the widget's views, so the next assert proves the service drew the label again.
		AppWidgetManager.getInstance(TestKit.context()).updateAppWidget(id,
				new RemoteViews(TestKit.context().getPackageName(), R.layout.widget1));
		Robolectric.buildService(WidgetUpdateService.class).create().startCommand(0, 1);
		assertEquals(text, label(widgets, id));
	}

	@Test
	@Config(shadows = ShadowAppWidgetManagerByProvider.class)
	public void countdownsAcrossTheAutumnClockChangeCountWholeDays() {
		TimeZone zone = TimeZone.getDefault();
		// In this zone the clocks go back during the countdown, so one of the days counted lasts
		// 25 hours.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			today(2026, 10, 24); // 1405/8/2, the clocks go back on 2026-10-25
			// recorded 1405/7/10 to 1405/7/13: the next start is projected for 1405/8/8
			new MyDB(TestKit.context()).AddPT(1405, 7, 10, 1405, 7, 13, 4);
			// 8/2 to the projected 8/8 is 6 whole days.
			assertEquals("6", TestKit.text(TestKit.start(), R.id.txtRemaining));
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(TestKit.context()));
			int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
			assertEquals(FarsiSupport.Convert("6 روز تا شروع"), label(widgets, id));

			// a recorded start on 1405/8/6 comes first
			new MyDB(TestKit.context()).AddPT(1405, 8, 6, 1405, 8, 9, 4);
			// 8/2 to the recorded 8/6 is 4 days, ahead of the projected 8/8.
			assertEquals("4", TestKit.text(TestKit.start(), R.id.txtRemaining));
			// A new widget is created so its label is drawn with the newly recorded period.
			id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
			assertEquals(FarsiSupport.Convert("4 روز تا شروع"), label(widgets, id));
		} finally {
			// Restored even on failure, so later tests run in the usual zone.
			TimeZone.setDefault(zone);
		}
	}

	private static String label(ShadowAppWidgetManager widgets, int id) {
		return ((TextView) widgets.getViewFor(id).findViewById(R.id.widget1label)).getText().toString();
	}
}
