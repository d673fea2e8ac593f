/*
 * Checks how StartActivity and GoTo switch pages: the footer icons, the back key and GoTo's "frag"
 * extra. The page shown is read through TestKit.shown, and dialogs and toasts through
 * Robolectric's shadows. setUp fixes the clock before each test.
 */
package com.lanletro.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * One back key-down event, reused for each press.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Before
	public void setUp() {
		TestKit.setClock();
	}

	@Test
	public void footerIconsOpenTheirPages() {
		StartActivity activity = TestKit.start();
		int[] icons = { R.id.img_Calendar, R.id.img_Mail, R.id.img_Review_note, R.id.img_Help,
				R.id.img_Setting, R.id.img_Setting_note };
		Class<?>[] pages = { Calendar_Fragment.class, Email_Fragment.class, Log.class, HelpPage.class,
				Setting_Fragment.class, FirstPage.class };
		// icons and pages pair up by index; the last icon leads back to FirstPage.
		for (int i = 0; i < icons.length; i++) {
			activity.findViewById(icons[i]).performClick();
			assertEquals(pages[i], TestKit.shown(activity).getClass());
		}
	}

	@Test
	public void backOnceWarnsAndTwiceAsksToExit() {
		StartActivity activity = TestKit.start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals(FarsiSupport.Convert("برای خروج مجددا کلیک نمایید"), ShadowToast.getTextOfLatestToast());
		// The first press only warns; no dialog exists until the second.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertExitPrompt();
	}

	@Test
	public void backFromASettingsRowReturnsToTheSettings() {
		StartActivity activity = TestKit.start();
		activity.findViewById(R.id.img_Setting).performClick();
		Setting_Fragment settings = (Setting_Fragment) TestKit.shown(activity);
		// Settings row 0 opens the period settings.
		settings.getListView().performItemClick(null, 0, 0);
		assertEquals(Setting_Period_Fragment.class, TestKit.shown(activity).getClass());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals(Setting_Fragment.class, TestKit.shown(activity).getClass());
		// The default true makes a missing key fail the test, so the back press must have written
		// false.
		assertFalse(activity.getSharedPreferences("PopUpStack", 0).getBoolean("Flag", true));
	}

	@Test
	public void goToOpensTheCalendarOrTheHomePageAndAsksBeforeClosing() {
		Intent calendar = new Intent(TestKit.context(), GoTo.class).putExtra("frag", 1);
		ActivityController<GoTo> controller = Robolectric.buildActivity(GoTo.class, calendar).setup();
		// frag 1 opens the calendar; frag 0, below, opens the home page.
		assertEquals(Calendar_Fragment.class, TestKit.shown(controller.get()).getClass());
		// recreated, after a rotation say, it keeps its one calendar
		GoTo activity = controller.recreate().get();
		assertEquals(Calendar_Fragment.class, TestKit.shown(activity).getClass());
		// One back stack entry after recreation means the calendar was not added a second time.
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

		Intent home = new Intent(TestKit.context(), GoTo.class).putExtra("frag", 0);
		activity = Robolectric.buildActivity(GoTo.class, home).setup().get();
		assertEquals(FirstPage.class, TestKit.shown(activity).getClass());
		activity.findViewById(R.id.img_Mail).performClick();
		assertEquals(Email_Fragment.class, TestKit.shown(activity).getClass());
		// Back from a page opened inside GoTo asks to exit instead of returning home, and the
		// activity stays open until the user answers.
		activity.onBackPressed();
		assertExitPrompt();
		assertFalse(activity.isFinishing());
	}

	private static void assertExitPrompt() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(FarsiSupport.Convert("آیا مایلید خارج شوید؟"), shadowOf(dialog).getMessage().toString());
	}
}
