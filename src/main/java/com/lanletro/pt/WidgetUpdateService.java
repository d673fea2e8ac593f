/*
 * Refreshes an app widget with a one-line Persian status about bleeding periods: the days until
 * the next start, the days since a start, or that today is a start or end day. onStart runs
 * mohasebe at once and then once a minute from a background thread. mohasebe reads the cycle
 * settings from the "Setting" preferences, finds today's Persian date and calls onFirst to build
 * the label. onFirst combines periods recorded in MyDB with periods that NextPT and MonthNextPT
 * project forward from the latest recorded end. These methods pass results through instance fields
 * rather than return values, so each must run after the methods whose fields it reads, and that
 * shared state is why mohasebe is synchronized.
 */
package com.lanletro.pt;

import Hosein.Calender;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.text.format.Time;
import android.widget.RemoteViews;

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

public class WidgetUpdateService extends Service {
  private static final String LOG = "de.vogella.android.widget.example";
  public static String CLOCK_WIDGET_UPDATE="CLOCK_WIDGET_UPDATE";
  DateFormat df = new SimpleDateFormat("hh:mm:ss");
 String N="";
 public ArrayList<Integer> _FerStarts = new ArrayList();
 public ArrayList<Integer> _FerEnds = new ArrayList();
 public ArrayList<Integer> _Ovulation = new ArrayList();
 
 public ArrayList<String> _FirstDate = new ArrayList();
 
 int FirstSYear=0;int FirstSMonth=0;int FirstSDay=0;
 int FirstEYear=0;int FirstEMonth=0; int FirstEDay=0;

 /**
  * Days covered by each projected period, counted inclusively: a projected end is its start plus
  * SettLength - 1. mohasebe reloads it from the "Cycle" preference.
  */
 Integer SettLength=4;
 /**
  * Gap used to project the next start from a period's end. mohasebe loads it from the "Length"
  * preference and then adds 1, so a stored 24 moves the start 25 days past the previous end.
  */
 Integer SettBetween=24;
 /**
  * When nonzero, this value replaces today's day of month in every "today" comparison in onFirst
  * and GetNextValidPT2. Nothing in this class sets it, so the real day is used here.
  */
 int  Pointer=0;
 int NoteST=0;
 String Note="";
 String strDayLong="";
  PersianDate Today=new PersianDate(1392,6,1);
  /**
   * Scratch date reused for every Persian-to-civil conversion; each use sets year, month and day
   * first, so its initial value never reaches a result.
   */
  PersianDate PersianTemp=new PersianDate(1392,6,1);
  DateConverter DateConv=new DateConverter();
  CivilDate civilDate=new CivilDate();
  
  MyDBNote dbaNote;
 
  /**
   * One calendar shared by NextPT and MonthNextPT. Each projection step sets its date and then
   * adds days to it, so two refreshes running at once would corrupt each other's steps.
   */
  PersianCalendar persianCal= new PersianCalendar();
 
  /**
   * Parallel lists filled by MonthNextPT; the same index in every list describes one projected
   * period that touches the requested month.
   */
  public ArrayList<Integer> _NextStarts = new ArrayList();
	 public ArrayList<Integer> _NextEnds = new ArrayList();
	 public ArrayList<Integer> _NextDayStarts = new ArrayList();
	 public ArrayList<Integer> _NextDayEnds = new ArrayList();
	 public ArrayList<Integer> _NextMonthStarts = new ArrayList();
	 public ArrayList<Integer> _NextMonthEnds = new ArrayList();
	 public ArrayList<Integer> _NextYearStarts = new ArrayList();
	 public ArrayList<Integer> _NextYearEnds = new ArrayList();
	  
	  
	  public ArrayList<Integer> _Starts = new ArrayList();
	 public ArrayList<Integer> _Ends = new ArrayList();
	 
	 /**
	  * Filled through FirstPage.MonthPT together with _Starts and _Ends; onFirst reads them as
	  * parallel arrays, index by index.
	  */
	 public ArrayList<Integer> _OrgiStarts = new ArrayList();
	 public ArrayList<Integer> _OrgiEnds = new ArrayList();
	 public ArrayList<Integer> _OrgiMonStarts = new ArrayList();
	 public ArrayList<Integer> _OrgiMonEnds = new ArrayList();
	 public ArrayList<Integer> _OrgiYearStarts= new ArrayList();
	 public ArrayList<Integer> _OrgiYearEnds= new ArrayList();
	  
 
 /**
  * Scratch list that both GetLastStart and GetNextValidPT2 reset and refill.
  */
 public ArrayList<String> _LastDate = new ArrayList();
  int TodayYear;
  int TodayMonth;
  int TodayDay;
  

  int Distance;
  float Temperature;
  float Weight;
  String Mood;
  int IslamYear;
  int IslamMonth;
  int IslamDay;
  /**
   * First projected start strictly after the date given to NextPT, or zero when no period has been
   * recorded.
   */
  int NPYear;
  int NPMonth;
  int NPDay;
  
  Integer Year;
  Integer Month;
  Integer Day;
  int LastEYear ;
  int LastEMonth; int LastEDay;
  
  int LastSYear ;
  int LastSMonth; int LastSDay; 
  
  /**
   * First recorded start after today found by GetNextValidPT2, or zero when there is none.
   */
  int NVSYear2;
  int NVSMonth2;
  int NVSDay2;
  
  int Pill;
  int Intimate;
  
  float  lastX ;
 Integer	SettAverageCheck;
 Integer 	SettAverageMonth;
 Integer intFertile;
 
 // the thread that refreshes the widget; it outlives the service, which stops itself in mohasebe
 private static volatile Thread refresher;

 @Override
 
 public void onStart(final Intent ind, final int startId) {
	 // The first refresh runs on the calling thread right away. Later refreshes run on a
	 // background thread every 60 seconds, reusing the same intent and start id. Each start
	 // replaces the previous thread, so one thread refreshes the widget.
	 mohasebe(ind,startId);
	 // Refresh the widget once a minute
	 Thread previous = refresher;
	 refresher = new Thread(new Runnable() {
		    public void run() {
		    	
		while(true){
		        try {
		        	// mohasebe's database calls may clear an interrupt, so a replaced thread
		        	// also ends here
		        	if (refresher != Thread.currentThread())
		        		return;
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					return;
				}
		        mohasebe(ind,startId);
		}
		    }
		});
	 refresher.start();
	 // The old thread is interrupted only after the new one is running, which wakes it from its
	 // sleep so it exits without waiting out the rest of its minute.
	 if (previous != null)
		 previous.interrupt();
 }
	 
	
  /**
   * Both bounds are inclusive, so a day equal to a period's first or last day counts as inside it.
   */
  public static boolean isBetween(int x, int lower, int upper) {
	  return lower <= x && x <= upper;
	}
	
 /**
  * Builds the label and pushes it to the widget. Both the first call and the timer thread come
  * here, and the fields it fills are shared, hence synchronized.
  */
 public synchronized void mohasebe(Intent  intent, int startId) {
	 
	 
	  	// stopSelf only asks the system to stop the service; this method still runs to the end and
	  	// updates the widget.
	  	stopSelf();
	    AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
	    Context context = getBaseContext();
	    SharedPreferences SettingPref = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		final SharedPreferences.Editor SettingEditor = SettingPref.edit();
		SettLength = SettingPref.getInt("Cycle", -1);
		SettBetween = SettingPref.getInt("Length",-1);
		SettAverageCheck = SettingPref.getInt("AverageCheck", -1);
		SettAverageMonth = SettingPref.getInt("AverageMonth",-1);
		intFertile = SettingPref.getInt("Fertile",-1);
		
		// A missing or negative setting falls back to a default, and the default is written back
		// so later reads see it.
		if( intFertile==null | intFertile<0){
			intFertile=14;// default 
			SettingEditor.putInt( "Fertile", intFertile);
			SettingEditor.commit();
		}

		if( SettAverageMonth==null | SettAverageMonth<=0){
			SettAverageMonth=3;// default 
			SettingEditor.putInt( "AverageMonth", SettAverageMonth );
			SettingEditor.commit();
		}

		if(SettLength==null|SettLength<=0){
			SettLength=4;// default 
			SettingEditor.putInt("Cycle", SettLength);
			SettingEditor.commit();
		}
		if(SettBetween==null|SettBetween<=0){
			SettBetween=24;// default 
			SettingEditor.putInt("Length", SettBetween);
			SettingEditor.commit();
		}
		// Only the in-memory copy is incremented. The preference keeps the stored value, so the +1
		// does not pile up across refreshes, because each refresh reads the preference again.
		SettBetween=SettBetween+1;
		android.util.Log.e("dddd", SettBetween.toString());

		 Calender cale = new Calender();
			Time today = new Time(Time.getCurrentTimezone());
			today.setToNow();
			String Str;
			String[] ddd = {"" , "" , ""};
			// Time.month counts from zero, hence the +1. jd_to_persian returns the Persian date as
			// "year/month/day", which the split breaks into three parts.
			Str = cale.jd_to_persian(cale.gregorian_to_jd(today.year,today.month+1,today.monthDay));
			ddd= Str.split("/");
		
			Integer Y=Integer.valueOf(ddd[0]);
			Integer M=Integer.valueOf(ddd[1]);
			Integer D=Integer.valueOf(ddd[2]);
		


		// These fields must be set before NextPT and onFirst, because onFirst reads Year, Month
		// and Day instead of taking parameters.
		Year=Y;Month=M;Day=D;
		NextPT(Y,M,D,context);
	onFirst(context);
	
		 
	// trim also drops the newline that onFirst appends to the label.
	String ss=FarsiSupport.Convert(strDayLong).trim();
		
	    // Get the layout for the App Widget and set the label text
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget1);
	   views.setTextViewText(R.id.widget1label, ss);
	    

	    // Push update for this widget to the home screen
	    ComponentName thisWidget = new ComponentName(this, ExampleAppWidgetProvider.class);
	    // Updating by component name changes every placed instance of this provider's widget at
	    // once.
	    manager.updateAppWidget(thisWidget, views);  	    
	    }
	 
	
	 
  
  @Override
  public IBinder onBind(Intent intent) {
	// Returning null means the service cannot be bound; it only runs through start requests.
	return null;
  }
  
  /**
   * Works only from its own locals and does not touch the instance fields. It looks up the current
   * Persian year and month in MyDB.
   */
  public static String GetData(Context context) {
		Calender cale = new Calender();
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		String Str;
		String[] ddd = {"" , "" , ""};
		Str = cale.jd_to_persian(cale.gregorian_to_jd(today.year,today.month+1,today.monthDay));
		ddd= Str.split("/");
		Integer Y=Integer.valueOf(ddd[0]);
		Integer M=Integer.valueOf(ddd[1]);
		Integer D=Integer.valueOf(ddd[2]);

		MyDB dba = new MyDB(context);
		String c=dba.SearchLastPTForWidget(Y,M);

		// String.valueOf turns a null result into the text "null" rather than throwing.
		return String.valueOf(c);
		
	    	
	          }


  /**
   * Projects periods forward from the latest recorded end and keeps those whose start or end falls
   * in month M of year Y. For example, last end 1392/06/05 with gap 25 and length 4 gives
   * 06/30–07/02, then 07/27–07/30, then 08/25–08/28. For M = 7, the first two are kept with bounds
   * 1–2 and 27–30, and the loop stops once a start passes month 7.
   */
  public  void MonthNextPT(int Y,int M,Context context)
  {try{
		 	_NextStarts = new ArrayList();
		 	_NextEnds = new ArrayList();
		 	_NextDayStarts = new ArrayList();
		 	_NextDayEnds = new ArrayList();
		 	_NextMonthStarts = new ArrayList();
		 	_NextMonthEnds = new ArrayList();
		 	_NextYearStarts = new ArrayList();
		 	_NextYearEnds = new ArrayList();
	 	int tmpLength=0;
	  	GetLastStart(context);
	  	if(LastEYear!=0){
	  	
	   		 // Both dates are taken at day 29, a day every Persian month has, so the difference
	   		 // measures roughly whole months between the last end and the requested month.
	   		 Calendar date1 = Calendar.getInstance();
	   		  Calendar date2 = Calendar.getInstance();
	   		  
	   		  //Requested month date
	   		  date2.clear();
	   		  PersianTemp.setYear(Y);
	   		  PersianTemp.setMonth(M);
	   		  PersianTemp.setDayOfMonth(29);
	   		  int MYear=DateConverter.persianToCivil(PersianTemp).getYear();
	   		  int MMonth=DateConverter.persianToCivil(PersianTemp).getMonth();
	   		  int MDay=DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
	   		  // The converter's month counts from one, while java.util.Calendar months count from
	   		  // zero.
	   		  MMonth=MMonth-1;
	   		  date2.set(MYear,MMonth,MDay);
	   		  
	   		  //Get PT Date
	   		  PersianTemp.setYear(LastEYear);
	   		  PersianTemp.setMonth(LastEMonth);
	   		  PersianTemp.setDayOfMonth(29);
	   		  MYear=DateConverter.persianToCivil(PersianTemp).getYear();
	   		  MMonth=DateConverter.persianToCivil(PersianTemp).getMonth();
	   		  MDay=DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
	   		  MMonth=MMonth-1;
	   		  date1.clear();
	   		  date1.set(MYear,MMonth,MDay);
	   		 
	   		  // clear() set the time of day to midnight, so the difference is whole days apart
	   		  // from a daylight-saving hour, which the rounding absorbs.
	   		  long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
	   		  float dayCount = (float) diff / (24 * 60 * 60 * 1000);

	   		   tmpLength= Math.round(dayCount);
	  	}
		
		// Only months up to about 90 days after the latest end get projections; later months, or a
		// table with no rows, leave the lists empty.
		if(tmpLength<=90&LastEYear!=0){
		
		int tmpEndDay=LastEDay;
		int tmpEndMon=LastEMonth;
		int tmpEndYear=LastEYear;
		
		// Dates are compared as year*100+month, so 1392/07 becomes 139207 and a higher number
		// means a later month.
		int EndDate=Y*100+M;
		int EndTmpDate=0;
		do{

	 	 persianCal.setPersianDate(tmpEndYear, tmpEndMon, tmpEndDay);

		 // Each step starts from the previous projected end, so the projections form a chain from
		 // the last recorded period.
		 persianCal.addPersianDate(Calendar.DATE, SettBetween);
		 int tmpYear=persianCal.getPersianYear();
	 	 int tmpMon=persianCal.getPersianMonth();
	 	 int tmpDay=persianCal.getPersianDay();
		
 		persianCal.addPersianDate(Calendar.DATE, SettLength -1);
 		
 		tmpEndYear=persianCal.getPersianYear();
		tmpEndMon=persianCal.getPersianMonth();
		tmpEndDay=persianCal.getPersianDay();
		
		int clippedEnd=tmpEndDay;
		int clippedStart=tmpDay;
		// A projected period can cross a month (or year) boundary. If the requested month holds
		// the start, the end day is stretched to 31 so the rest of that month is covered. If it
		// holds the end, the start day is pulled back to 1. _NextStarts and _NextEnds therefore
		// hold day-of-month bounds inside month M only; _NextDayStarts keeps the real start day.
		if(tmpYear*100+tmpMon<tmpEndYear*100+tmpEndMon&M==tmpMon){
			clippedEnd=31;
		}
		if(tmpYear*100+tmpMon<tmpEndYear*100+tmpEndMon&M==tmpEndMon){
			clippedStart=1;
		}
 		// The year is checked here, but the clipping checks above compare only the month.
 		if((M==tmpEndMon&Y==tmpEndYear)|(Y==tmpYear&M==tmpMon)){ 

 			_NextDayStarts.add(tmpDay);_NextMonthStarts.add(tmpMon);_NextYearStarts.add(tmpYear);
 			_NextDayEnds.add(tmpEndDay);_NextMonthEnds.add(tmpEndMon);_NextYearEnds.add(tmpEndYear);
	 		_NextStarts.add(clippedStart);_NextEnds.add(clippedEnd);
		} 
		 
 		// The loop stops after the first projection whose start month lies past the requested
 		// month.
 		EndTmpDate=tmpYear*100+tmpMon;
 		

		}while (EndTmpDate<=EndDate);
	
		}
		}catch (Exception e) {

  			  // Any failure is only logged, leaving the lists as far as they were filled.
  			  android.util.Log.i("Error:",e.toString()) ;


		}
}

 
/**
 * Finds the first recorded start after today among the rows that SearchLastPT returns. If none
 * comes later, NVSYear2, NVSMonth2 and NVSDay2 stay zero.
 */
public void GetNextValidPT2(int Y,int M,Context context){
	NVSYear2=0;NVSMonth2=0;NVSDay2=0;
	_LastDate = new ArrayList();
	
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
			   	String strTmpDay;
			 	String strTmpMonth,strTmpEndDay,strTmpEndMonth,strTmpEndYear;
			 	// Zero padding makes each string sort in date order, for example "1392/07/05"
			 	// before "1392/11/01". That holds only while years have four digits.
			 	if(tmpDay<10){
			 		strTmpDay="0"+tmpDay;
			 	}
			 	else{
			 		strTmpDay=""+tmpDay;
			 	}
			 	
			 	if(tmpMonth<10){
			 		strTmpMonth="0"+tmpMonth;
			 	}
			 	else{
			 		strTmpMonth=""+tmpMonth;
			 	}
			 	String strTmpYear=""+tmpYear;
			 	
			 	if(tmpEndDay<10){
			 		strTmpEndDay="0"+tmpEndDay;
			 	}
			 	else{
			 		strTmpEndDay=""+tmpEndDay;
			 	}
			 	
			 	if(tmpEndMonth<10){
			 		strTmpEndMonth="0"+tmpEndMonth;
			 	}
			 	else{
			 		strTmpEndMonth=""+tmpEndMonth;
			 	}
			 	strTmpEndYear=""+tmpEndYear;
			 	
			 	
			 	_LastDate.add(strTmpYear+"/"+strTmpMonth+"/"+strTmpDay+"/"+strTmpEndYear+"/"+strTmpEndMonth+"/"+strTmpEndDay);

		} while (cur.moveToNext());
			// sort the dates in ascending order
			String[] tmpDate = _LastDate.toArray(new String[0]);
			Arrays.sort(tmpDate);
			int _Length=0;
			
		// This local int hides the PersianDate field with the same name inside the block.
		int	 Today=0;
		if(Pointer==0){
			Today=Year*10000+Month*100+Day;
		}
			else{
			Today=Year*10000+Month*100+Pointer;	
		}

		int Next;
	  // Walks the sorted starts while each is on or before today. With starts 13920701 and
	  // 13920720 and today 13920710, it stops on 13920720.
	  do{
			String[] Data = tmpDate[_Length].split("/");
		    NVSYear2=Integer.parseInt(Data[0]);
		    NVSMonth2=Integer.parseInt(Data[1]);
			NVSDay2=Integer.parseInt(Data[2]);
		    _Length=_Length+1;
		    Next=NVSYear2 * 10000 + NVSMonth2*100 + NVSDay2;
		    	}while(Next<=Today&_Length<tmpDate.length);
			// If even the latest start lies before today, there is no later start, so the fields
			// are cleared. A start equal to today is kept, and onFirst then shows no countdown for
			// it.
			if(Next<Today){
				NVSYear2=0;NVSMonth2=0;NVSDay2=0;}
		}
	cur.close();
   
}


/**
 * Leaves in NPYear, NPMonth and NPDay the first projected start after the given date. Last end
 * 1392/06/05 with gap 25, length 4 and date 1392/07/10 steps through 06/30 and stops at 07/27.
 */
public  void NextPT(int Y,int M,int D,Context context)
{ 
		NPYear=0; 	NPMonth=0; 	NPDay=0;
		GetLastStart(context);
	
	if(LastEYear!=0){
		
		int tmpEndDay=LastEDay;
		int tmpEndMon=LastEMonth;
		int tmpEndYear=LastEYear;
		
		// When the latest recorded end lies far back, the loop runs one step per projected cycle
		// until it passes this date.
		int EndDate=Y*10000+M*100+D;
		int EndTmpDate=0;
		do{

	 	 persianCal.setPersianDate(tmpEndYear, tmpEndMon, tmpEndDay);

	 persianCal.addPersianDate(Calendar.DATE, SettBetween);

		int tmpYear=persianCal.getPersianYear();
	 	 int tmpMon=persianCal.getPersianMonth();
	 	 int tmpDay=persianCal.getPersianDay();

 		persianCal.addPersianDate(Calendar.DATE, SettLength -1);
 		tmpEndYear=persianCal.getPersianYear();
		tmpEndMon=persianCal.getPersianMonth();
		tmpEndDay=persianCal.getPersianDay();
	
 	
 		NPDay=tmpDay;NPMonth=tmpMon;NPYear=tmpYear;

 		EndTmpDate=tmpYear*10000+tmpMon*100+tmpDay;
		}while (EndTmpDate<=EndDate);
	
	}
}



    
  /**
   * Builds strDayLong, and the order of the calls matters. GetLastStart fills the Last fields that
   * MonthNextPT and the CheckEnd value use, and each later block may overwrite the label. A
   * recorded period covering today wins over a projected one, which wins over the recorded next
   * start, which wins over the projected countdown.
   */
  public void onFirst(Context context)
  { 
	  GetLastStart(context);
	  MonthNextPT(Year,Month,context); 
	  GetNextValidPT2(Year,Month,context);
	  FirstPage.MonthPT(Year,Month,context,_Starts,_Ends,_OrgiStarts,_OrgiMonStarts,_OrgiYearStarts,_OrgiEnds,_OrgiMonEnds,_OrgiYearEnds);
	  
	  
	  //--------Change TO Integer
	  Integer[] Starts= _Starts.toArray(new Integer[0]);
	  Integer[] Ends= _Ends.toArray(new Integer[0]);

	  Integer[] NextStarts= _NextStarts.toArray(new Integer[0]);
	  Integer[] NextEnds= _NextEnds.toArray(new Integer[0]);

	  Integer[] OrgiStarts= _OrgiStarts.toArray(new Integer[0]);
	  Integer[] OrgiEnds= _OrgiEnds.toArray(new Integer[0]);

	  Integer[] OrgiMonStarts= _OrgiMonStarts.toArray(new Integer[0]);
	  Integer[] OrgiMonEnds= _OrgiMonEnds.toArray(new Integer[0]);

	  Integer[] OrgiYearStarts= _OrgiYearStarts.toArray(new Integer[0]);
	  Integer[] OrgiYearEnds= _OrgiYearEnds.toArray(new Integer[0]);


	  Integer[] NextDayStarts= _NextDayStarts.toArray(new Integer[0]);
	  Integer[] NextDayEnds= _NextDayEnds.toArray(new Integer[0]);

	  Integer[] NextMonthStarts= _NextMonthStarts.toArray(new Integer[0]);
	  Integer[] NextMonthEnds= _NextMonthEnds.toArray(new Integer[0]);

	  Integer[] NextYearStarts= _NextYearStarts.toArray(new Integer[0]);
	  Integer[] NextYearEnds= _NextYearEnds.toArray(new Integer[0]);
	  
	  
	  strDayLong="";
	  // Defaults to the latest recorded end and is replaced by the end of whichever period covers
	  // today.
	  int EndDate=LastEYear * 10000 + LastEMonth*100 + LastEDay;
	  int CheckEnd=EndDate;
	  int CheckToday=0;
	  
	  if(Pointer==0){
		  CheckToday=Year*10000+Month*100+Day;
	 	 NextPT(Year,Month,Day,context);
		  }
	  else{
		  CheckToday=Year*10000+Month*100+Pointer;
	 	  NextPT(Year,Month,Pointer,context);
		  }
	
		  
	  // Day of month only, because the period arrays hold day-of-month bounds for the current
	  // month.
	  int CheckMToday=0;
	  
	  if(Pointer==0){
		  CheckMToday=Day; 
		  }
	  else{
		  CheckMToday=Pointer;
		  }
	  
     Calendar date1 = Calendar.getInstance();
	  Calendar date2 = Calendar.getInstance();
     
		
	
     // Countdown in days from today to the projected start; the Persian text reads "days until
     // start".
     if(NPYear!=0)
     {
  	   
 		  date2.clear();
 		  
	  if(Pointer==0){
    	PersianTemp.setYear(Year);
    	PersianTemp.setMonth(Month);
    	PersianTemp.setDayOfMonth(Day);
   	 
  	  }
    else{
    	  PersianTemp.setYear(Year);
    	  PersianTemp.setMonth(Month);
    	  PersianTemp.setDayOfMonth(Pointer);
      	 
    	  }
 		 
 		 
 		  int MYear=DateConverter.persianToCivil(PersianTemp).getYear();
 		  int MMonth=DateConverter.persianToCivil(PersianTemp).getMonth();
 		  int MDay=DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
 		  MMonth=MMonth-1;
 		  date2.set(MYear,MMonth,MDay);
 		  
 		  
    	PersianTemp.setYear(NPYear);
    	PersianTemp.setMonth(NPMonth);
    	PersianTemp.setDayOfMonth(NPDay);
 		 MYear=DateConverter.persianToCivil(PersianTemp).getYear();
 		  MMonth=DateConverter.persianToCivil(PersianTemp).getMonth();
 		  MDay=DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
 	
 		  MMonth=MMonth-1;
 		  date1.clear();
 		  date1.set(MYear,MMonth,MDay);
 		  
 		  
 		  long diff = date1.getTimeInMillis() - date2.getTimeInMillis();
 		  float dayCount = (float) diff / (24 * 60 * 60 * 1000);
  
 		   // Rounding absorbs a daylight-saving hour. Zero or a past date gives an empty label.
 		   int tmpLength= Math.round(dayCount);
 	       if(tmpLength>0){
    		 String tmpLNG=Integer.toString(tmpLength);
    		 strDayLong=tmpLNG+" روز تا شروع ";
    	 }
    	 else{
    		 strDayLong="";}
	
     }
     
 		 date1 = Calendar.getInstance();
    
 		  date2 = Calendar.getInstance();
     // A recorded upcoming start overrides the projected countdown set just above.
     if(NVSYear2!=0)
     {
  	  
  		   
  		  date2.clear();
  		  
  		  
  		  if(Pointer==0){
     	PersianTemp.setYear(Year);
     	PersianTemp.setMonth(Month);
     	PersianTemp.setDayOfMonth(Day);
    	 
    	  }
     else{
    	 PersianTemp.setYear(Year);
    	  PersianTemp.setMonth(Month);
    	  PersianTemp.setDayOfMonth(Pointer);
      	 
    	  }
  		  
  		  
  		  int MYear=DateConverter.persianToCivil(PersianTemp).getYear();
  		  int MMonth=DateConverter.persianToCivil(PersianTemp).getMonth();
  		  int MDay=DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
  		  MMonth=MMonth-1;
  		  date2.set(MYear,MMonth,MDay);
  		  
  		  
     	PersianTemp.setYear(NVSYear2);
     	PersianTemp.setMonth(NVSMonth2);
     	PersianTemp.setDayOfMonth(NVSDay2);
  		 MYear=DateConverter.persianToCivil(PersianTemp).getYear();
  		  MMonth=DateConverter.persianToCivil(PersianTemp).getMonth();
  		  MDay=DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
  	
  		  MMonth=MMonth-1;
  		  date1.clear();
  		  date1.set(MYear,MMonth,MDay);
  		  
  		  
  		  long diff = date1.getTimeInMillis() - date2.getTimeInMillis();
  		  float dayCount = (float) diff / (24 * 60 * 60 * 1000);
   
  		   int tmpLength= Math.round(dayCount);
  	       if(tmpLength>0){
     		 String tmpLNG=Integer.toString(tmpLength);
     		 strDayLong=tmpLNG+" روز تا شروع ";
     	 }
     	 else {strDayLong="";}
 	
      }
     
    
     
      // NextStarts and NextEnds hold clipped bounds, so a projected period that started last month
      // still matches today's day here.
      for(int tmp=0; tmp<NextStarts.length; tmp++){
   
	  if(isBetween(CheckMToday,NextStarts[tmp],NextEnds[tmp])){
	
		  // The end is rebuilt from the real, unclipped end date, so the end-day check compares
		  // full dates.
		  CheckEnd=(NextYearEnds[tmp] * 10000) + (NextMonthEnds[tmp]*100) + (NextDayEnds[tmp]);

		  	 date1 = Calendar.getInstance();
		  	 date2 = Calendar.getInstance();
		  date1.clear();
		  
		  PersianTemp.setYear(NextYearStarts[tmp]);
		  PersianTemp.setMonth(NextMonthStarts[tmp]);
		  PersianTemp.setDayOfMonth(NextDayStarts[tmp]);
		 int MYear=DateConverter.persianToCivil(PersianTemp).getYear();
		  int MMonth=DateConverter.persianToCivil(PersianTemp).getMonth();
		  int MDay=DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
		  MMonth=MMonth-1;
		  date1.set(MYear,MMonth,MDay);
		  

		  PersianTemp.setYear(Year);
		  PersianTemp.setMonth(Month);
		  PersianTemp.setDayOfMonth(CheckMToday);
		  
		 MYear=DateConverter.persianToCivil(PersianTemp).getYear();
		  MMonth=DateConverter.persianToCivil(PersianTemp).getMonth();
		  MDay=DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
		 
		  MMonth=MMonth-1;
		  date2.clear();
		  date2.set(MYear,MMonth,MDay);
	
		  long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
		  float dayCount = (float) diff / (24 * 60 * 60 * 1000);
		   // Adding 1 and then subtracting it gives the days since the start. tmpLength equal to 1
		   // means today is the start day. A start on 1392/06/30 seen from 1392/07/02 gives 2
		   // days.
		   int tmpLength= Math.round(dayCount+1);
		   String tmpLNG=Integer.toString(tmpLength-1);
		   strDayLong=tmpLNG+" روز گذشته از آغاز خونریزی";
		   // The texts read "start day of bleeding" and "days past since the start of bleeding";
		   // the end-day text set below takes precedence over both.
		   if(tmpLength==1){
			   strDayLong=" روز شروع خونریزی ";}
		    
		    
		   if(CheckToday==CheckEnd){
			   strDayLong=" روز پایان خونریزی ";}
		    
		 
	  }
      }
      // Same labelling for recorded periods from FirstPage.MonthPT. It runs last, so a recorded
      // period covering today decides the final text.
      for(int tmp=0; tmp<Starts.length; tmp++){
   
	  if(isBetween(CheckMToday,Starts[tmp],Ends[tmp])){
		
    
		  CheckEnd=(OrgiYearEnds[tmp] * 10000) + (OrgiMonEnds[tmp]*100) + (OrgiEnds[tmp]);

		   date1 = Calendar.getInstance();
		   date2 = Calendar.getInstance();


		  

		  
		  PersianTemp.setYear(OrgiYearStarts[tmp]);
		  PersianTemp.setMonth(OrgiMonStarts[tmp]);
		  PersianTemp.setDayOfMonth(OrgiStarts[tmp]);
		  
		  
		  
		 int MYear=DateConverter.persianToCivil(PersianTemp).getYear();
		  int MMonth=DateConverter.persianToCivil(PersianTemp).getMonth();
		  int MDay=DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
		 
		  MMonth=MMonth-1;
		  date1.clear();
		  date1.set(MYear,MMonth,MDay);
		  
		 

		  PersianTemp.setYear(Year);
		  PersianTemp.setMonth(Month);
		  PersianTemp.setDayOfMonth(CheckMToday);
		  
		  
		  
		 MYear=DateConverter.persianToCivil(PersianTemp).getYear();
		  MMonth=DateConverter.persianToCivil(PersianTemp).getMonth();
		  MDay=DateConverter.persianToCivil(PersianTemp).getDayOfMonth();
	
		  MMonth=MMonth-1;
		  date2.clear();
		  date2.set(MYear,MMonth,MDay);
		  
		 
		  
		  long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
		  float dayCount = (float) diff / (24 * 60 * 60 * 1000);
		  
		   int tmpLength= Math.round(dayCount+1);
		   String tmpLNG=Integer.toString(tmpLength-1);
		   strDayLong=				
					tmpLNG+" روز گذشته از آغاز خونریزی";
		   if(tmpLength==1){
			   strDayLong=" روز شروع خونریزی ";}
		    
		    
		   if(CheckToday==CheckEnd){
			   strDayLong=" روز پایان خونریزی ";}
		    
		  
	  }
      }
    	// mohasebe trims this newline away before the text reaches the widget.
    	strDayLong=strDayLong+"\n";
		
}


 






	/**
	 * Loads the earliest recorded period, which comes first in the sorted strings, into the First
	 * fields. With no rows those fields keep their earlier values.
	 */
	public void GetFirstStart(Context context){
		
		// These lines zero the Last fields, not the First ones.
		LastSYear=0;LastSMonth=0;LastSDay=0;
		LastEYear=0;LastEMonth=0;LastEDay=0; 
		
		_FirstDate = new ArrayList();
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
				   	
				   	String strTmpDay;
				 	String strTmpMonth,strTmpEndDay,strTmpEndMonth,strTmpEndYear;
				 	if(tmpDay<10){
				 		strTmpDay="0"+tmpDay;
				 	}
				 	else{
				 		strTmpDay=""+tmpDay;
				 	}
				 	
				 	if(tmpMonth<10){
				 		strTmpMonth="0"+tmpMonth;
				 	}
				 	else{
				 		strTmpMonth=""+tmpMonth;
				 	}
				 	String strTmpYear=""+tmpYear;
				 	
				 	if(tmpEndDay<10){
				 		strTmpEndDay="0"+tmpEndDay;
				 	}
				 	else{
				 		strTmpEndDay=""+tmpEndDay;
				 	}
				 	
				 	if(tmpEndMonth<10){
				 		strTmpEndMonth="0"+tmpEndMonth;
				 	}
				 	else{
				 		strTmpEndMonth=""+tmpEndMonth;
				 	}
				 	strTmpEndYear=""+tmpEndYear;
				 	
				 	
				 	_FirstDate.add(strTmpYear+"/"+strTmpMonth+"/"+strTmpDay+"/"+strTmpEndYear+"/"+strTmpEndMonth+"/"+strTmpEndDay);

			} while (cur.moveToNext());
				// sort the dates in ascending order
				String[] tmpDate = _FirstDate.toArray(new String[0]);
				Arrays.sort(tmpDate);
				int _Length=0;
				   // Index 0 after the ascending sort is the row with the earliest start date.
				   String[] Data = tmpDate[_Length].split("/");
				  FirstSYear=Integer.parseInt(Data[0]);
				  FirstSMonth=Integer.parseInt(Data[1]);
				  FirstSDay=Integer.parseInt(Data[2]);

					  FirstEYear=Integer.parseInt(Data[3]);
					  FirstEMonth=Integer.parseInt(Data[4]);
					  FirstEDay=Integer.parseInt(Data[5]);


		}
			if(!cur.isClosed()) {
				cur.close();	
			}
	    }

	/**
	 * Loads the period with the latest start date into the Last fields, which NextPT, MonthNextPT
	 * and onFirst read. With no rows, all six stay zero, and callers test LastEYear != 0.
	 */
	public void GetLastStart(Context context){
 
		try{
		LastSYear=0;LastSMonth=0;LastSDay=0;
		LastEYear=0;LastEMonth=0;LastEDay=0; 

		_LastDate = new ArrayList();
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
			   	
			   	String strTmpDay;
			 	String strTmpMonth,strTmpEndDay,strTmpEndMonth,strTmpEndYear;
			 	if(tmpDay<10){
			 		strTmpDay="0"+tmpDay;
			 	}
			 	else{	strTmpDay=""+tmpDay;}
			 	
			 	if(tmpMonth<10){
			 		strTmpMonth="0"+tmpMonth;
			 	}
			 	else{strTmpMonth=""+tmpMonth;}
			 	
			 	String strTmpYear=""+tmpYear;
			 	if(tmpEndDay<10){	
			 		strTmpEndDay="0"+tmpEndDay;
			 	}
			 	else{strTmpEndDay=""+tmpEndDay;}
			 	
			 	if(tmpEndMonth<10){
			 		strTmpEndMonth="0"+tmpEndMonth;
			 	}
			 	else{strTmpEndMonth=""+tmpEndMonth;}
			 	strTmpEndYear=""+tmpEndYear;
			 	
			 	_LastDate.add(strTmpYear+"/"+strTmpMonth+"/"+strTmpDay+"/"+strTmpEndYear+"/"+strTmpEndMonth+"/"+strTmpEndDay);

			} while (cur.moveToNext());
				// sort the dates in ascending order; the last entry is the latest
				String[] tmpDate = _LastDate.toArray(new String[0]);
				Arrays.sort(tmpDate);
				// The strings begin with the start date, so the last one after sorting is the
				// latest start, and its end date comes from the same row.
				int _Length=(tmpDate.length-1);
				String[] Data = tmpDate[_Length].split("/");
				LastSYear=Integer.parseInt(Data[0]);
				LastSMonth=Integer.parseInt(Data[1]);
				LastSDay=Integer.parseInt(Data[2]);
				LastEYear=Integer.parseInt(Data[3]);
				LastEMonth=Integer.parseInt(Data[4]);
				LastEDay=Integer.parseInt(Data[5]);

		}
		if(!cur.isClosed()) {cur.close();}
	}
	catch (Exception e) {
   	 // Errors are only logged. The fields keep whatever was set before the failure, which may be
   	 // the zeros set at the start.
   	 android.util.Log.i("errorFlag4:",e.toString());
}

	}

  }
