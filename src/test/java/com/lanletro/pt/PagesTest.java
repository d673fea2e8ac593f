/*
 * Opens the list pages from StartActivity's footer and checks their rows. Each row view is built
 * straight from the page's adapter. page() clicks an icon and casts the fragment shown to
 * ListFragment, so it only fits pages that are list fragments. setUp fixes the clock and starts
 * the activity for every test.
 */
package com.lanletro.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletro.message.MyDBMessage;
import com.lanletro.note.MyDBNote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private StartActivity activity;

	@Before
	public void setUp() {
		TestKit.setClock();
		activity = TestKit.start();
	}

	private ListFragment page(int icon) {
		activity.findViewById(icon).performClick();
		return (ListFragment) TestKit.shown(activity);
	}

	private String rowText(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row view for the position.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void inboxListsMessagesAndOpensOneAsRead() {
		ListView list = page(R.id.img_Mail).getListView();
		// An empty inbox shows the list's empty view with this text.
		assertEquals(FarsiSupport.Convert("پیامی وجود ندارد"), ((TextView) list.getEmptyView()).getText().toString());

		MyDBMessage messages = new MyDBMessage(activity);
		messages.AddMessage("First", "<b>Hello</b>", "Inbox", "UnReed");
		messages.AddMessage("Second", "Bye", "Inbox", "Reed");
		// The page is opened again so its adapter reads the rows just added.
		list = page(R.id.img_Mail).getListView();
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		TextView newest = (TextView) adapter.getView(0, null, list);
		TextView unread = (TextView) adapter.getView(1, null, list);
		// Newest first: "Second" is at position 0.
		assertEquals("Second", newest.getText().toString());
		// A null typeface means the default, which counts as normal.
		assertEquals(Typeface.NORMAL, newest.getTypeface() == null ? Typeface.NORMAL : newest.getTypeface().getStyle());
		// Unread rows are bold.
		assertEquals(Typeface.BOLD, unread.getTypeface().getStyle());

		// Opening the unread row shows it and marks it read; it is the oldest, so it is last in
		// the cursor.
		list.performItemClick(unread, 1, 1);
		assertEquals(ViewEmail_Fragment.class, TestKit.shown(activity).getClass());
		assertEquals("First", TestKit.text(activity, R.id.txtTitleViewEmail));
		Cursor c = messages.SearchData("Inbox");
		c.moveToLast();
		assertEquals("Reed", c.getString(c.getColumnIndex("Unreed")));
	}

	@Test
	public void reviewListsTheNotesNewestFirst() {
		MyDBNote notes = new MyDBNote(activity);
		notes.InsertNote(1405, 8, 30, 0, "older", 1, -1, "", -1, -1);
		notes.InsertNote(1405, 9, 2, 0, "newer", 1, -1, "", -1, -1);
		// A row holding only a weight is left out of the review, so two rows are listed.
		notes.UpdateWeight(1405, 9, 5, 60f);
		ListView list = page(R.id.img_Review_note).getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1405/9/2", rowText(list, 0, R.id.txtQuestion));
		assertEquals("newer", rowText(list, 0, R.id.txtAnswer));
		assertEquals("1405/8/30", rowText(list, 1, R.id.txtQuestion));
	}

	@Test
	public void helpListsQuestionsWithAnswers() {
		ListView list = page(R.id.img_Help).getListView();
		String[] questions = activity.getResources().getStringArray(R.array.help_questions);
		// The page has one row per entry of help_questions, each shown through Convert.
		assertEquals(questions.length, list.getAdapter().getCount());
		assertEquals(FarsiSupport.Convert(questions[0]), rowText(list, 0, R.id.txtQuestion));
	}

	@Test
	public void aboutShowsTheVersion() {
		activity.findViewById(R.id.img_Setting).performClick();
		((ListFragment) TestKit.shown(activity)).getListView().performItemClick(null, 6, 6);
		assertEquals(About_Fragment.class, TestKit.shown(activity).getClass());
		assertTrue(TestKit.text(activity, R.id.txtAbout).contains("1.0"));
	}
}
