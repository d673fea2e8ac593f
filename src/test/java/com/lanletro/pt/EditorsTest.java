/*
 * Drives the day editor fragments inside StartActivity and checks what they write to the note
 * store. A test opens a fragment with TestKit.open, types into its field through save, clicks its
 * button, then reads the day's row through MyDBNote. setUp must set the clock before starting the
 * activity, then write the day into the "Date2" preferences that the editors read. save idles the
 * main looper so the click's work is finished before any assert.
 */
package com.lanletro.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;

import com.lanletro.note.MyDBNote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The day editors, each for the day stored in "Date2" (1405/9/20 here).
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

	private StartActivity activity;
	private MyDBNote notes;

	@Before
	public void setUp() {
		TestKit.setClock();
		activity = TestKit.start();
		// commit writes at once, so every editor opened later in the test sees this day.
		activity.getSharedPreferences("Date2", 0).edit().putInt("Year", 1405).putInt("Month", 9)
				.putInt("Day", 20).commit();
		// Opened on the activity, so it reads the same database the fragments write to.
		notes = new MyDBNote(activity);
	}

	private void save(int field, String value, int button) {
		((EditText) activity.findViewById(field)).setText(value);
		activity.findViewById(button).performClick();
		TestKit.idle();
	}

	private String mood() {
		Cursor c = notes.SearchData(1405, 9, 20);
		c.moveToFirst();
		return c.getString(c.getColumnIndex("Mood"));
	}

	@Test
	public void noteIsSavedThenEdited() {
		TestKit.open(activity, new Note_Fragment());
		assertEquals("1405/9/20", TestKit.text(activity, R.id.txtDate));
		save(R.id.txtNote, "first", R.id.btn_save_note);
		// Set behind the editor's back, so the second save can be checked for keeping it.
		notes.UpdateTemp(1405, 9, 20, 36.5f);
		TestKit.open(activity, new Note_Fragment());
		assertEquals("first", TestKit.text(activity, R.id.txtNote));
		save(R.id.txtNote, "second", R.id.btn_save_note);
		Cursor c = notes.SearchData(1405, 9, 20);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("second", c.getString(c.getColumnIndex("Note")));
		// NoteST is 0 on a fresh row and 1 once a note has been saved.
		assertEquals(1, c.getInt(c.getColumnIndex("NoteST")));
		// editing the note keeps the day's other values
		assertEquals("36.5", notes.SearchDataGetField(1405, 9, 20, "Temperature"));
		TestKit.assertNoClosedManagedCursor(activity);
	}

	@Test
	public void weightOutOfRangeIsRefusedAndInRangeSaved() {
		TestKit.open(activity, new Weight_Fragment());
		// 250 is refused: a dialog appears, no weight is stored and the editor stays open.
		save(R.id.edt_Weight, "250", R.id.btn_save_Weight);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("", notes.SearchDataGetField(1405, 9, 20, "Weight"));
		assertEquals(Weight_Fragment.class, TestKit.shown(activity).getClass());
		// 60 is stored as "60.0" and the page returns to FirstPage.
		save(R.id.edt_Weight, "60", R.id.btn_save_Weight);
		assertEquals("60.0", notes.SearchDataGetField(1405, 9, 20, "Weight"));
		assertEquals(FirstPage.class, TestKit.shown(activity).getClass());
	}

	@Test
	public void temperatureOutOfRangeIsRefusedAndInRangeSaved() {
		TestKit.open(activity, new Temperature_Fragment());
		save(R.id.edt_Temperature, "50", R.id.btn_save_Temperature);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("", notes.SearchDataGetField(1405, 9, 20, "Temperature"));
		// Cleared so that the next assert sees a dialog raised by the "." input, not the one left
		// from "50".
		ShadowAlertDialog.reset();
		// A lone dot is not a number, and it gets the same refusal dialog.
		save(R.id.edt_Temperature, ".", R.id.btn_save_Temperature);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		save(R.id.edt_Temperature, "37", R.id.btn_save_Temperature);
		assertEquals("37.0", notes.SearchDataGetField(1405, 9, 20, "Temperature"));
	}

	@Test
	public void faceStoresItsMoodAndClearStoresMinusOne() {
		TestKit.open(activity, new Face_Fragment());
		// The img_five face stores mood "4"; the delete face below stores "-1".
		activity.findViewById(R.id.img_five).performClick();
		assertEquals("4", mood());
		TestKit.open(activity, new Face_Fragment());
		activity.findViewById(R.id.img_delmode).performClick();
		assertEquals("-1", mood());
	}

	@Test
	public void oldFaceGridStoresTheTappedPosition() {
		TestKit.open(activity, new oldFace_Fragment());
		GridView grid = (GridView) activity.findViewById(R.id.grid_image_layout);
		assertEquals(20, grid.getAdapter().getCount());
		// The tapped grid position itself, 3, becomes the stored mood, and no dialog is raised.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		assertEquals("3", mood());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
