/*
 * Shows, in a fragment, how many days remain until the next period starts, or how far the chosen
 * day is into a current one, counting on the Persian calendar. Cycle settings come from the
 * "Setting" preferences and recorded periods come from MyDB. GetLastStart finds the latest
 * recorded period, NextPT and MonthNextPT project later periods from its end, GetNextValidPT2
 * finds the next recorded start, and MonthPT lists the recorded periods in a month. onFirst runs
 * these in order, and they pass results only through shared fields (Year, Month, Day, Pointer, the
 * Last*, NP* and NVS*2 fields and the parallel lists). It leaves a text in strDayLong, which
 * SetTxtViews splits across two TextViews, so each method must run after the one whose fields it
 * reads.
 */
package com.lanletro.pt;

import Hosein.Calender;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class FirstPage extends Fragment {

	public static String CLOCK_WIDGET_UPDATE = "CLOCK_WIDGET_UPDATE";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	/**
	 * Both bounds are inclusive: isBetween(5, 5, 9) and isBetween(9, 5, 9) are true. Callers pass
	 * a day of month and a range already clipped to one month.
	 */
	public static boolean isBetween(int x, int lower, int upper) {
		return lower <= x && x <= upper;
	}

	/**
	 * Set in onCreateView before SetTxtViews runs, because SetTxtViews looks up its TextViews
	 * through this view.
	 */
	View rootView = null;

	int IslamDay;

	int IslamMonth;

	int IslamYear;

	/**
	 * Application context taken in onCreateView; the preferences and every database helper built
	 * in this class use it.
	 */
	Context context;

	MyDBNote dbaNote;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Any failure while filling the views is logged. The inflated view is still returned,
		// or null if inflation itself failed.
		try {
			rootView = inflater.inflate(R.layout.first_page, container, false);

			context = getActivity().getApplicationContext();

			SetTxtViews();
		} catch (Exception e) {
			android.util.Log.e("FirstPage", e.toString());
		}

		return rootView;
	}

	/**
	 * Loads the cycle settings, writes defaults back for missing ones, and sets Year/Month/Day to
	 * today's Persian date. It then runs NextPT and onFirst and splits the resulting strDayLong at
	 * spaces: the first word goes to txtRemaining and the rest to txtStart. When the text has
	 * fewer than two words, neither view is changed.
	 */
	void SetTxtViews() {
		SharedPreferences SettingPref = context.getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor SettingEditor = SettingPref.edit();
		// The keys are crossed against the field names. SettLength, read from "Cycle", is the
		// number of days a projected period spans. SettBetween, read from "Length", is the gap
		// added after one period's end to reach the next start.
		SettLength = SettingPref.getInt("Cycle", -1);
		SettBetween = SettingPref.getInt("Length", -1);
		SettAverageCheck = SettingPref.getInt("AverageCheck", -1);
		SettAverageMonth = SettingPref.getInt("AverageMonth", -1);
		intFertile = SettingPref.getInt("Fertile", -1);

		// getInt returns the -1 fallback when a key is absent, so a missing value or a negative
		// one is replaced by a default. The default is committed so later reads and other screens
		// see the same number.
		if (intFertile == null | intFertile < 0) {
			intFertile = 14;
			SettingEditor.putInt("Fertile", intFertile);
			SettingEditor.commit();

		}

		if (SettAverageMonth == null | SettAverageMonth <= 0) {
			SettAverageMonth = 3;
			SettingEditor.putInt("AverageMonth", SettAverageMonth);
			SettingEditor.commit();

		}

		if (SettLength == null | SettLength <= 0) {
			SettLength = 4;
			SettingEditor.putInt("Cycle", SettLength);
			SettingEditor.commit();
		}
		if (SettBetween == null | SettBetween <= 0) {
			SettBetween = 24;
			SettingEditor.putInt("Length", SettBetween);
			SettingEditor.commit();
		}
		// The gap is reloaded from preferences on each call, so this increment never accumulates.
		// With the default 24, NextPT adds 25 days to an end on day 10, which leaves 24 whole days
		// between that end and the next start.
		SettBetween = SettBetween + 1;
		Calender cale = new Calender();
		String date;
		// Time counts months from zero, hence the +1. Calender's result is split on "/" into year,
		// month and day.
		Time today = new Time(Time.getCurrentTimezone());

		today.setToNow();
		date = cale.jd_to_persian((cale.gregorian_to_jd(today.year,
				(today.month) + 1, today.monthDay)));
		String[] ddd = date.split("/");
		Integer Y = Integer.valueOf(ddd[0]);
		Integer M = Integer.valueOf(ddd[1]);
		Integer D = Integer.valueOf(ddd[2]);

		Year = Y;
		Month = M;
		Day = D;
		NextPT(Y, M, D, context);

		onFirst(context);

		// Trimming drops the trailing newline that onFirst appends, and any leading space from its
		// fixed texts. When the text is a count followed by fixed words, the count becomes the
		// first word and lands alone in txtRemaining.
		String ss = FarsiSupport.Convert(strDayLong).trim();

		TextView txt1 = (TextView) (rootView.findViewById(R.id.txtRemaining));
		TextView txt2 = (TextView) (rootView.findViewById(R.id.txtStart));
		String str[] = ss.split(" ");

		// Each later word is prefixed with a space, so the text set on txtStart begins with a
		// space.
		ss = "";
		if (str.length >= 2) {

			for (int i = 0; i < str.length; i++) {

				if (i == 0) {

					txt1.setText(FarsiSupport.Convert(str[0]));

				} else {

					ss = ss + " " + FarsiSupport.Convert(str[i]);

				}

			}
			txt2.setText(ss);
		}

	}

	DateFormat df = new SimpleDateFormat("hh:mm:ss");
	String N = "";
	/**
	 * Start and end of the latest recorded period. They are reset to 0 on each GetLastStart call,
	 * and NextPT and MonthNextPT treat LastEYear == 0 as "no recorded period".
	 */
	int LastSYear, LastSMonth, LastSDay, LastEYear, LastEMonth, LastEDay;
	/**
	 * Reads every recorded period and encodes each as "yyyy/MM/dd/yyyy/MM/dd" (start then end). It
	 * sorts the strings and parses the last one, which has the latest start; ties on the start are
	 * broken by the end. Any exception is swallowed, so callers see the zeros set at the top when
	 * there are no rows or reading fails.
	 */
	public void GetLastStart(Context context) {
		try {
			LastSYear = 0;
			LastSMonth = 0;
			LastSDay = 0;
			LastEYear = 0;
			LastEMonth = 0;
			LastEDay = 0;

			// Rebuilt on each call; GetNextValidPT2 also resets and refills this same list.
			_LastDate = new ArrayList<String>();

			int tmpDay, tmpMonth, tmpYear, tmpEndDay, tmpEndMonth, tmpEndYear;

			MyDB dba = new MyDB(context);

			Cursor cur = dba.getPT();
			if (cur.moveToFirst()) {

				String strTmpDay, strTmpMonth, strTmpYear, strTmpEndDay, strTmpEndMonth, strTmpEndYear;

				do {

					tmpDay = cur
							.getInt(cur.getColumnIndex("D_Start"));
					tmpMonth = cur.getInt(cur
							.getColumnIndex("M_Start"));
					tmpYear = cur.getInt(cur
							.getColumnIndex("Y_Start"));

					tmpEndDay = cur.getInt(cur
							.getColumnIndex("D_End"));
					tmpEndMonth = cur.getInt(cur
							.getColumnIndex("M_End"));
					tmpEndYear = cur.getInt(cur
							.getColumnIndex("Y_End"));

					// Padding makes string order match date order. Unpadded, "1392/6/5" would sort
					// after "1392/6/12" because '5' > '1'; padded, "1392/06/05" sorts first. Years
					// are not padded, so the order holds only while all years have the same number
					// of digits.
					if (tmpDay < 10) {
						strTmpDay = "0" + tmpDay;
					} else {
						strTmpDay = "" + tmpDay;
					}

					if (tmpMonth < 10) {
						strTmpMonth = "0" + tmpMonth;
					} else {
						strTmpMonth = "" + tmpMonth;
					}

					strTmpYear = "" + tmpYear;

					if (tmpEndDay < 10) {
						strTmpEndDay = "0" + tmpEndDay;
					} else {
						strTmpEndDay = "" + tmpEndDay;
					}

					if (tmpEndMonth < 10) {
						strTmpEndMonth = "0" + tmpEndMonth;
					} else {
						strTmpEndMonth = "" + tmpEndMonth;
					}

					strTmpEndYear = "" + tmpEndYear;

					String ADD = strTmpYear + "/" + strTmpMonth + "/"
							+ strTmpDay + "/" + strTmpEndYear + "/"
							+ strTmpEndMonth + "/" + strTmpEndDay;
					_LastDate.add(ADD);

				} while (cur.moveToNext());

				String TMP[] = _LastDate.toArray(new String[0]);

				// zero-padded "yyyy/MM/dd/..." strings sort chronologically
				Arrays.sort(TMP);
				// After sorting, the last index holds the latest start.
				int _Length = TMP.length - 1;

				String Data[] = TMP[_Length].split("/");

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

		} catch (Exception ex) {
		}

	}

	/**
	 * First projected period start after the date given to NextPT; all three are 0 when there is
	 * no recorded period.
	 */
	int NPYear, NPMonth, NPDay;
	PersianDate Today = new PersianDate(1392, 6, 1);
	/**
	 * Scratch date reused for every Persian-to-civil conversion. Each use sets year, month and day
	 * before converting, so the constructor values never reach a result.
	 */
	PersianDate PersianTemp = new PersianDate(1392, 6, 1);
	DateConverter DateConv = new DateConverter();
	CivilDate civilDate = new CivilDate();
	/**
	 * From the latest recorded end, repeatedly adds SettBetween days to get a projected start,
	 * then SettLength-1 more days to get its end. It stops at the first projected start that is
	 * later than Y/M/D. Example: last end 1392/06/04, SettBetween 25, SettLength 4. The first step
	 * gives start 1392/06/29 and end 1392/07/01, since month 6 has 31 days. For Y/M/D 1392/06/15
	 * it stops there, with NP* = 1392/06/29.
	 */
	public void NextPT(int Y, int M, int D, Context context) {
		NPYear = 0;
		NPMonth = 0;
		NPDay = 0;

		GetLastStart(context);

		if (LastEYear != 0) {

			int tmpEndDay = LastEDay,tmpEndMon = LastEMonth,tmpEndYear = LastEYear;
			int tmpYear,tmpMon,tmpDay;
			// yyyymmdd encoding: 1392/6/15 becomes 13920615. Month and day are both below 100, so
			// integer order equals date order.
			int EndDate = (Y * 10000) + (M * 100) + (D);
			int EndTmpDate;
			// step cycle by cycle from the last recorded period until passing the given date
			do {
			
				// Each step restarts from the previous projected end. The loop continues while the
				// start is at most the given date, so a start on that same day is skipped. With
				// the values SetTxtViews sets, each step moves forward at least two days.
				persianCal.setPersianDate(tmpEndYear, tmpEndMon, tmpEndDay);
				 persianCal.addPersianDate(Calendar.DATE, SettBetween);
				 tmpYear = persianCal.getPersianYear();
				 tmpMon = persianCal.getPersianMonth();
				 tmpDay = persianCal.getPersianDay();
				 persianCal.addPersianDate(Calendar.DATE, SettLength-1);
				 tmpEndYear = persianCal.getPersianYear();
				 tmpEndMon = persianCal.getPersianMonth();
				 tmpEndDay = persianCal.getPersianDay(); 
				 NPDay=tmpDay;
				 NPMonth=tmpMon;
				 NPYear=tmpYear;
				 EndTmpDate = (tmpYear * 10000) + (tmpMon * 100) + (tmpDay);
			} while(EndTmpDate<=EndDate);}

	}

	/**
	 * Next recorded start after the reference day, set by GetNextValidPT2; 0 when there is none.
	 */
	int NVSYear2,NVSMonth2,NVSDay2;
	/**
	 * Y and M choose only the database query; the reference day is built from the Year and Month
	 * fields plus Day, or Pointer when Pointer is nonzero. It walks the sorted starts until one
	 * exceeds the reference. Example: starts 1392/06/03 and 1392/07/02 with reference 13920615
	 * give 1392/07/02. With only 1392/06/03, the list runs out and the result is cleared to 0. An
	 * empty cursor leaves the zeros.
	 */
	public void GetNextValidPT2(int Y, int M, Context context) {
		NVSYear2 = 0;
		NVSMonth2 = 0;
		NVSDay2 = 0;


		int tmpDay, tmpMonth, tmpYear, tmpEndDay, tmpEndMonth, tmpEndYear;

		_LastDate = new ArrayList<String>();

		MyDB dba = new MyDB(context);
		int Next;
		Cursor cur = dba.SearchLastPT(Y, M);

		if (cur.moveToFirst()) {

			String strTmpDay, strTmpMonth, strTmpYear, strTmpEndDay, strTmpEndMonth, strTmpEndYear;

			do {

				tmpDay = cur.getInt(cur.getColumnIndex("D_Start"));
				tmpMonth = cur.getInt(cur.getColumnIndex("M_Start"));
				tmpYear = cur.getInt(cur.getColumnIndex("Y_Start"));

				tmpEndDay = cur.getInt(cur.getColumnIndex("D_End"));
				tmpEndMonth = cur.getInt(cur.getColumnIndex("M_End"));
				tmpEndYear = cur.getInt(cur.getColumnIndex("Y_End"));

				if (tmpDay < 10) {
					strTmpDay = "0" + tmpDay;
				} else {
					strTmpDay = "" + tmpDay;
				}

				if (tmpMonth < 10) {
					strTmpMonth = "0" + tmpMonth;
				} else {
					strTmpMonth = "" + tmpMonth;
				}

				strTmpYear = "" + tmpYear;

				if (tmpEndDay < 10) {
					strTmpEndDay = "0" + tmpEndDay;
				} else {
					strTmpEndDay = "" + tmpEndDay;
				}

				if (tmpEndMonth < 10) {
					strTmpEndMonth = "0" + tmpEndMonth;
				} else {
					strTmpEndMonth = "" + tmpEndMonth;
				}

				strTmpEndYear = "" + tmpEndYear;

				String ADD = strTmpYear + "/" + strTmpMonth + "/" + strTmpDay
						+ "/" + strTmpEndYear + "/" + strTmpEndMonth + "/"
						+ strTmpEndDay;
				_LastDate.add(ADD);

			} while (cur.moveToNext());

			String TMP[] = _LastDate.toArray(new String[0]);

			Arrays.sort(TMP);
			int _Length = 0;
			// This local shadows the Today field.
			int Today = (Year * 10000) + (Month * 100) + (Day);

			if (Pointer == 0) {
				Today = (Year * 10000) + (Month * 100) + (Day);

			} else {
				Today = (Year * 10000) + (Month * 100) + (Pointer);
			}

			do {
				String Data[] = TMP[_Length].split("/");

				NVSYear2 = Integer.parseInt(Data[0]);
				NVSMonth2 = Integer.parseInt(Data[1]);
				NVSDay2 = Integer.parseInt(Data[2]);
				_Length = _Length + 1;
				Next = (NVSYear2 * 10000) + (NVSMonth2 * 100) + (NVSDay2);
			} while (Next <= Today & _Length < TMP.length);

			// The walk also stops when the list runs out. A last start before the reference is
			// cleared here, but one equal to it is kept.
			if (Next < Today) {
				NVSYear2 = 0;
				NVSMonth2 = 0;
				NVSDay2 = 0;
			}

		}
		cur.close();
	}

	/**
	 * Shared calendar that NextPT and MonthNextPT both reposition at every step.
	 */
	PersianCalendar persianCal = new PersianCalendar();
	/**
	 * Parallel lists filled by MonthNextPT: index i across all eight describes one projected
	 * period touching the requested month. _NextStarts/_NextEnds hold its day range clipped to
	 * that month, and the Day/Month/Year lists hold its real start and end.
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
	 * Parallel lists of recorded periods for Year/Month, filled by MonthPT with the same layout as
	 * the projected lists.
	 */
	public ArrayList<Integer> _Starts = new ArrayList<Integer>();
	public ArrayList<Integer> _Ends = new ArrayList<Integer>();
	public ArrayList<Integer> _OrgiStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _OrgiEnds = new ArrayList<Integer>();
	public ArrayList<Integer> _OrgiMonStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _OrgiMonEnds = new ArrayList<Integer>();
	public ArrayList<Integer> _OrgiYearStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _OrgiYearEnds = new ArrayList<Integer>();
	public ArrayList<String> _LastDate = new ArrayList<String>();

	/**
	 * Fills the _Next* lists with projected periods touching Persian month Y/M, stepping exactly
	 * as NextPT does. It first measures the days from day 29 of the last recorded period's end
	 * month to day 29 of Y/M; every Persian month has a day 29. Example: last end in 1392/06 and
	 * request 1392/09 give 31 + 30 + 30 = 91 days, over the limit, so nothing is projected.
	 * Exceptions are swallowed, which can leave the lists partly filled.
	 */
	public void MonthNextPT(int Y, int M, Context context) {

		try {

			_NextStarts = new ArrayList<Integer>();
			_NextEnds = new ArrayList<Integer>();

			_NextDayStarts = new ArrayList<Integer>();
			_NextDayEnds = new ArrayList<Integer>();
			_NextMonthStarts = new ArrayList<Integer>();
			_NextMonthEnds = new ArrayList<Integer>();
			_NextYearStarts = new ArrayList<Integer>();
			_NextYearEnds = new ArrayList<Integer>();

			int tmpLength = 0;

			GetLastStart(context);

			if (LastEYear != 0) {
				java.util.Calendar date1 = java.util.Calendar.getInstance();
				java.util.Calendar date2 = java.util.Calendar.getInstance();
				// clear() removes the current time of day, so the millisecond difference is a
				// whole number of days apart from a daylight-saving hour, which the rounding
				// absorbs.
				date2.clear();

				PersianTemp.setYear(Y);
				PersianTemp.setMonth(M);
				PersianTemp.setDayOfMonth(29);

				int MYear = DateConverter.persianToCivil(PersianTemp).getYear();
				// java.util.Calendar counts months from zero, hence the minus one.
				int MMonth = DateConverter.persianToCivil(PersianTemp)
						.getMonth() - 1;
				int MDay = DateConverter.persianToCivil(PersianTemp)
						.getDayOfMonth();
				date2.set(MYear, MMonth, MDay);


				PersianTemp.setYear(LastEYear);
				PersianTemp.setMonth(LastEMonth);
				PersianTemp.setDayOfMonth(29);

				MYear = DateConverter.persianToCivil(PersianTemp).getYear();
				MMonth = DateConverter.persianToCivil(PersianTemp).getMonth() - 1;
				MDay = DateConverter.persianToCivil(PersianTemp)
						.getDayOfMonth();
				date1.clear();
				date1.set(MYear, MMonth, MDay);


				long diff = date2.getTimeInMillis() - date1.getTimeInMillis();

				float dayCount = (float) diff / (24 * 60 * 60 * 1000);
				tmpLength = Math.round(dayCount);
			}
			// only project when the last recorded period is at most 90 days back
			if (tmpLength <= 90 & LastEYear != 0) {

				int tmpEndDay = LastEDay,tmpEndMon = LastEMonth,tmpEndYear = LastEYear;
				int tmpYear,tmpMon,tmpDay,clippedEnd,clippedStart;
				// yyyymm encoding. The loop runs until a projected start falls in a later month. A
				// period that begins in the previous month and ends in M is recorded in the step
				// that produced it.
				int EndDate = (Y * 100) + (M);
				int EndTmpDate;
		do {
					
						persianCal.setPersianDate(tmpEndYear, tmpEndMon, tmpEndDay);
						 persianCal.addPersianDate(Calendar.DATE, SettBetween);
						 tmpYear = persianCal.getPersianYear();
						 tmpMon = persianCal.getPersianMonth();
						 tmpDay = persianCal.getPersianDay();
						 persianCal.addPersianDate(Calendar.DATE, SettLength-1);
						 tmpEndYear = persianCal.getPersianYear();
						 tmpEndMon = persianCal.getPersianMonth();
						 tmpEndDay = persianCal.getPersianDay(); 
						 clippedEnd = tmpEndDay;
						 clippedStart = tmpDay;
							// a period spanning two months, or two years, is clipped to the
							// requested month; _NextDayStarts keeps its real start day
							if (tmpYear * 100 + tmpMon < tmpEndYear * 100 + tmpEndMon & M == tmpMon) {
								clippedEnd = 31;
							}
							
							// Example: start 1392/06/29, end 1392/07/01. For M = 6 the clipped
							// range is 29..31; for M = 7 it is 1..1. Only M is compared here; the
							// year is checked in the next condition.
							if (tmpYear * 100 + tmpMon < tmpEndYear * 100 + tmpEndMon & M == tmpEndMon) {
								clippedStart = 1;
							}
							
							// & binds tighter than |, so this reads as "the period ends in Y/M, or
							// it starts in Y/M".
							if (M == tmpEndMon & Y == tmpEndYear| Y == tmpYear & M == tmpMon) {

								_NextDayStarts.add(tmpDay);
								_NextMonthStarts.add(tmpMon);
								_NextYearStarts.add(tmpYear);

								_NextDayEnds.add(tmpEndDay);
								_NextMonthEnds.add(tmpEndMon);
								_NextYearEnds.add(tmpEndYear);

								_NextStarts.add(clippedStart);
								_NextEnds.add(clippedEnd);
							}
							EndTmpDate = (tmpYear * 100) + (tmpMon);
						} while(EndTmpDate<=EndDate);
					}

		} catch (Exception ex) {
		}

	}

	/**
	 * Fills the parallel lists with the recorded periods that touch Persian month Y/M: Starts/Ends
	 * hold the day range clipped to that month, the Orgi* lists the real start and end. The
	 * widget's classes fill their own lists through this too.
	 */
	public static void MonthPT(int Y, int M, Context context, ArrayList<Integer> Starts,
			ArrayList<Integer> Ends, ArrayList<Integer> OrgiStarts, ArrayList<Integer> OrgiMonStarts,
			ArrayList<Integer> OrgiYearStarts, ArrayList<Integer> OrgiEnds,
			ArrayList<Integer> OrgiMonEnds, ArrayList<Integer> OrgiYearEnds) {
		// Clearing all eight lists keeps repeated calls from accumulating rows and keeps the lists
		// the same length.
		for (ArrayList<Integer> list : Arrays.asList(Starts, Ends, OrgiStarts, OrgiMonStarts,
				OrgiYearStarts, OrgiEnds, OrgiMonEnds, OrgiYearEnds)) {
			list.clear();
		}

		Cursor cur = new MyDB(context).SearchPTInMonth(Y, M);
		// A fresh cursor sits before its first row, so moveToNext visits every row and skips the
		// loop when there are none.
		while (cur.moveToNext()) {
			int tmpDay = cur.getInt(cur.getColumnIndex("D_Start"));
			int tmpMonth = cur.getInt(cur.getColumnIndex("M_Start"));
			int tmpYear = cur.getInt(cur.getColumnIndex("Y_Start"));
			int tmpEndDay = cur.getInt(cur.getColumnIndex("D_End"));
			int tmpEndMonth = cur.getInt(cur.getColumnIndex("M_End"));
			int tmpEndYear = cur.getInt(cur.getColumnIndex("Y_End"));

			// a period spanning two months is clipped to the requested month
			Starts.add(tmpYear == Y & tmpMonth == M ? tmpDay : 1);
			// 31 is the longest Persian month, so an end outside the month covers every remaining
			// day in isBetween checks.
			Ends.add(tmpEndYear == Y & tmpEndMonth == M ? tmpEndDay : 31);
			OrgiStarts.add(tmpDay);
			OrgiMonStarts.add(tmpMonth);
			OrgiYearStarts.add(tmpYear);
			OrgiEnds.add(tmpEndDay);
			OrgiMonEnds.add(tmpEndMonth);
			OrgiYearEnds.add(tmpEndYear);
		}
		cur.close();
	}

	/**
	 * Fills this fragment's own recorded-period lists for the given month, using the stored
	 * context.
	 */
	void MonthPT(int Y, int M) {
		MonthPT(Y, M, context, _Starts, _Ends, _OrgiStarts, _OrgiMonStarts, _OrgiYearStarts,
				_OrgiEnds, _OrgiMonEnds, _OrgiYearEnds);
	}

	/**
	 * These initial values match the defaults SetTxtViews writes back.
	 */
	Integer SettLength = 4;
	Integer SettAverageCheck, SettAverageMonth;

	Integer SettBetween = 24;
	Integer intFertile;
	int Intimate, Pill, Distance;
	String Mood;
	int TodayYear, TodayMonth, TodayDay;
	int FirstSYear = 0, FirstSMonth = 0, FirstSDay = 0, FirstEYear = 0,
			FirstEMonth = 0, FirstEDay = 0;
	public ArrayList<Integer> _FerStarts = new ArrayList<Integer>();
	public ArrayList<Integer> _FerEnds = new ArrayList<Integer>();
	public ArrayList<Integer> _Ovulation = new ArrayList<Integer>();
	public ArrayList<String> _FirstDate = new ArrayList<String>();
	/**
	 * Today's Persian date, set by SetTxtViews. onFirst unboxes these, so they must be set before
	 * it runs.
	 */
	Integer Year, Month, Day;

	/**
	 * When Pointer is 0 the reference day is Day; otherwise Pointer is a day of month in
	 * Year/Month.
	 */
	int Pointer = 0, NoteST = 0;

	float Weight, Temperature;

	float lastX;
	String Note = "";

	/**
	 * Built by onFirst and read by SetTxtViews.
	 */
	String strDayLong = "";

	/**
	 * Refreshes the shared fields in order, then builds strDayLong in layers, each later match
	 * overwriting the earlier text. The layers are: the count to the projected next start, then
	 * the count to the next recorded start, then days elapsed inside a projected period, and last
	 * days elapsed inside a recorded period. A recorded period therefore wins over everything
	 * else.
	 */
	public void onFirst(Context context) {

		GetLastStart(context);
		MonthNextPT(Year, Month, context);

		GetNextValidPT2(Year, Month, context);

		MonthPT(Year, Month);

		Integer[] Starts = _Starts.toArray(new Integer[0]);

		Integer[] Ends = _Ends.toArray(new Integer[0]);

		Integer[] NextStarts = _NextStarts.toArray(new Integer[0]);

		Integer[] NextEnds = _NextEnds.toArray(new Integer[0]);

		Integer[] OrgiStarts = _OrgiStarts.toArray(new Integer[0]);

		Integer[] OrgiEnds = _OrgiEnds.toArray(new Integer[0]);

		Integer[] OrgiMonStarts = _OrgiMonStarts.toArray(new Integer[0]);

		Integer[] OrgiMonEnds = _OrgiMonEnds.toArray(new Integer[0]);

		Integer[] OrgiYearStarts = _OrgiYearStarts.toArray(new Integer[0]);

		Integer[] OrgiYearEnds = _OrgiYearEnds.toArray(new Integer[0]);

		Integer[] NextDayStarts = _NextDayStarts.toArray(new Integer[0]);

		Integer[] NextDayEnds = _NextDayEnds.toArray(new Integer[0]);

		Integer[] NextMonthStarts = _NextMonthStarts.toArray(new Integer[0]);

		Integer[] NextMonthEnds = _NextMonthEnds.toArray(new Integer[0]);

		Integer[] NextYearStarts = _NextYearStarts.toArray(new Integer[0]);

		Integer[] NextYearEnds = _NextYearEnds.toArray(new Integer[0]);

		strDayLong = "";

		//Todays date
		int CheckToday;
		// Reference day as yyyymmdd. NextPT is rerun for it, so NP* is the first projected start
		// after the reference.
		if (Pointer == 0) {
			CheckToday = (Year * 10000) + (Month * 100) + (Day);
			NextPT(Year, Month, Day, context);
		}
		//Pick a date
		else {
			CheckToday = (Year * 10000) + (Month * 100) + (Pointer);
			NextPT(Year, Month, Pointer, context);
		}

		int CheckMToday;
		int CheckEnd;
		if (Pointer == 0) {
			CheckMToday = Day;
		} else {
			CheckMToday = Pointer;
		}

		int tmpLength;
		java.util.Calendar date1 = java.util.Calendar.getInstance();
		java.util.Calendar date2 = java.util.Calendar.getInstance();

		// Days from the reference to the projected start. Example: reference 1392/06/15 and NP
		// 1392/06/29 give 14, shown as "14" followed by fixed text.
		if (NPYear != 0) {
			date2.clear();

			if (Pointer == 0) {
				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(Day);
			} else {
				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(Pointer);
			}

			int MYear = DateConverter.persianToCivil(PersianTemp).getYear();
			int MMonth = DateConverter.persianToCivil(PersianTemp).getMonth() - 1;
			int MDay = DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
			date2.set(MYear, MMonth, MDay);

			PersianTemp.setYear(NPYear);
			PersianTemp.setMonth(NPMonth);
			PersianTemp.setDayOfMonth(NPDay);

			MYear = DateConverter.persianToCivil(PersianTemp).getYear();
			MMonth = DateConverter.persianToCivil(PersianTemp).getMonth() - 1;
			MDay = DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
			date1.clear();
			date1.set(MYear, MMonth, MDay);
			long diff = date1.getTimeInMillis() - date2.getTimeInMillis();
			float dayCount = (float) diff / (24 * 60 * 60 * 1000);
			// Rounding absorbs a one-hour daylight-saving shift. Zero or less selects the other
			// fixed text instead of a count.
			tmpLength = Math.round(dayCount);

			if (tmpLength > 0) {
				String tmpLNG = Integer.toString(tmpLength);

				strDayLong = tmpLNG
						+ " \u0631\u0648\u0632 \u062a\u0627 \u0634\u0631\u0648\u0639 ";
			} else {
				strDayLong = "\u0631\u0648\u0632 \u0634\u0631\u0648\u0639 \u062e\u0648\u0646\u0631\u06cc\u0632\u06cc";
			}

		}

		// next recorded period start
		date1 = java.util.Calendar.getInstance();
		// A later recorded start, when one exists, replaces the projected countdown built just
		// above.
		date2 = java.util.Calendar.getInstance();

		if (NVSYear2 != 0) {
			date2.clear();

			if (Pointer == 0) {
				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(Day);
			} else {
				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(Pointer);
			}

			int MYear = DateConverter.persianToCivil(PersianTemp).getYear();
			int MMonth = DateConverter.persianToCivil(PersianTemp).getMonth() - 1;
			int MDay = DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
			date2.set(MYear, MMonth, MDay);

			PersianTemp.setYear(NVSYear2);
			PersianTemp.setMonth(NVSMonth2);
			PersianTemp.setDayOfMonth(NVSDay2);

			MYear = DateConverter.persianToCivil(PersianTemp).getYear();
			MMonth = DateConverter.persianToCivil(PersianTemp).getMonth() - 1;
			MDay = DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
			date1.clear();
			date1.set(MYear, MMonth, MDay);

			long diff = date1.getTimeInMillis() - date2.getTimeInMillis();
			float dayCount = (float) diff / (24 * 60 * 60 * 1000);
			tmpLength = Math.round(dayCount);

			if (tmpLength > 0) {
				String tmpLNG = Integer.toString(tmpLength);

				strDayLong = tmpLNG
						+ " \u0631\u0648\u0632 \u062a\u0627 \u0634\u0631\u0648\u0639 ";
			} else {
				strDayLong = "\u0631\u0648\u0632 \u0634\u0631\u0648\u0639 \u062e\u0648\u0646\u0631\u06cc\u0632\u06cc";
			}

		}

		// Elapsed days from the real start are diff, printed as tmpLength1 - 1. Example: start
		// 1392/06/29 and reference 1392/07/01 give 2. A reference on the start day gives
		// tmpLength1 == 1 and the start-day text. The end-day check comes last, so for a one-day
		// period the end text wins.
		for (int tmp = 0; tmp < NextStarts.length; tmp++) {

			if (isBetween(CheckMToday, NextStarts[tmp], NextEnds[tmp])) {

				CheckEnd = (NextYearEnds[tmp] * 10000)
						+ (NextMonthEnds[tmp] * 100) + (NextDayEnds[tmp]);
				int tmpLength1 = 0;

				java.util.Calendar date11 = java.util.Calendar.getInstance();
				java.util.Calendar date21 = java.util.Calendar.getInstance();
				date11.clear();

				PersianTemp.setYear(NextYearStarts[tmp]);
				PersianTemp.setMonth(NextMonthStarts[tmp]);
				PersianTemp.setDayOfMonth(NextDayStarts[tmp]);

				int MYear = DateConverter.persianToCivil(PersianTemp).getYear();
				int MMonth = DateConverter.persianToCivil(PersianTemp)
						.getMonth() - 1;
				int MDay = DateConverter.persianToCivil(PersianTemp)
						.getDayOfMonth();
				date11.set(MYear, MMonth, MDay);

				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(CheckMToday);

				MYear = DateConverter.persianToCivil(PersianTemp).getYear();
				MMonth = DateConverter.persianToCivil(PersianTemp).getMonth() - 1;
				MDay = DateConverter.persianToCivil(PersianTemp)
						.getDayOfMonth();
				date21.clear();
				date21.set(MYear, MMonth, MDay);

				long diff = date21.getTimeInMillis() - date11.getTimeInMillis();
				float dayCount = (float) diff / (24 * 60 * 60 * 1000);
				tmpLength1 = Math.round(dayCount + 1);

				String tmpLNG = Integer.toString(tmpLength1 - 1);

				strDayLong = tmpLNG
						+ " \u0631\u0648\u0632 \u06af\u0630\u0634\u062a\u0647 \u0627\u0632 \u0622\u063a\u0627\u0632 \u062e\u0648\u0646\u0631\u06cc\u0632\u06cc";

				if (tmpLength1 == 1) {
					strDayLong = " \u0631\u0648\u0632 \u0634\u0631\u0648\u0639 \u062e\u0648\u0646\u0631\u06cc\u0632\u06cc ";
				}

				if (CheckToday == CheckEnd) {
					strDayLong = " \u0631\u0648\u0632 \u067e\u0627\u06cc\u0627\u0646 \u062e\u0648\u0646\u0631\u06cc\u0632\u06cc ";

				}

			}

		}

		// Same computation for recorded periods. This loop runs after the projected one, so a
		// recorded period overrides a projected one covering the same day.
		for (int tmp = 0; tmp < Starts.length; tmp++) {
			if (isBetween(CheckMToday, Starts[tmp], Ends[tmp])) {

				CheckEnd = (OrgiYearEnds[tmp] * 10000)
						+ (OrgiMonEnds[tmp] * 100) + (OrgiEnds[tmp]);

				int tmpLength1 = 0;

				java.util.Calendar date11 = java.util.Calendar.getInstance();
				java.util.Calendar date21 = java.util.Calendar.getInstance();

				PersianTemp.setYear(OrgiYearStarts[tmp]);
				PersianTemp.setMonth(OrgiMonStarts[tmp]);
				PersianTemp.setDayOfMonth(OrgiStarts[tmp]);

				int MYear = DateConverter.persianToCivil(PersianTemp).getYear();
				int MMonth = DateConverter.persianToCivil(PersianTemp)
						.getMonth() - 1;
				int MDay = DateConverter.persianToCivil(PersianTemp)
						.getDayOfMonth();
				date11.clear();
				date11.set(MYear, MMonth, MDay);

				PersianTemp.setYear(Year);
				PersianTemp.setMonth(Month);
				PersianTemp.setDayOfMonth(CheckMToday);

				MYear = DateConverter.persianToCivil(PersianTemp).getYear();
				MMonth = DateConverter.persianToCivil(PersianTemp).getMonth() - 1;
				MDay = DateConverter.persianToCivil(PersianTemp)
						.getDayOfMonth();
				date21.clear();
				date21.set(MYear, MMonth, MDay);

				long diff = date21.getTimeInMillis() - date11.getTimeInMillis();
				float dayCount = (float) diff / (24 * 60 * 60 * 1000);
				tmpLength1 = Math.round(dayCount + 1);
				String tmpLNG = Integer.toString(tmpLength1 - 1);

				strDayLong = tmpLNG
						+ " \u0631\u0648\u0632 \u06af\u0630\u0634\u062a\u0647 \u0627\u0632 \u0622\u063a\u0627\u0632 \u062e\u0648\u0646\u0631\u06cc\u0632\u06cc";

				if (tmpLength1 == 1) {
					strDayLong = " \u0631\u0648\u0632 \u0634\u0631\u0648\u0639 \u062e\u0648\u0646\u0631\u06cc\u0632\u06cc ";
				}

				if (CheckToday == CheckEnd) {
					strDayLong = " \u0631\u0648\u0632 \u067e\u0627\u06cc\u0627\u0646 \u062e\u0648\u0646\u0631\u06cc\u0632\u06cc ";
				}

			}

		}

		// SetTxtViews trims this newline before splitting.
		strDayLong += "\n";
	}

}
