/*
 * Builds the label of a home-screen widget for a menstrual cycle that is tracked in the Persian
 * calendar. onUpdate reads the cycle settings, works out today's Persian date and calls onFirst.
 * onFirst loads the recorded periods from the database and predicts later periods by stepping
 * forward from the end of the latest record. It then picks one message: days until the next start,
 * the start day, days since a start, or the end day. Records, predictions and the label live in
 * instance fields that the methods share, so the settings and Year, Month and Day must be set
 * before onFirst runs.
 */
package com.lanletro.pt;

import Hosein.Calender;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lanletro.calendar.CivilDate;
import com.lanletro.calendar.DateConverter;
import com.lanletro.calendar.PersianDate;
import com.lanletro.data.MyDB;
import com.lanletro.note.MyDBNote;
import com.sahandrc.calendar.PersianCalendar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Widget provider whose state is rebuilt inside each onUpdate call from settings and database
 * rows; the many fields carry results from one method to the next.
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {
	public static String CLOCK_WIDGET_UPDATE = "CLOCK_WIDGET_UPDATE";
	float lastX;

	/**
	 * Today's Persian date, set in onUpdate before onFirst, which builds yyyymmdd numbers from it;
	 * these are boxed, so reading them before they are set throws.
	 */
	Integer Year, Month, Day;
	MyDBNote dbaNote;
	DateFormat df = new SimpleDateFormat("hh:mm:ss");
	String N = "";

	int NVSYear2, NVSMonth2, NVSDay2;// next recorded start since today
	int NPYear, NPMonth, NPDay;// next predicted start
	int LastSYear, LastSMonth, LastSDay;// start of the last record
	int FirstSYear = 0, FirstSMonth = 0, FirstSDay = 0;// start of the first record
	int FirstEYear = 0, FirstEMonth = 0, FirstEDay = 0;// end of the first record
	int LastEYear, LastEMonth, LastEDay;// end of the last record
	int TodayYear, TodayMonth, TodayDay;
	int Intimate;

	/**
	 * Period length in days; onUpdate replaces this default with the stored "Cycle" setting.
	 */
	Integer SettLength = 4;
	/**
	 * Days from the end of one period to the next predicted start; onUpdate loads it from the
	 * "Length" setting and adds 1.
	 */
	Integer SettBetween = 24;
	Integer SettAverageCheck;
	Integer SettAverageMonth;
	Integer intFertile;

	int IslamMonth, IslamDay, IslamYear;

	int Distance;

	// selected day of the current month, 0 means today
	int Pointer = 0;

	/**
	 * Inclusive on both ends, so a range of days 3 to 5 matches days 3, 4 and 5.
	 */
	public static boolean isBetween(int x, int lower, int upper) {
		return lower <= x && x <= upper;
	}

	@Override
	public void onReceive(Context ct, Intent intent) {
		// The base class turns standard update broadcasts into onUpdate calls; the custom action
		// only produces a toast here.
		super.onReceive(ct, intent);
		if (CLOCK_WIDGET_UPDATE.equals(intent.getAction())) {
			Toast.makeText(ct, "onReceiver()", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Loop thru all instances of this widget and update them.
		final int N = appWidgetIds.length;
		// Missing keys read as -1, which the checks below replace with defaults and write back, so
		// later reads find stored values.
		SharedPreferences SettingPref = context.getSharedPreferences("Setting",
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor SettingEditor = SettingPref.edit();
		// The "Cycle" key holds the period length and the "Length" key holds the gap between
		// periods, as the later stepping uses them.
		SettLength = SettingPref.getInt("Cycle", -1);// * length
		SettBetween = SettingPref.getInt("Length", -1);// * between
		SettAverageCheck = SettingPref.getInt("AverageCheck", -1);// *
																	// SettAverage
																	// AutoOn/Off
		SettAverageMonth = SettingPref.getInt("AverageMonth", -1);// *
																	// SettAverage
																	// month
																	// check
		intFertile = SettingPref.getInt("Fertile", -1);// * Fertile

		// define 1 * fertile
		if (intFertile == null | intFertile < 0) {
			// getInt returns a primitive, so the value is never null here; a missing key reads as
			// -1 and gets the default 14, which is then stored.
			intFertile = 14;
			SettingEditor.putInt("Fertile", intFertile);
			SettingEditor.commit();
		}
		// *

		// define 2 *Average Month
		if (SettAverageMonth == null | SettAverageMonth <= 0) {
			SettAverageMonth = 3;
			SettingEditor.putInt("AverageMonth", SettAverageMonth);
			SettingEditor.commit();
		}
		// *

		// define 3 * Length !
		if ((SettLength == null) | (SettLength <= 0)) {
			SettLength = 4;
			SettingEditor.putInt("Cycle", SettLength);
			SettingEditor.commit();
		}
		// * Between !
		if ((SettBetween == null) | (SettBetween <= 0)) {
			SettBetween = 24;
			SettingEditor.putInt("Length", SettBetween);
			SettingEditor.commit();
		}
		// The extra day is applied only in memory, after the write-back, so each call starts again
		// from the stored value; with the default 24, the next start falls 25 days after the last
		// end day.
		SettBetween = SettBetween + 1;
		// *
		// ** define today
		Calender cale = new Calender();
		// Time.month counts from 0, hence the +1; the Calender helper goes from Gregorian to a
		// Julian day to a Persian "year/month/day" string, which is split into its three parts.
		Time now = new Time(Time.getCurrentTimezone());
		now.setToNow();
		String date = cale.jd_to_persian(cale.gregorian_to_jd(now.year,
				now.month + 1, now.monthDay));
		String[] ddd = date.split("/");
		Integer Y = Integer.valueOf(ddd[0]);
		Integer M = Integer.valueOf(ddd[1]);
		Integer D = Integer.valueOf(ddd[2]);
		Year = Y;
		Month = M;
		Day = D;

		// NextPT sets NP* from today; onFirst then reads Year, Month and Day, recomputes the
		// predictions and builds strDayLong, which is read right after.
		NextPT(Y, M, D, context);
		onFirst(context);

		// The label is computed once and shared by every widget instance in the loop; N here is
		// the local widget count, which hides the String field N.
		String ss = FarsiSupport.Convert(strDayLong).trim();

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			// Tapping the widget's root layout opens the Loading activity.
			Intent intent = new Intent(context, Loading.class);

			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					0, intent, 0);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget1);
			views.setOnClickPendingIntent(R.id.WidgetLiner1, pendingIntent);

			views.setTextViewText(R.id.widget1label, ss);

			// The single widget id goes under the EXTRA_APPWIDGET_IDS key as an int, and the
			// service is started once per widget.
			Intent ii = new Intent(context.getApplicationContext(),
					WidgetUpdateService.class);
			ii.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetId);
			context.startService(ii);
			// Pushes the views, with the click handler and label, to this widget instance.
			appWidgetManager.updateAppWidget(appWidgetId, views);

		}

	}

	/**
	 * Recomputes today's Persian date on its own, without instance state, and returns the
	 * database's text for the current year and month; a null result comes back as the string
	 * "null" through String.valueOf.
	 */
	public static String GetData(Context context) {

		// ** define today
		Calender cale = new Calender();
		Time now = new Time(Time.getCurrentTimezone());
		now.setToNow();
		String date = cale.jd_to_persian(cale.gregorian_to_jd(now.year,
				now.month + 1, now.monthDay));
		String[] ddd = date.split("/");
		Integer Y = Integer.valueOf(ddd[0]);
		Integer M = Integer.valueOf(ddd[1]);
		Integer D = Integer.valueOf(ddd[2]);
		// *

		// calling DB
		MyDB dba = new MyDB(context);

		String c = dba.SearchLastPTForWidget(Y, M);

		return String.valueOf(c);

	}

	/**
	 * GetFirstStart fills _FirstDate with one zero-padded "yyyy/MM/dd/yyyy/MM/dd" string per
	 * record.
	 */
	public ArrayList<Integer> _FerStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _FerEnds = new ArrayList<Integer>();
	public ArrayList<Integer> _Ovulation = new ArrayList<Integer>();
	public ArrayList<String> _FirstDate = new ArrayList<String>();

	String Mood;
	float Temperature, Weight;
	int Pill;
	int NoteST = 0;
	String Note = "";
	/**
	 * Label text built by onFirst and shown on every widget.
	 */
	String strDayLong = "";

	// *Start Today
	PersianDate Today = new PersianDate(1392, 6, 1);
	/**
	 * Scratch Persian date reused for every conversion; each use sets year, month and day before
	 * converting, so no earlier value leaks in.
	 */
	PersianDate PersianTemp = new PersianDate(1392, 6, 1);
	DateConverter DateConv = new DateConverter();
	CivilDate civilDate = new CivilDate();
	/**
	 * Scratch calendar for stepping predictions forward; it is set from a Persian date before each
	 * addition.
	 */
	PersianCalendar persianCal = new PersianCalendar();

	/*
	 * Predicted periods (start / end) that touch the given month
	 */
	public ArrayList<Integer> _NextStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _NextEnds = new ArrayList<Integer>();
	public ArrayList<Integer> _NextDayStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _NextDayEnds = new ArrayList<Integer>();
	public ArrayList<Integer> _NextMonthStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _NextMonthEnds = new ArrayList<Integer>();
	public ArrayList<Integer> _NextYearStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _NextYearEnds = new ArrayList<Integer>();

	/**
	 * _Starts and _Ends hold the day-of-month ranges of recorded periods in the shown month, and
	 * the _Orgi lists hold their real start and end dates at the same indexes; onFirst passes all
	 * of them to FirstPage.MonthPT and reads them afterwards.
	 */
	public ArrayList<Integer> _Starts = new ArrayList<Integer>();
	public ArrayList<Integer> _Ends = new ArrayList<Integer>();

	public ArrayList<Integer> _OrgiStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _OrgiEnds = new ArrayList<Integer>();

	public ArrayList<Integer> _OrgiMonStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _OrgiMonEnds = new ArrayList<Integer>();

	public ArrayList<Integer> _OrgiYearStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _OrgiYearEnds = new ArrayList<Integer>();

	/**
	 * Fills the eight _Next lists, all at the same index, with each predicted period that starts
	 * or ends in month M of year Y. Predictions come only from the latest record and fall after
	 * it, so a month before that record gets none. Errors are logged and may leave the lists
	 * partly filled.
	 */
	public void MonthNextPT(int Y, int M, Context context) {
		try {
			// New lists on each call, so results from another month never mix in.
			_NextStarts = new ArrayList<Integer>();
			_NextEnds = new ArrayList<Integer>();
			_NextDayStarts = new ArrayList<Integer>();
			_NextDayEnds = new ArrayList<Integer>();
			_NextMonthStarts = new ArrayList<Integer>();
			_NextMonthEnds = new ArrayList<Integer>();
			_NextYearStarts = new ArrayList<Integer>();
			_NextYearEnds = new ArrayList<Integer>();

			// *
			GetLastStart(context);// * LastSYear /LastSMonth /LastSDay

			// Days from the 29th of the last record's end month to the 29th of month M; because
			// the same day is used in both months, the result reflects only how many months apart
			// they are.
			int myLength = 0;
			if (LastEYear != 0) {
				Calendar date1 = Calendar.getInstance();
				Calendar date2 = Calendar.getInstance();
				// clear() drops the current time of day, so both instants are midnights and their
				// difference is a whole number of days, apart from daylight-saving shifts.
				date2.clear();
				PersianTemp.setYear(Y);
				PersianTemp.setMonth(M);
				PersianTemp.setDayOfMonth(29);
				int MYear = DateConv.persianToCivil(PersianTemp).getYear();
				int MMonth = DateConv.persianToCivil(PersianTemp).getMonth();
				int MDay = DateConv.persianToCivil(PersianTemp)
						.getDayOfMonth();
				// The converter's months start at 1, while java.util.Calendar months start at 0.
				MMonth--;
				date2.set(MYear, MMonth, MDay);

				PersianTemp.setYear(LastEYear);
				PersianTemp.setMonth(LastEMonth);
				PersianTemp.setDayOfMonth(29);
				MYear = DateConv.persianToCivil(PersianTemp).getYear();
				MMonth = DateConv.persianToCivil(PersianTemp).getMonth();
				MDay = DateConv.persianToCivil(PersianTemp)
						.getDayOfMonth();
				MMonth--;
				date1.clear();
				date1.set(MYear, MMonth, MDay);
				long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
				float dayCount = (float) diff / (24 * 60 * 60 * 1000);
				myLength = Math.round(dayCount);
			}

			// only predict when the last record is at most 90 days old
			if ((myLength <= 90 & LastEYear != 0)) {
				// *
				// *

				int tmpEndDay = LastEDay;
				// Stepping starts from the latest recorded end; myLength is negative for a month
				// before that record, which still passes the 90-day check.
				int tmpEndMon = LastEMonth;
				int tmpEndYear = LastEYear;

				// yyyyMM with a zero-padded month, so year 1402 and month 5 give 140205, which
				// compares in order with tmpYear * 100 + tmpMon.
				int EndDate = Integer.valueOf(String.valueOf(Y) + (M < 10 ? ("0" + String.valueOf(M)) : String.valueOf(M))); // end
																									// date
																									// ;
				int EndTmpDate = 0;
				// Each pass predicts one period: start = previous end + SettBetween days, and end
				// = start + SettLength - 1 days, so a length of 4 covers four days inclusive. The
				// loop also runs once for the first prediction that starts after month M; that
				// prediction cannot touch M and is not added.
				do {
					// define next start PT
					persianCal
							.setPersianDate(tmpEndYear, tmpEndMon, tmpEndDay);
					persianCal.addPersianDate(Calendar.DATE, SettBetween);
					int tmpYear = persianCal.getPersianYear();
					int tmpMon = persianCal.getPersianMonth();
					int tmpDay = persianCal.getPersianDay();

					// define next End PT
					// *
					persianCal.addPersianDate(Calendar.DATE,
							SettLength - 1);
					tmpEndYear = persianCal.getPersianYear();
					tmpEndMon = persianCal.getPersianMonth();
					tmpEndDay = persianCal.getPersianDay();

					// define Last Day M
					int clippedEnd = 0;
					int clippedStart = tmpDay;
					if ((tmpYear * 100 + tmpMon < tmpEndYear * 100 + tmpEndMon) & (M == tmpMon)) {
						clippedEnd = 31;
					} else {
						clippedEnd = tmpEndDay;
					}

					// define 1st Day 2nd M; _NextDayStarts keeps the real start day
					if ((tmpYear * 100 + tmpMon < tmpEndYear * 100 + tmpEndMon) & (M == tmpEndMon)) {
						clippedStart = 1;
					}

					// * fill ArrayList when the period touches the month
					if (((M == tmpEndMon) & (Y == tmpEndYear))
							| ((Y == tmpYear) & (M == tmpMon))) {
						// Real dates and the clipped range go in at the same index, so onFirst can
						// map a matched day back to the actual start and end.
						_NextDayStarts.add(tmpDay);
						_NextMonthStarts.add(tmpMon);
						_NextYearStarts.add(tmpYear);
						//
						_NextDayEnds.add(tmpEndDay);
						_NextMonthEnds.add(tmpEndMon);
						_NextYearEnds.add(tmpEndYear);
						// * day range within the month
						_NextStarts.add(clippedStart);
						_NextEnds.add(clippedEnd);
						// *
					}
					// *
					EndTmpDate = (tmpYear * 100) + tmpMon;
				} while (EndTmpDate <= EndDate);

			}
		} catch (Exception e) {
			// Failures are only logged, which leaves whatever lists were already filled.
			Log.i("Error:", e.toString());
		}
	}

	/* Search when select day and check if is in valid starting pt */

	// *
	public void GetNextValidPT2(int Y, int M, Context context) {

		// Finds the first recorded start after the selected day among the rows SearchLastPT
		// returns for Y and M, and stores it in NVS*; all three stay 0 when there are no rows or
		// none qualify. The selected day is Pointer, or Day when Pointer is 0, taken in the Year
		// and Month fields rather than in Y and M.
		NVSYear2 = 0;
		NVSMonth2 = 0;
		NVSDay2 = 0;
		// Replaces the list that GetLastStart also fills, so after this call _LastDate holds only
		// these rows.
		_LastDate = new ArrayList<String>();
		MyDB dba = new MyDB(context);
		Cursor cur = dba.SearchLastPT(Y, M);

		if (cur.moveToFirst()) {
			do {
				int tmpDay = cur.getInt(cur.getColumnIndex("D_Start"));
				int tmpMonth = cur.getInt(cur.getColumnIndex("M_Start"));
				int tmpYear = cur.getInt(cur.getColumnIndex("Y_Start"));

				int tmpEndDay = cur.getInt(cur.getColumnIndex("D_End"));
				int tmpEndMonth = cur.getInt(cur.getColumnIndex("M_End"));
				int tmpEndYear = cur.getInt(cur.getColumnIndex("Y_End"));

				String strTmpDay = "", strTmpMonth = "", strTmpYear = "";
				String strTmpEndDay = "", strTmpEndMonth = "", strTmpEndYear = "";

				// Zero padding makes the strings sort by date as plain text, given four-digit
				// years: "1402/05/09" sorts before "1402/10/01".
				if (tmpDay < 10) {
					strTmpDay = "0" + tmpDay;
				} else {
					strTmpDay = tmpDay + "";
				}
				if (tmpMonth < 10) {
					strTmpMonth = "0" + tmpMonth;
				} else {
					strTmpMonth = tmpMonth + "";
				}
				strTmpYear = tmpYear + "";
				if (tmpEndDay < 10) {
					strTmpEndDay = "0" + tmpEndDay;
				} else {
					strTmpEndDay = tmpEndDay + "";
				}
				if (tmpEndMonth < 10) {
					strTmpEndMonth = "0" + tmpEndMonth;
				} else {
					strTmpEndMonth = tmpEndMonth + "";
				}
				strTmpEndYear = tmpEndYear + "";

				_LastDate.add(strTmpYear + "/" + strTmpMonth + "/" + strTmpDay
						+ "/" + strTmpEndYear + "/" + strTmpEndMonth + "/"
						+ strTmpEndDay);
			} while (cur.moveToNext());

			// Sorted by start date, then by end date for equal starts.
			String[] tmpDate = _LastDate.toArray(new String[0]);
			Arrays.sort(tmpDate);
			// * Today
			int Today = 0;
			int _Length = 0;

			if(Pointer==0)
			{
				Today = (Year * 10000) + (Month * 100) + Day;
			}else
			{
				Today = (Year * 10000) + (Month * 100) + Pointer;
			}
			
			// Walks forward while the starts fall on or before the selected day. With starts on
			// days 03, 12 and 20 and selected day 12, it reads 03, then 12, then 20, and stops
			// with 20. If the last start equals the selected day, the loop ends on it and it is
			// kept.
			do {
				// loop through arrayList

				String[] Data = tmpDate[_Length].split("/");
				NVSYear2 = Integer.parseInt(Data[0]);
				NVSMonth2 = Integer.parseInt(Data[1]);
				NVSDay2 = Integer.parseInt(Data[2]);
				_Length++;
			} while ((((NVSYear2 * 10000) + (NVSMonth2 * 100) + NVSDay2 <= Today)) & _Length < (tmpDate.length));

			// if least ZERO or out of range
			if (((NVSYear2 * 10000) + (NVSMonth2 * 100) + NVSDay2 < Today)) {
				NVSYear2 = 0;
				NVSMonth2 = 0;
				NVSDay2 = 0;
			}

		}
		cur.close();

	}

	// *
	public void NextPT(int Y, int M, int D, Context context) {
		// Sets NP* to the first predicted start strictly after Y/M/D, stepping from the latest
		// record exactly as MonthNextPT does; with no records, LastEYear is 0 and NP* stay 0.
		NPYear = 0;
		NPMonth = 0;
		NPDay = 0;
		// And Next Menstual From Last Startdate
		GetLastStart(context);
		if (LastEYear != 0) {

			int tmpEndDay = LastEDay;
			int tmpEndMon = LastEMonth;
			int tmpEndYear = LastEYear;

			// yyyymmdd with zero padding, equal to Y * 10000 + M * 100 + D.
			int EndDate = Integer.valueOf(String.valueOf(Y)
					+ (M < 10 ? ("0" + String.valueOf(M)) : String.valueOf(M))
					+ (D < 10 ? ("0" + String.valueOf(D)) : String.valueOf(D))); // end
																					// date

			int EndTmpDate = 0;
			// If predictions start on 05/28 and 06/25 and the date is 05/30, the first pass gives
			// 05/28, which is not after the date; the second gives 06/25 and stops, leaving NP* at
			// 06/25. A start equal to the date is passed over.
			do {
				// define next start PT
				persianCal.setPersianDate(tmpEndYear, tmpEndMon, tmpEndDay);
				persianCal.addPersianDate(Calendar.DATE, SettBetween);
				int tmpYear = persianCal.getPersianYear();
				int tmpMon = persianCal.getPersianMonth();
				int tmpDay = persianCal.getPersianDay();

				// define next End PT
				// *
				persianCal.addPersianDate(Calendar.DATE, SettLength - 1);
				tmpEndYear = persianCal.getPersianYear();
				tmpEndMon = persianCal.getPersianMonth();
				tmpEndDay = persianCal.getPersianDay();

				NPDay = tmpDay;
				NPMonth = tmpMon;
				NPYear = tmpYear;

				// *
				EndTmpDate = (tmpYear * 10000) + (tmpMon * 100) + tmpDay;
			} while (EndTmpDate <= EndDate);
		}
	}

	// *
	public void onFirst(Context context) {

		// Builds strDayLong for the selected day (Pointer, or Day when Pointer is 0) in Year and
		// Month. The calls run in order: latest record, predictions for the month, next recorded
		// start, then recorded periods of the month. The text steps below overwrite one another,
		// so the last match wins: inside a recorded period, else inside a predicted one, else the
		// next recorded start, else the next predicted start.
		GetLastStart(context);
		MonthNextPT(Year, Month, context);
		GetNextValidPT2(Year, Month, context);// *NPY
		FirstPage.MonthPT(Year, Month, context, _Starts, _Ends, _OrgiStarts,
				_OrgiMonStarts, _OrgiYearStarts, _OrgiEnds, _OrgiMonEnds, _OrgiYearEnds);
		// Load Data
		Integer[] Starts = _Starts.toArray(new Integer[0]);
		Integer[] Ends = _Ends.toArray(new Integer[0]);
		Integer[] NextStarts = _NextStarts.toArray(new Integer[0]);
		Integer[] NextEnds = _NextEnds.toArray(new Integer[0]);
		//
		Integer[] OrgiStarts = _OrgiStarts.toArray(new Integer[0]);
		Integer[] OrgiEnds = _OrgiEnds.toArray(new Integer[0]);
		//
		Integer[] OrgiMonStarts = _OrgiMonStarts.toArray(new Integer[0]);
		Integer[] OrgiMonEnds = _OrgiMonEnds.toArray(new Integer[0]);
		//
		Integer[] OrgiYearStarts = _OrgiYearStarts.toArray(new Integer[0]);
		Integer[] OrgiYearEnds = _OrgiYearEnds.toArray(new Integer[0]);

		Integer[] NextDayStarts = _NextDayStarts.toArray(new Integer[0]);
		Integer[] NextDayEnds = _NextDayEnds.toArray(new Integer[0]);
		Integer[] NextMonthStarts = _NextMonthStarts.toArray(new Integer[0]);
		Integer[] NextMonthEnds = _NextMonthEnds.toArray(new Integer[0]);
		Integer[] NextYearStarts = _NextYearStarts.toArray(new Integer[0]);
		Integer[] NextYearEnds = _NextYearEnds.toArray(new Integer[0]);

		strDayLong = "";

		int LastEndDate = 0;
		int CheckMToday = 0;
		int CheckToday;
		int tmp = 0;

		LastEndDate = (LastEYear * 10000) + (LastEMonth * 100) + LastEDay;

		// CheckToday is the selected day as yyyymmdd, used for the end-day test; NextPT runs again
		// for that day, so NP* follows the selection rather than today.
		if(Pointer==0)
		{
			CheckToday = (Year * 10000) + (Month * 100) + (Day);
			NextPT(Year, Month, Day, context);
		}else
		{
			CheckToday = (Year * 10000) + (Month * 100) + Pointer;
			NextPT(Year, Month, Pointer, context);
		}
	
		// CheckMToday is a day of the month, compared with the clipped day ranges of the shown
		// month.
		if(Pointer==0)
		{
			CheckMToday = Day;
		}else
		{
			CheckMToday = Pointer;
		}
		
		int daysToNextPT=0;
		// * days until the next predicted start
		Calendar date1 = Calendar.getInstance();
		Calendar date2 = Calendar.getInstance();

		// Counts days from the selected day to NP*, with both converted to Gregorian midnights.
		if (NPYear != 0) {
			
			date2.clear();
			if(Pointer==0)
			{
				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(Day);
			}else
			{
				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(Pointer);
			}
			
			
			int MYear = DateConv.persianToCivil(PersianTemp).getYear();
			int MMonth = DateConv.persianToCivil(PersianTemp).getMonth();
			int MDay = DateConv.persianToCivil(PersianTemp).getDayOfMonth();
			MMonth--;
			date2.set(MYear, MMonth, MDay);
			
			
			PersianTemp.setYear(NPYear);
			PersianTemp.setMonth(NPMonth);
			PersianTemp.setDayOfMonth(NPDay);
			MYear = DateConv.persianToCivil(PersianTemp).getYear();
			MMonth = DateConv.persianToCivil(PersianTemp).getMonth();
			MDay = DateConv.persianToCivil(PersianTemp).getDayOfMonth();
			MMonth--;
			date1.clear();
			date1.set(MYear, MMonth, MDay);
			
			
			
			long diff = date1.getTimeInMillis() - date2.getTimeInMillis();
			float dayCount = (float) diff / (24 * 60 * 60 * 1000);
			// Rounding absorbs a one-hour daylight-saving shift. A value of zero or less means the
			// predicted start is the selected day or already past, which gets the start-day text.
			daysToNextPT = Math.round(dayCount);

			if (daysToNextPT > 0) {
				String tmpLNG = Integer.toString(daysToNextPT);
				strDayLong = tmpLNG + " روز تا شروع ";
			} else {
				strDayLong = "روز شروع خونریزی";
			}

		}
		
		
		
		// * days until the next recorded start
		int daysToNextValidPT=0;
		date1 = Calendar.getInstance();
		date2 = Calendar.getInstance();
		
		// NVS* is a recorded start on or after the selected day, so a count of 0 means it falls on
		// that day; this text replaces the predicted one.
		if (NVSYear2 != 0) {
			date2.clear();
			
			if(Pointer==0)
			{
			PersianTemp.setYear(Year);
			PersianTemp.setMonth(Month);
			PersianTemp.setDayOfMonth(Day);
			
			}else
				{
				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(Pointer);
				}
			
			int MYear = DateConv.persianToCivil(PersianTemp).getYear();
			int MMonth = DateConv.persianToCivil(PersianTemp).getMonth();
			int MDay = DateConv.persianToCivil(PersianTemp).getDayOfMonth();
			MMonth--;
			date2.set(MYear, MMonth, MDay);
			
			
			PersianTemp.setYear(NVSYear2);
			PersianTemp.setMonth(NVSMonth2);
			PersianTemp.setDayOfMonth(NVSDay2);
			MYear = DateConv.persianToCivil(PersianTemp).getYear();
			MMonth = DateConv.persianToCivil(PersianTemp).getMonth();
			MDay = DateConv.persianToCivil(PersianTemp).getDayOfMonth();
			MMonth--;
			date1.clear();
			date1.set(MYear, MMonth, MDay);
			
			
			
			long diff = date1.getTimeInMillis() - date2.getTimeInMillis();
			float dayCount = (float) diff / (24 * 60 * 60 * 1000);
			daysToNextValidPT = Math.round(dayCount);

			if (daysToNextValidPT > 0) {
				String tmpLNG = Integer.toString(daysToNextValidPT);
				strDayLong = tmpLNG + " روز تا شروع ";
			} else {
				strDayLong = "روز شروع خونریزی";
			}

		}
		
		
		
		
		
		// For a predicted period covering the selected day, shows the days since its real start,
		// or the start-day text on its first day, or the end-day text when the selected date
		// equals the real end; a period that crosses months matches through its clipped range, and
		// if several match, the last index wins.
		for (tmp = 0; tmp < NextStarts.length; tmp++) {
			if (isBetween(CheckMToday, NextStarts[tmp], NextEnds[tmp]))

			{
				// Real end as yyyymmdd, comparable with CheckToday.
				LastEndDate = (NextYearEnds[tmp] * 10000)
						+ (NextMonthEnds[tmp] * 100) + NextDayEnds[tmp];

				// * days since the predicted start
				Calendar date11 = Calendar.getInstance();
				Calendar date22 = Calendar.getInstance();
				date11.clear();
				
				PersianTemp.setYear(NextYearStarts[tmp]);
				PersianTemp.setMonth(NextMonthStarts[tmp]);
				PersianTemp.setDayOfMonth(NextDayStarts[tmp]);
				int MYear = DateConv.persianToCivil(PersianTemp).getYear();
				int MMonth = DateConv.persianToCivil(PersianTemp).getMonth();
				int MDay = DateConv.persianToCivil(PersianTemp).getDayOfMonth();
				MMonth--;
				date11.set(MYear, MMonth, MDay);
				
				
				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(CheckMToday);
				MYear = DateConv.persianToCivil(PersianTemp).getYear();
				MMonth = DateConv.persianToCivil(PersianTemp).getMonth();
				MDay = DateConv.persianToCivil(PersianTemp).getDayOfMonth();
				MMonth--;
				date22.clear();
				date22.set(MYear, MMonth, MDay);
				long diff = date22.getTimeInMillis() - date11.getTimeInMillis();
				float dayCount = (float) diff / (24 * 60 * 60 * 1000);
				// Adding 1 and then subtracting it for the text makes the start day show 0, with
				// dayOfPeriod equal to 1. For example, a start on day 30 and a selected day 2 of the
				// next month give dayCount 2, dayOfPeriod 3 and the text "2".
				int dayOfPeriod = Math.round(1 + dayCount);
				String tmpLNG = Integer.toString(dayOfPeriod - 1);

				strDayLong = tmpLNG + " روز گذشته از آغاز خونریزی";

				if (dayOfPeriod == 1) {
					strDayLong = " روز شروع خونریزی ";
				}

				// Checked last, so the end-day text wins over the start-day text for a one-day
				// period.
				if (CheckToday == LastEndDate) {
					strDayLong = " روز پایان خونریزی ";
				}
			}
		}
		// Now find last pt
		for (tmp = 0; tmp < Starts.length; tmp++) {
			// Same steps for recorded periods; they run after the predicted ones, so a recorded
			// period overrides a prediction that overlaps the selected day.
			if (isBetween(CheckMToday, Starts[tmp], Ends[tmp])) {
				LastEndDate = (OrgiYearEnds[tmp] * 10000)
						+ (OrgiMonEnds[tmp] * 100) + OrgiEnds[tmp];

				// * days since the recorded start
				Calendar date11 = Calendar.getInstance();
				Calendar date22 = Calendar.getInstance();
				PersianTemp.setYear(OrgiYearStarts[tmp]);
				PersianTemp.setMonth(OrgiMonStarts[tmp]);
				PersianTemp.setDayOfMonth(OrgiStarts[tmp]);
				int MYear = DateConv.persianToCivil(PersianTemp).getYear();
				int MMonth = DateConv.persianToCivil(PersianTemp).getMonth();
				int MDay = DateConv.persianToCivil(PersianTemp).getDayOfMonth();
				MMonth--;
				date11.clear();
				date11.set(MYear, MMonth, MDay);
				
				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(CheckMToday);
				MYear = DateConv.persianToCivil(PersianTemp).getYear();
				MMonth = DateConv.persianToCivil(PersianTemp).getMonth();
				MDay = DateConv.persianToCivil(PersianTemp).getDayOfMonth();
				MMonth--;
				date22.clear();
				date22.set(MYear, MMonth, MDay);
				long diff = date22.getTimeInMillis() - date11.getTimeInMillis();
				float dayCount = (float) diff / (24 * 60 * 60 * 1000);
				int dayOfPeriod = Math.round(1 + dayCount);
				String tmpLNG = Integer.toString(dayOfPeriod - 1);
				strDayLong = tmpLNG + " روز گذشته از آغاز خونریزی";

				if (dayOfPeriod == 1) {
					strDayLong = " روز شروع خونریزی ";
				}

				if (CheckToday == LastEndDate) {
					strDayLong = " روز پایان خونریزی ";
				}
			}
		}

		// The newline is appended in every case, so the label is just "\n" when no step set any
		// text.
		strDayLong = strDayLong + "\n";
	}

	/**
	 * Stores the earliest record, by sorted start date, in First*. It also zeroes the Last* fields
	 * and does not refill them, so code that needs the latest record must call GetLastStart after
	 * it. With no rows, First* keep their earlier values.
	 */
	public void GetFirstStart(Context context) {
		LastSYear = 0;
		LastSMonth = 0;
		LastSDay = 0;
		LastEYear = 0;
		LastEMonth = 0;
		LastEDay = 0;
		_FirstDate = new ArrayList<String>();
		MyDB dba = new MyDB(context);
		Cursor cur = dba.getPT();
		if (cur.moveToFirst()) {
			do {

				int tmpDay = cur.getInt(cur.getColumnIndex("D_Start"));
				int tmpMonth = cur.getInt(cur.getColumnIndex("M_Start"));
				int tmpYear = cur.getInt(cur.getColumnIndex("Y_Start"));

				int tmpEndDay = cur.getInt(cur.getColumnIndex("D_End"));
				int tmpEndMonth = cur.getInt(cur.getColumnIndex("M_End"));
				int tmpEndYear = cur.getInt(cur.getColumnIndex("Y_End"));

				String strTmpDay = "", strTmpMonth = "", strTmpYear = "";
				String strTmpEndDay = "", strTmpEndMonth = "", strTmpEndYear = "";

				if (tmpDay < 10) {
					strTmpDay = "0" + tmpDay;
				} else {
					strTmpDay = tmpDay + "";
				}
				if (tmpMonth < 10) {
					strTmpMonth = "0" + tmpMonth;
				} else {
					strTmpMonth = tmpMonth + "";
				}
				strTmpYear = tmpYear + "";
				if (tmpEndDay < 10) {
					strTmpEndDay = "0" + tmpEndDay;
				} else {
					strTmpEndDay = tmpEndDay + "";
				}
				if (tmpEndMonth < 10) {
					strTmpEndMonth = "0" + tmpEndMonth;
				} else {
					strTmpEndMonth = tmpEndMonth + "";
				}
				strTmpEndYear = tmpEndYear + "";

				_FirstDate.add(strTmpYear + "/" + strTmpMonth + "/" + strTmpDay
						+ "/" + strTmpEndYear + "/" + strTmpEndMonth + "/"
						+ strTmpEndDay);
			} while (cur.moveToNext());

			String[] tmpDate = _FirstDate.toArray(new String[0]);
			Arrays.sort(tmpDate);

			// earliest record after sorting
			int _Length = 0;

			// Index 0 after sorting is the earliest start; parts 3 to 5 are its end date.
			String[] Data = tmpDate[_Length].split("/");
			FirstSYear = Integer.parseInt(Data[0]);
			FirstSMonth = Integer.parseInt(Data[1]);
			FirstSDay = Integer.parseInt(Data[2]);

			FirstEYear = Integer.parseInt(Data[3]);
			FirstEMonth = Integer.parseInt(Data[4]);
			FirstEDay = Integer.parseInt(Data[5]);
		}
		if (!cur.isClosed()) {
			cur.close();
		}

	}

	/**
	 * Shared by GetLastStart and GetNextValidPT2; each one replaces it, so it reflects whichever
	 * of them ran last.
	 */
	public ArrayList<String> _LastDate = new ArrayList<String>();
	
	public void GetLastStart(Context context) {
		try
		{
		// Stores the latest record in Last*: every row from getPT is padded and sorted, and the
		// last string is taken, which is the latest start and, for equal starts, the latest end.
		// No rows leave all Last* at 0, which callers test through LastEYear. Failures are logged
		// and may leave the fields zeroed or partly set.
		LastSYear = 0;
		LastSMonth = 0;
		LastSDay = 0;
		LastEYear = 0;
		LastEMonth = 0;
		LastEDay = 0;
		_LastDate = new ArrayList<String>();
		MyDB dba = new MyDB(context);
		Cursor cur = dba.getPT();
		if (cur.moveToFirst()) {
			do {

				int tmpDay = cur.getInt(cur.getColumnIndex("D_Start"));
				int tmpMonth = cur.getInt(cur.getColumnIndex("M_Start"));
				int tmpYear = cur.getInt(cur.getColumnIndex("Y_Start"));

				int tmpEndDay = cur.getInt(cur.getColumnIndex("D_End"));
				int tmpEndMonth = cur.getInt(cur.getColumnIndex("M_End"));
				int tmpEndYear = cur.getInt(cur.getColumnIndex("Y_End"));

				String strTmpDay = "", strTmpMonth = "", strTmpYear = "";
				String strTmpEndDay = "", strTmpEndMonth = "", strTmpEndYear = "";

				if (tmpDay < 10) {
					strTmpDay = "0" + tmpDay;
				} else {
					strTmpDay = tmpDay + "";
				}
				if (tmpMonth < 10) {
					strTmpMonth = "0" + tmpMonth;
				} else {
					strTmpMonth = tmpMonth + "";
				}
				strTmpYear = tmpYear + "";
				if (tmpEndDay < 10) {
					strTmpEndDay = "0" + tmpEndDay;
				} else {
					strTmpEndDay = tmpEndDay + "";
				}
				if (tmpEndMonth < 10) {
					strTmpEndMonth = "0" + tmpEndMonth;
				} else {
					strTmpEndMonth = tmpEndMonth + "";
				}
				strTmpEndYear = tmpEndYear + "";

				_LastDate.add(strTmpYear + "/" + strTmpMonth + "/" + strTmpDay
						+ "/" + strTmpEndYear + "/" + strTmpEndMonth + "/"
						+ strTmpEndDay);
			} while (cur.moveToNext());

			String[] tmpDate = _LastDate.toArray(new String[0]);
			Arrays.sort(tmpDate);

			// latest record after sorting
			int _Length = tmpDate.length - 1;

			String[] Data = tmpDate[_Length].split("/");
			LastSYear = Integer.parseInt(Data[0]);
			LastSMonth = Integer.parseInt(Data[1]);
			LastSDay = Integer.parseInt(Data[2]);

			LastEYear = Integer.parseInt(Data[3]);
			LastEMonth = Integer.parseInt(Data[4]);
			LastEDay = Integer.parseInt(Data[5]);
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		} catch(Exception es)
		{
			Log.i("errorFlag4:", es.toString());
		}
	}

}
