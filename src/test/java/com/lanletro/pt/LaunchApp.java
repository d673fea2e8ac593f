package com.lanletro.pt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users do (see README): the launcher Loading, then what it opens, and
 * prints the first screen. Not part of the test suite; run it with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	private static final int[] FOOTER = { R.id.img_Setting_note, R.id.img_Calendar, R.id.img_Mail,
			R.id.img_Review_note, R.id.img_Help, R.id.img_Setting };

	@Test
	public void launch() {
		TestKit.setClock();
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		Intent next = shadowOf(loading).getNextStartedActivity();
		System.out.println("Loading started " + shadowOf(loading).getNextStartedService().getComponent().getShortClassName()
				+ " and opened " + next.getComponent().getShortClassName());
		StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
		TestKit.shown(start);
		int[] today = TestKit.fromToday(0);
		System.out.println("Today: " + today[0] + "/" + today[1] + "/" + today[2]);
		System.out.println("Home: " + TestKit.text(start, R.id.txtRemaining) + TestKit.text(start, R.id.txtStart));
		StringBuilder footer = new StringBuilder("Footer:");
		for (int id : FOOTER) {
			footer.append(" | ").append(((TextView) ((ViewGroup) start.findViewById(id).getParent()).getChildAt(1)).getText());
		}
		System.out.println(footer);
	}
}
