package com.lanletro.pt;

import Hosein.Calender;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanletro.calendar.CivilDate;
import com.lanletro.calendar.DateConverter;
import com.lanletro.data.MyDB;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Month view. Days inside a recorded period and inside a projected period are marked, a tapped
 * day is stored in "Date2" and its status text is shown; the buttons record a period start or end
 * on that day or open its editors. The status text and the projection are FirstPage's.
 */
public class Calendar_Fragment extends FirstPage implements View.OnClickListener {

	GridView grid_days;
	int ShowYear, ShowMonth;
	int SelYear = 0, SelMonth, SelDay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.calendar_fragment, container, false);
		context = getActivity().getApplicationContext();
		// Reads the settings and finds today (Year/Month/Day)
		SetTxtViews();
		// The selection outlives the view, so it is kept when an editor pops back here
		if (SelYear == 0) {
			ShowYear = SelYear = Year;
			ShowMonth = SelMonth = Month;
			SelDay = Day;
			SaveDate();
		}
		grid_days = (GridView) rootView.findViewById(R.id.grid_days);
		grid_days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				SelYear = ShowYear;
				SelMonth = ShowMonth;
				SelDay = position + 1;
				SaveDate();
				Refresh();
			}
		});
		int[] buttons = { R.id.btn_prev_month, R.id.btn_next_month, R.id.btn_pt_start, R.id.btn_pt_end,
				R.id.btn_note, R.id.btn_weight, R.id.btn_temperature, R.id.btn_mood };
		for (int id : buttons) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		Refresh();
		return rootView;
	}

	private void SaveDate() {
		SharedPreferences.Editor prefEditor = getActivity().getSharedPreferences("Date2", Context.MODE_PRIVATE).edit();
		prefEditor.putInt("Year", SelYear);
		prefEditor.putInt("Month", SelMonth);
		prefEditor.putInt("Day", SelDay);
		prefEditor.commit();
	}

	/**
	 * Shows the selected day's status text, then marks the shown month's days.
	 */
	void Refresh() {
		Year = SelYear;
		Month = SelMonth;
		Pointer = SelDay;
		onFirst(context);
		String[] str = FarsiSupport.Convert(strDayLong).trim().split(" ", 2);
		((TextView) rootView.findViewById(R.id.txtRemaining)).setText(str[0]);
		((TextView) rootView.findViewById(R.id.txtStart)).setText(str.length > 1 ? str[1] : "");

		Year = ShowYear;
		Month = ShowMonth;
		MonthNextPT(ShowYear, ShowMonth, context);
		MonthPT(ShowYear, ShowMonth);
		((TextView) rootView.findViewById(R.id.txtMonth)).setText(ShowYear + "/" + ShowMonth);

		// The shown month's days, from the 1st while the month stays the same
		ArrayList<String> Days = new ArrayList<String>();
		persianCal.setPersianDate(ShowYear, ShowMonth, 1);
		while (persianCal.getPersianMonth() == ShowMonth) {
			Days.add(Integer.toString(persianCal.getPersianDay()));
			persianCal.addPersianDate(Calendar.DATE, 1);
		}
		grid_days.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Days) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				// The list item's side padding leaves too little room in a 7-column cell
				v.setPadding(0, 0, 0, 0);
				v.setGravity(Gravity.CENTER);
				v.setBackgroundResource(DayColor(position + 1));
				return v;
			}
		});
	}

	int DayColor(int D) {
		if (ShowYear == SelYear && ShowMonth == SelMonth && D == SelDay) {
			return R.color.selected_day;
		}
		for (int i = 0; i < _Starts.size(); i++) {
			if (isBetween(D, _Starts.get(i), _Ends.get(i))) {
				return R.color.recorded_day;
			}
		}
		for (int i = 0; i < _NextStarts.size(); i++) {
			if (isBetween(D, _NextStarts.get(i), _NextEnds.get(i))) {
				return R.color.projected_day;
			}
		}
		return R.color.plain_day;
	}

	// Julian day number of a Persian date
	private int DayNumber(int Y, int M, int D) {
		PersianTemp.setDate(Y, M, D);
		CivilDate civil = DateConverter.persianToCivil(PersianTemp);
		return new Calender().gregorian_to_jd(civil.getYear(), civil.getMonth(), civil.getDayOfMonth());
	}

	private void Open(Fragment fragment) {
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_container, fragment).addToBackStack(null).commit();
	}

	@Override
	public void onClick(View v) {
		MyDB dba;
		switch (v.getId()) {
		case R.id.btn_prev_month:
			ShowMonth--;
			if (ShowMonth == 0) {
				ShowMonth = 12;
				ShowYear--;
			}
			break;
		case R.id.btn_next_month:
			ShowMonth++;
			if (ShowMonth == 13) {
				ShowMonth = 1;
				ShowYear++;
			}
			break;
		case R.id.btn_pt_start:
			// SettLength is the "Cycle" setting: the days a period lasts
			persianCal.setPersianDate(SelYear, SelMonth, SelDay);
			persianCal.addPersianDate(Calendar.DATE, SettLength - 1);
			dba = new MyDB(context);
			dba.AddPT(SelYear, SelMonth, SelDay, persianCal.getPersianYear(),
					persianCal.getPersianMonth(), persianCal.getPersianDay(), SettLength);
			dba.close();
			break;
		case R.id.btn_pt_end:
			dba = new MyDB(context);
			Cursor c = dba.SearchPTBefore(SelYear, SelMonth, SelDay);
			if (c.moveToFirst()) {
				int Length = DayNumber(SelYear, SelMonth, SelDay) + 1
						- DayNumber(c.getInt(c.getColumnIndex("Y_Start")),
								c.getInt(c.getColumnIndex("M_Start")), c.getInt(c.getColumnIndex("D_Start")));
				dba.UpdatePTEnd(c.getInt(c.getColumnIndex("id")), SelYear, SelMonth, SelDay, Length);
			}
			c.close();
			dba.close();
			break;
		case R.id.btn_note:
			Open(new Note_Fragment());
			return;
		case R.id.btn_weight:
			Open(new Weight_Fragment());
			return;
		case R.id.btn_temperature:
			Open(new Temperature_Fragment());
			return;
		case R.id.btn_mood:
			Open(new Face_Fragment());
			return;
		}
		Refresh();
	}
}
