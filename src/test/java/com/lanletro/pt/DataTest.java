/*
 * Exercises the storage classes and helpers directly, with no activity running. The stores are the
 * note rows keyed by Persian year, month and day, the message rows with a folder and a read state,
 * and the period rows. The helpers are the Persian-to-Gregorian converter and
 * FarsiSupport.Convert. Each test opens its store over the Robolectric context and reads results
 * back through cursors or single-field lookups.
 */
package com.lanletro.pt;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.lanletro.calendar.CivilDate;
import com.lanletro.calendar.DateConverter;
import com.lanletro.calendar.PersianDate;
import com.lanletro.data.MyDB;
import com.lanletro.message.MyDBMessage;
import com.lanletro.note.MyDBNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the stores, the date conversion and the text shaping that the pages rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/**
	 * JUnit builds a new instance for each test method, so each test gets its context from TestKit
	 * afresh.
	 */
	private final Context context = TestKit.context();

	@Test
	public void noteUpdateOrInsertKeepsOneRowPerDay() {
		MyDBNote notes = new MyDBNote(context);
		// The day has no row yet, so this creates one, and the asserts below pin the defaults of
		// every other column.
		notes.UpdateWeight(1405, 9, 20, 60f);
		Cursor c = notes.SearchData(1405, 9, 20);
		c.moveToFirst();
		assertEquals(0, c.getInt(c.getColumnIndex("Intimate")));
		assertEquals(0, c.getInt(c.getColumnIndex("NoteST")));
		assertEquals(-1, c.getInt(c.getColumnIndex("Pill")));
		assertEquals("", c.getString(c.getColumnIndex("Note")));
		assertEquals("", c.getString(c.getColumnIndex("Mood")));
		// Fields come back as text, so a float column holding -1 reads "-1.0".
		assertEquals("-1.0", notes.SearchDataGetField(1405, 9, 20, "Temperature"));

		// A second update on the same day must change the existing row: one row in all, and the
		// weight survives.
		notes.UpdateTemp(1405, 9, 20, 37f);
		assertEquals(1, notes.getContactsCount());
		assertEquals("60.0", notes.SearchDataGetField(1405, 9, 20, "Weight"));
		assertEquals("37.0", notes.SearchDataGetField(1405, 9, 20, "Temperature"));
		// A day with no row gives an empty string, not null.
		assertEquals("", notes.SearchDataGetField(1405, 9, 21, "Weight"));
	}

	@Test
	public void messagesCountByFolderFindDuplicatesAndAreMarkedRead() {
		MyDBMessage messages = new MyDBMessage(context);
		// The returned row id is what UpdateMessage takes later, passed as a string.
		long id = messages.AddMessage("Title", "Text", "Inbox", "UnReed");
		messages.AddMessage("Other", "Text", "Inbox", "UnReed");
		messages.AddMessage("Title", "Text", "Sent", "Reed");
		assertEquals(2, messages.getCount("Inbox"));
		assertEquals(1, messages.getCount("Sent"));
		// getCount2 matches title and text across all folders (the Inbox and Sent rows give 2),
		// and the argument order matters: swapped, it finds 0.
		assertEquals(2, messages.getCount2("Title", "Text"));
		assertEquals(0, messages.getCount2("Text", "Title"));

		messages.UpdateMessage(Long.toString(id), "Reed");
		// Rows come newest first: the first message added is last in the cursor and the "Other"
		// row is first.
		Cursor c = messages.SearchData("Inbox");
		c.moveToLast();
		assertEquals("Reed", c.getString(c.getColumnIndex("Unreed")));
		c.moveToFirst();
		assertEquals("UnReed", c.getString(c.getColumnIndex("Unreed")));
	}

	@Test
	public void newMessagesAreDeletedWithOrWithoutTypeInfo() {
		newmessage.MyDBMessage messages = new newmessage.MyDBMessage(context);
		messages.AddMessage("Title", "Text", "Inbox", "UnReed", "a");
		messages.AddMessage("Title", "Text", "Inbox", "UnReed", "b");
		messages.AddMessage("Title", "Text", "Inbox", "UnReed");
		// With a type, only the row of type "a" goes, leaving 2 of 3.
		messages.deleteRow("Title", "Text", "Inbox", "a");
		assertEquals(2, messages.getCount("Inbox"));
		// Without a type, both remaining rows go, the "b" row and the untyped one.
		messages.deleteRow("Title", "Text", "Inbox");
		assertEquals(0, messages.getCount("Inbox"));
	}

	@Test
	public void periodsAreFoundByTheMonthOfTheirStart() {
		MyDB periods = new MyDB(context);
		periods.AddPT(1405, 9, 20, 1405, 9, 23, 4);
		periods.AddPT(1405, 9, 3, 1405, 9, 6, 4);
		periods.AddPT(1405, 8, 29, 1405, 9, 2, 4);
		// Only periods starting in month 9 count (9/20 and 9/3); the one starting 8/29 and ending
		// in month 9 does not.
		assertEquals(2, periods.SearchLastPT(1405, 9).getCount());
		// The answer is 9/20, the later of the two starts, even though it was added first; a month
		// with no start gives "".
		assertEquals("1405/9/20", periods.SearchLastPTForWidget(1405, 9));
		assertEquals("", periods.SearchLastPTForWidget(1405, 10));
	}

	@Test
	public void persianDatesConvertAcrossALeapYear() {
		// 1403/12/30 is a valid day and the next day is 1404/1/1, so 1403 is a leap year here.
		assertCivil(2025, 3, 20, 1403, 12, 30);
		assertCivil(2025, 3, 21, 1404, 1, 1);
		assertCivil(2026, 12, 16, 1405, 9, 25);
	}

	private static void assertCivil(int y, int m, int d, int py, int pm, int pd) {
		CivilDate civil = DateConverter.persianToCivil(new PersianDate(py, pm, pd));
		assertEquals(y + "-" + m + "-" + d, civil.getYear() + "-" + civil.getMonth() + "-" + civil.getDayOfMonth());
	}

	@Test
	public void convertShapesPersianLettersAndKeepsTheRest() {
		// Each letter is replaced by its shaped form.
		assertEquals("\uFB58\uFBFF\uFE8E\uFEE1", FarsiSupport.Convert("پیام"));
		// Lam followed by alef becomes a single character.
		assertEquals("\uFEFB", FarsiSupport.Convert("لا"));
		// Digits, spaces and HTML tags pass through unchanged.
		assertEquals("\uFEB3\uFEFC\uFEE1 12 <b>\uFB94\uFEDE</b>", FarsiSupport.Convert("سلام 12 <b>گل</b>"));
		String once = FarsiSupport.Convert("کتاب چیست؟");
		// Converting already shaped text changes nothing, so a second conversion is harmless.
		assertEquals(once, FarsiSupport.Convert(once));
	}
}
