package com.lanletro.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Data access for the PT table of recorded periods (Persian dates). The methods that return a
 * Cursor leave db open so it can be read; the caller closes the Cursor.
 */
public class MyDB 
{ 
    private SQLiteDatabase db;   
    private final Context context; 
    private final MyDBhelper dbhelper; 

    // Packed dates, Y*10000+M*100+D, so that int order is date order
    private static final String START = "(" + Constants.Y_Start + "*10000+" + Constants.M_Start + "*100+" + Constants.D_Start + ")";
    private static final String START_MONTH = "(" + Constants.Y_Start + "*100+" + Constants.M_Start + ")";
    private static final String END_MONTH = "(" + Constants.Y_End + "*100+" + Constants.M_End + ")";

    public MyDB(Context c)
    {   
        context = c;    
        dbhelper = new MyDBhelper(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
    } 

     public void close()  
     {  try
	{
                if(db!=null)
                   db.close(); 
         } catch(Exception e){}   
       }   

     /**
      * Runs one SQL statement that returns no rows. Returns true only if execSQL completed.
      */
     public boolean ExecuteQuery(String str)
    {  
    try
	{
               db = dbhelper.getWritableDatabase();
               db.execSQL(str);
               close();
	}
    catch(Exception e)
	{
                Log.e("errorquery:",e.toString());
                close();
                return false;
	}
    return true;
    }

     /**
      * Adds one recorded period and returns its row id, or -1 if the insert fails.
      */
     public long AddPT(int Y_Start,int M_Start,int D_Start,int Y_End,int M_End,int D_End,int Length)
     {
          db = dbhelper.getWritableDatabase(); 
	ContentValues newTaskValue = new ContentValues();  
		newTaskValue.put(Constants.Y_Start, Y_Start);
		newTaskValue.put(Constants.M_Start, M_Start);
		newTaskValue.put(Constants.D_Start, D_Start);
		newTaskValue.put(Constants.Y_End, Y_End);
		newTaskValue.put(Constants.M_End, M_End);
		newTaskValue.put(Constants.D_End, D_End);
		newTaskValue.put(Constants.Length, Length);
	long ret= db.insert(Constants.TABLE_NAME, null,newTaskValue); 
        close();
       return ret;  
     }   

     /**
      * Sets the end date and length of the period with the given id.
      */
     public void UpdatePTEnd(int ID,int Y_End,int M_End,int D_End,int Length)
     { 
           db = dbhelper.getWritableDatabase(); 
	ContentValues editTaskValue = new ContentValues(); 
		editTaskValue.put(Constants.Y_End, Y_End);
		editTaskValue.put(Constants.M_End, M_End);
		editTaskValue.put(Constants.D_End, D_End);
		editTaskValue.put(Constants.Length, Length);
        db.update(Constants.TABLE_NAME, editTaskValue,Constants.KEY_ID+"=?",new String[]{Integer.toString(ID)});
        close();
     }

     /**
      * Every row of the table.
      */
     public Cursor getPT()    
     {  
          db = dbhelper.getReadableDatabase();  
          return db.query(Constants.TABLE_NAME, null,null, null, null, null, null);  
     }

     /**
      * The same rows as getPT, for the backup.
      */
     public Cursor getAll()    
     {  
          return getPT();
     }

     /**
      * The periods whose start lies in Persian month Y/M.
      */
     public Cursor SearchLastPT(int Y,int M)
     {
           db = dbhelper.getReadableDatabase(); 
           return db.rawQuery("SELECT * FROM "+Constants.TABLE_NAME+" where "+Constants.Y_Start+"=? and "+Constants.M_Start+"=?",
                   new String[]{Integer.toString(Y), Integer.toString(M)});
     }

     /**
      * The periods that start, last or end in Persian month Y/M.
      */
     public Cursor SearchPTInMonth(int Y,int M)
     {
           db = dbhelper.getReadableDatabase(); 
           String month = Integer.toString(Y * 100 + M);
           return db.rawQuery("SELECT * FROM "+Constants.TABLE_NAME+" where "+START_MONTH+"<=CAST(? AS INTEGER) and "
                   +END_MONTH+">=CAST(? AS INTEGER)", new String[]{month, month});
     }

     /**
      * The latest period that starts on or before Y/M/D, at most one row.
      */
     public Cursor SearchPTBefore(int Y,int M,int D)
     {
           db = dbhelper.getReadableDatabase(); 
           return db.rawQuery("SELECT * FROM "+Constants.TABLE_NAME+" where "+START+"<=CAST(? AS INTEGER) ORDER BY "+START+" DESC LIMIT 1",
                   new String[]{Integer.toString(Y * 10000 + M * 100 + D)});
     }

     /**
      * The latest start in Persian month Y/M as "Y/M/D", or "" when that month has none.
      */
     public String SearchLastPTForWidget(int Y,int M)
     {
           String ret="";
           db = dbhelper.getReadableDatabase(); 
           Cursor c = db.rawQuery("SELECT * FROM "+Constants.TABLE_NAME+" where "+Constants.Y_Start+"=? and "+Constants.M_Start+"=? ORDER BY "
                   +Constants.D_Start+" DESC LIMIT 1", new String[]{Integer.toString(Y), Integer.toString(M)});
           if(c.moveToFirst())
           {
                ret = c.getInt(c.getColumnIndex(Constants.Y_Start)) + "/" + c.getInt(c.getColumnIndex(Constants.M_Start))
                        + "/" + c.getInt(c.getColumnIndex(Constants.D_Start));
           }
           c.close();
           close();
           return ret;
     }
}
