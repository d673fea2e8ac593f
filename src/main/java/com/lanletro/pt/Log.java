/*
 * Builds the note review once, in onCreate. Each row with NoteST 1 becomes its packed date plus
 * its text; the list is sorted in reverse, and each entry is split back into a Y/M/D title and a
 * shaped note for QuestionAdapter.
 */
package com.lanletro.pt;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;

import com.lanletro.note.MyDBNote;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Review of the notes: every day with a saved note (NoteST == 1), newest first, as its date over
 * its note.
 */
public class Log extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyDBNote dbaNote = new MyDBNote(getActivity().getApplicationContext());
		// "yyyymmdd#note", so that a reverse sort puts the newest day first
		ArrayList<String> Notes = new ArrayList<String>();
		Cursor c = dbaNote.getAll();
		while (c.moveToNext()) {
			if (c.getInt(c.getColumnIndex("NoteST")) == 1) {
				int Date = c.getInt(c.getColumnIndex("Year")) * 10000
						+ c.getInt(c.getColumnIndex("Month")) * 100 + c.getInt(c.getColumnIndex("Day"));
				Notes.add(Date + "#" + c.getString(c.getColumnIndex("Note")));
			}
		}
		c.close();
		dbaNote.close();
		// String order matches date order only while every packed date has the same number of
		// digits, as four-digit years give; for example, 14020105 sorts above 14011230.
		Collections.sort(Notes, Collections.reverseOrder());
		String[] Title = new String[Notes.size()];
		String[] Message = new String[Notes.size()];
		for (int i = 0; i < Notes.size(); i++) {
			// The split is at the first '#' only, so a note that contains '#' keeps all of its
			// text.
			String[] Temp = Notes.get(i).split("#", 2);
			int Date = Integer.parseInt(Temp[0]);
			Title[i] = (Date / 10000) + "/" + (Date / 100 % 100) + "/" + (Date % 100);
			Message[i] = FarsiSupport.Convert(Temp[1]);
		}
		setListAdapter(new QuestionAdapter(getActivity(), Title, Message));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyText(FarsiSupport.Convert(getString(R.string.no_note)));
	}
}
