/*
 * Shows and edits the free-text note for one calendar day, whose year, month and day come from the
 * "Date2" preferences. onCreate opens both database helpers. onCreateView inflates the layout,
 * wires the save button and calls GetData, which fills the date label, loads any stored note and
 * sets Flag when one exists. Saving looks up the day's record again and keeps its other fields. It
 * then inserts or updates the record with the edited text, sets "ChangeFlag" in the "ChangeData"
 * preferences and pops the back stack.
 */
package com.lanletro.pt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;
import com.gc.materialdesign.widgets.SnackBar;
import com.lanletro.data.MyDB;
import com.lanletro.note.MyDBNote;

public class Note_Fragment extends Fragment implements View.OnClickListener {
	View rootView;
	EditText txtNote;
	MyDB dba;
	MyDBNote dbaNote;
	/**
	 * Set by GetData and reused as the record key by SaveData, so SaveData depends on onCreateView
	 * having already run GetData.
	 */
	Integer Year, Month, Day;
	/**
	 * Becomes true once GetData finds a stored row for the day; SaveData checks it together with
	 * Edit to choose update over insert.
	 */
	boolean Flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dba = new MyDB(getActivity().getApplicationContext());
		dbaNote = new MyDBNote(getActivity().getApplicationContext());

	}

	public void GetData() {
		TextView txtDate = (TextView) rootView.findViewById(R.id.txtDate);
		txtDate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"pFont.ttf"));
		SharedPreferences sharedPref = getActivity().getSharedPreferences(
				"Date2", getActivity().MODE_PRIVATE);
		// A missing key falls back to 1, so with no stored date the label reads 1/1/1 and the note
		// is keyed to that day.
		Integer Y = sharedPref.getInt("Year", 1);
		Integer M = sharedPref.getInt("Month", 1);
		Integer D = sharedPref.getInt("Day", 1);
		Year = Y;
		Month = M;
		Day = D;
		txtDate.setText(Y + "/" + M + "/" + D);
		// Load an existing note for the selected date, if any
		Cursor c = dbaNote.SearchData(Y, M, D);
		if (c.moveToFirst()) {
			String strNote = c.getString(c.getColumnIndex("Note"));
			txtNote.setText(strNote);
			Flag = true;
		}
		c.close();


	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.note_fragment, container, false);
		txtNote = (EditText) rootView.findViewById(R.id.txtNote);
		LayoutRipple imv = (LayoutRipple) rootView
				.findViewById(R.id.btn_save_note);
		imv.setOnClickListener(this);
		// Runs after txtNote is looked up because it writes the loaded note straight into that
		// field.
		GetData();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_note:
			SaveData();
			break;
		}
	}

	private void SaveData() {
		Cursor c = dbaNote.SearchData(Year, Month, Day);
		// Without an existing row these defaults go into the new record: zero for the flags, -1
		// for weight and temperature, an empty mood.
		int Edit = 0;
		int NoteST = 0;
		int Pill = 0;
		int Intimate = 0;
		float Temperature = -1;
		float Weight = -1;
		String strMood = "";
		try {
			getActivity().startManagingCursor(c);
			// Keep the other values of an existing record for this day
			if (c.moveToFirst()) {
				Intimate = c.getInt(c.getColumnIndex("Intimate"));
				Pill = c.getInt(c.getColumnIndex("Pill"));
				Weight = c.getFloat(c.getColumnIndex("Weight"));
				Temperature = c.getFloat(c.getColumnIndex("Temperature"));
				strMood = c.getString(c.getColumnIndex("Mood"));
				Edit = 1;
			}

				// The note status is stored as 1 on every save, even when the text is empty.
				NoteST = 1;
				String strNote = txtNote.getText().toString();
				// A new row is inserted only when neither GetData nor the lookup above found one;
				// otherwise the row with this year, month and day is overwritten.
				if (!Flag && Edit == 0)
					dbaNote.InsertNote(Year, Month, Day, Intimate, strNote,
							NoteST, Pill, strMood, Weight, Temperature);
				else {
					dbaNote.UpdateNote(Year, Month, Day, Intimate, strNote,
							NoteST, Pill, strMood, Weight, Temperature);
				}

				if (!c.isClosed())
				c.close(); 

				SharedPreferences SettingPref = getActivity()
						.getSharedPreferences("ChangeData",
								getActivity().MODE_PRIVATE);
				SharedPreferences.Editor SettingEditor = SettingPref.edit();
				// commit writes synchronously, so the flag is stored before the fragment is popped
				// below.
				SettingEditor.putBoolean("ChangeFlag", true);
				SettingEditor.commit();
			
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStack();
		} catch (Exception ex) {
			SnackBar snackbar = new SnackBar(getActivity(), FarsiSupport
					.Convert("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0634\u06a9\u0633\u062a \u0645\u0648\u0627\u062c\u0647 \u0634\u062f. \u06a9\u062f \u062e\u0637\u0627: "
							+ ex.toString()), null, null);
			snackbar.show();
		}

		// Runs on both the success and the error path; the isClosed check stops the cursor from
		// being closed a second time after the success path already closed it.
		getActivity().stopManagingCursor(c);
		if (!c.isClosed())
			c.close();
	}

	private void GoToCalender() {
		SnackBar snackbar = new SnackBar(getActivity(), FarsiSupport
				.Convert("\u0628\u0627\u0632\u06af\u0634\u062a"), null, null);
		snackbar.show();
	}

}
