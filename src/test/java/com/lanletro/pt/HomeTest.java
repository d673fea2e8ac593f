package com.lanletro.pt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.lanletro.data.MyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The status text of the home page and of the widget, from the recorded periods and the settings
 * (defaults: a period lasts 4 days, 24 days lie between two).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		TestKit.setClock();
	}

	@Test
	public void homeWithoutPeriodsShowsNoCountdown() {
		StartActivity activity = TestKit.start();
		assertEquals(FirstPage.class, TestKit.shown(activity).getClass());
		assertEquals("", TestKit.text(activity, R.id.txtRemaining));
	}

	@Test
	public void homeCountsDownToTheProjectedStart() {
		// ended 7 days ago: the next start is 24 + 1 days after that end
		TestKit.addPeriod(-10, 4);
		StartActivity activity = TestKit.start();
		assertEquals("18", TestKit.text(activity, R.id.txtRemaining));
		assertEquals(FarsiSupport.Convert(" روز تا شروع"), TestKit.text(activity, R.id.txtStart));
	}

	@Test
	public void homeCountsTheDaysOfARecordedPeriod() {
		TestKit.addPeriod(-2, 4);
		StartActivity activity = TestKit.start();
		assertEquals("2", TestKit.text(activity, R.id.txtRemaining));
		assertEquals(FarsiSupport.Convert(" روز گذشته از آغاز خونریزی"), TestKit.text(activity, R.id.txtStart));
	}

	@Test
	@Config(shadows = ShadowAppWidgetManagerByProvider.class)
	public void widgetShowsTheStatusAndItsServiceKeepsItUpToDate() {
		TestKit.addPeriod(-2, 4);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(TestKit.context()));
		int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
		assertEquals(FarsiSupport.Convert("2 روز گذشته از آغاز خونریزی"), label(widgets, id));

		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(WidgetUpdateService.class.getName(), service.getComponent().getClassName());
		new MyDB(TestKit.context()).ExecuteQuery("delete from PT");
		TestKit.addPeriod(-10, 4);
		Robolectric.buildService(WidgetUpdateService.class, service).create().startCommand(0, 1);
		assertEquals(FarsiSupport.Convert("18 روز تا شروع"), label(widgets, id));
	}

	private static String label(ShadowAppWidgetManager widgets, int id) {
		return ((TextView) widgets.getViewFor(id).findViewById(R.id.widget1label)).getText().toString();
	}
}
