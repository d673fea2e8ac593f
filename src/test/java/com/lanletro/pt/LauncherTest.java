/*
 * Checks Loading, the launcher screen. Without a password it starts StartActivity and PTService
 * and finishes. With the password setting on, only the stored password does so. setUp fixes the
 * clock before each test.
 */
package com.lanletro.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void setUp() {
		TestKit.setClock();
	}

	/**
	 * Each getNext call takes the started intent off the shadow's queue, so a second call in the
	 * same test sees the next one.
	 */
	private static void assertStarted(Loading loading) {
		assertEquals(StartActivity.class.getName(),
				shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertEquals(PTService.class.getName(),
				shadowOf(loading).getNextStartedService().getComponent().getClassName());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void withoutPasswordItStartsThePollingAndTheHomePage() {
		assertStarted(Robolectric.buildActivity(Loading.class).setup().get());
	}

	@Test
	public void withPasswordOnlyTheRightOneOpens() {
		// PassST 1 turns the check on and Pass holds the password; both are committed before
		// Loading is built so it reads them.
		TestKit.context().getSharedPreferences("Setting", 0).edit().putInt("PassST", 1)
				.putString("Pass", "1234").commit();
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		EditText pass = (EditText) loading.findViewById(R.id.edt_LoadingPass);
		// Both an empty entry and a wrong one must give the toast, start nothing and keep Loading
		// open.
		for (String wrong : new String[] { "", "4321" }) {
			pass.setText(wrong);
			loading.findViewById(R.id.btn_LoadingOk).performClick();
			assertEquals(FarsiSupport.Convert("کلمه عبور درست نیست"), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(loading).getNextStartedActivity());
			assertNull(shadowOf(loading).getNextStartedService());
			assertFalse(loading.isFinishing());
		}
		pass.setText("1234");
		loading.findViewById(R.id.btn_LoadingOk).performClick();
		assertStarted(loading);
	}
}
