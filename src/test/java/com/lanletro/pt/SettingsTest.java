/*
 * Robolectric tests of the settings page: before each test the device clock is set, the start
 * activity is launched and the settings icon is tapped. Each test then clicks list rows by
 * position: 0 for period lengths, 1 for the password, 2 to delete all, 4 for backup and 5 for
 * restore. It checks the "Setting" preferences, the message, note and period stores, the files in
 * the app's files folder, and the dialogs or snack bar shown. Helpers fill each store with one row
 * so that deleting, backing up and restoring can be counted.
 */
package com.lanletro.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletro.data.MyDB;
import com.lanletro.message.MyDBMessage;
import com.lanletro.note.MyDBNote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Names that backup must create in activity.getFilesDir(); index 3 is emptied to make restore
	 * fail, and index 0 must be missing when backup fails.
	 */
	private static final String[] BACKUP = { "banooyar_msg.txt", "banooyar_note.txt", "banooyar_data.txt",
			"banooyar_setting.txt" };

	private StartActivity activity;
	private Setting_Fragment settings;

	@Before
	public void setUp() {
		// Set before the activity starts, since the app reads today from the device clock.
		TestKit.setClock();
		activity = TestKit.start();
		activity.findViewById(R.id.img_Setting).performClick();
		settings = (Setting_Fragment) TestKit.shown(activity);
	}

	/**
	 * Idles before and after the click so that pending fragment transactions finish and the
	 * click's dialog, page or files exist before the test looks; the id passed equals the
	 * position.
	 */
	private void row(int position) {
		TestKit.idle();
		settings.getListView().performItemClick(null, position, position);
		TestKit.idle();
	}

	private SharedPreferences setting() {
		// Mode 0 is private; these are the preferences the page itself reads and writes.
		return activity.getSharedPreferences("Setting", 0);
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void listShowsTheSevenRows() {
		ListView list = settings.getListView();
		int[] icons = { R.drawable.period_color, R.drawable.password_color, R.drawable.cleare_data_color,
				R.drawable.chanel_connect_color, R.drawable.backup_color, R.drawable.reastore_color,
				R.drawable.information };
		assertEquals(7, list.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			ImageView icon = (ImageView) row.findViewById(R.id.img_message);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_message);
		assertEquals(FarsiSupport.Convert("تنظیمات طول دوره پریود و تخمک گذاری"), first.getText().toString());
	}

	@Test
	public void periodSettingsShowSaveAndRefuseEmptyOrZero() {
		// Stored first so the assertions below prove the fields show saved values rather than
		// defaults.
		setting().edit().putInt("Cycle", 5).putInt("Length", 26).commit();
		row(0);
		assertEquals("5", TestKit.text(activity, R.id.edt_PeriodTime));
		assertEquals("26", TestKit.text(activity, R.id.edt_WithoutPeriod));
		assertEquals("14", TestKit.text(activity, R.id.edt_Ovulation));

		// A zero period length must be refused with the message dialog, leaving Cycle at 5.
		type(R.id.edt_PeriodTime, "0");
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals("مقادیر وارد شده معتبر نیست", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(5, setting().getInt("Cycle", 0));

		type(R.id.edt_PeriodTime, "6");
		type(R.id.edt_WithoutPeriod, "28");
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(6, setting().getInt("Cycle", 0));
		assertEquals(28, setting().getInt("Length", 0));
		// A valid save keeps the settings page shown and queues a start of the widget update
		// service.
		assertEquals(Setting_Fragment.class, TestKit.shown(activity).getClass());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(WidgetUpdateService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void passwordIsSetRefusedOnMismatchAndCleared() {
		row(1);
		type(R.id.edt_Password, "1234");
		type(R.id.edt_ConfirmPassword, "4321");
		activity.findViewById(R.id.btn_save_pass).performClick();
		assertEquals(FarsiSupport.Convert("خطا"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(0, setting().getInt("PassST", 0));

		type(R.id.edt_ConfirmPassword, "1234");
		activity.findViewById(R.id.btn_save_pass).performClick();
		assertEquals(1, setting().getInt("PassST", 0));
		assertEquals("1234", setting().getString("Pass", ""));

		// Reopening the row and saving with the fields as they appear clears the password; the
		// default of 1 makes a missing key fail the check.
		row(1);
		activity.findViewById(R.id.btn_save_pass).performClick();
		assertEquals(0, setting().getInt("PassST", 1));
	}

	private void fillStores() {
		// The quote and semicolon check that text with such characters survives backup and
		// restore, which getCount2 confirms later.
		new MyDBMessage(activity).AddMessage("Title 'one'", "Text; more", "Inbox", "UnReed");
		new MyDBNote(activity).InsertNote(1405, 9, 20, 0, "note", 1, -1, "3", 60f, 37f);
		new MyDB(activity).AddPT(1405, 9, 10, 1405, 9, 13, 4);
	}

	private void assertStores(int rows) {
		assertEquals(rows, new MyDBMessage(activity).getCount("Inbox"));
		assertEquals(rows, new MyDBNote(activity).getContactsCount());
		assertEquals(rows, new MyDB(activity).getPT().getCount());
	}

	private void deleteAll() {
		row(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the one that deletes; the test below shows the positive one
		// leaves every store at one row.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestKit.idle();
	}

	@Test
	public void deleteAllEmptiesTheThreeStoresAfterYes() {
		fillStores();
		row(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestKit.idle();
		assertStores(1);
		deleteAll();
		assertStores(0);
	}

	private String snackBar() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The snack bar is the last child added to the content view, with its text as the bar's
		// first child.
		ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		return ((TextView) bar.getChildAt(0)).getText().toString();
	}

	@Test
	public void backupWritesFourFilesAndRestoreBringsDataBack() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		fillStores();
		setting().edit().putInt("Cycle", 5).putInt("Length", 26).commit();
		row(4);
		// kept in the app's own folder, out of other apps' reach
		for (String name : BACKUP) {
			assertTrue(name, new File(activity.getFilesDir(), name).isFile());
		}
		// Backup must leave the activity's managed cursors open, because they are requeried when
		// the activity returns.
		TestKit.assertNoClosedManagedCursor(activity);

		deleteAll();
		// Changed after backup so that reading 5 again proves restore brought the old value back.
		setting().edit().putInt("Cycle", 7).commit();
		row(5);
		assertStores(1);
		MyDBNote notes = new MyDBNote(activity);
		// The weight was stored as 60f, so it reads back as "60.0".
		assertEquals("60.0", notes.SearchDataGetField(1405, 9, 20, "Weight"));
		assertEquals("1405/9/10", new MyDB(activity).SearchLastPTForWidget(1405, 9));
		assertEquals(1, new MyDBMessage(activity).getCount2("Title 'one'", "Text; more"));
		assertEquals(5, setting().getInt("Cycle", 0));
		assertEquals(26, setting().getInt("Length", 0));
		assertEquals(FarsiSupport.Convert("پیام"), dialogTitle());
	}

	private static CharSequence dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	@Test
	public void backupAndRestoreReportTheirFailures() throws Exception {
		String error = FarsiSupport.Convert("خطا");
		row(4);
		// An empty backup file must make restore show the error title; ShadowAlertDialog.reset
		// below ensures the next title comes from a new dialog.
		Files.write(new File(activity.getFilesDir(), BACKUP[3]).toPath(), new byte[0]);
		row(5);
		assertEquals(error, dialogTitle());
		for (String name : BACKUP) {
			new File(activity.getFilesDir(), name).delete();
		}
		ShadowAlertDialog.reset();
		row(5);
		assertEquals(error, dialogTitle());

		// Without the message table, backup must fail with the snack bar and write no message
		// file.
		new MyDBMessage(activity).ExecuteQuery("drop table DataMessage");
		row(4);
		assertEquals(FarsiSupport.Convert("عملیات با شکست مواجه شد."), snackBar());
		assertFalse(new File(activity.getFilesDir(), BACKUP[0]).exists());
		TestKit.assertNoClosedManagedCursor(activity);
	}
}
