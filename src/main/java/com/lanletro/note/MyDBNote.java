/*
 * Stores rows for calendar days in the note table, found by their Year, Month and Day columns,
 * through a MyDBhelper built from the note Constants. Most methods fetch a handle from the helper
 * into the shared db field; the count, insert, field-read, delete and update methods close it
 * before returning, while methods that return a Cursor leave it open. The per-field Update methods
 * first call SearchData to see whether the day has a row, then either update that row or insert a
 * new one with placeholders: 0 for Intimate and NoteST, -1 for Pill, Weight and Temperature, and
 * empty text for Note and for Mood unless Mood is being set. Many methods catch and discard
 * exceptions, so callers get 0, an empty string or null instead.
 */
package com.lanletro.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class MyDBNote 
{ 
    /**
     * Shared handle, replaced on each fetch; close acts on the latest one and Drop uses it without
     * fetching.
     */
    private SQLiteDatabase db;   
    private final Context context; 
    private final MyDBhelper dbhelper; 
                               
    
    public MyDBNote(Context c)
    {         
            context = c;    
        dbhelper = new MyDBhelper(context,Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
        
        } 
      
              
     /**
      * Does nothing if no handle was ever fetched and swallows any exception thrown while closing,
      * so calling it twice does not throw.
      */
     public void close()  
     {  try
	{
                if(db!=null)
                   db.close();  
         } catch(Exception e){}   
       }   
       /**
        * Runs one SQL statement and closes the handle on both paths, returning true on success and
        * false if opening or executing throws.
        */
       public boolean ExecuteQuery(String str)
    {  
        
      
    try
	{
		
               // getReadableDatabase normally hands back a database that can also be written,
               // unless it can only be opened read-only.
               db = dbhelper.getReadableDatabase();
               
                db.execSQL(str);
               close();

	}
    
    catch(Exception e)
	{
            close();
                return false;

	}
    return true;
    }
      
  
     /**
      * Tries a writable handle first and falls back to a readable one on SQLiteException; if the
      * fallback also fails, that exception reaches the caller.
      */
     public void open() throws SQLiteException  
     {  
       
          try{   
             db = dbhelper.getWritableDatabase();   
            }  
            catch(SQLiteException ex)
              {   
                db = dbhelper.getReadableDatabase();  
               }
                }
      
     /**
      * Returns a Cursor over every row and leaves the handle open for it; if the open or the query
      * throws, the handle is closed and null is returned.
      */
     public Cursor getAll()    
     {    
         Cursor cursor = null;
	  
     try
	{
              db = dbhelper.getReadableDatabase();
           String countQuery = "SELECT  * FROM " + Constants.TABLE_NAME;
      
                cursor = db.rawQuery(countQuery, null);     
                 
            
	}
    
    catch(Exception e)
	{
              close();

	}
      
     return cursor;  
     }
        
     /**
      * Writes one complete day row and returns insert's row id, which is -1 when SQLite rejects
      * it; the open is outside the try, so its failure reaches the caller.
      */
     public long InsertNote(int Year,int Month,int Day,int Intimate
                ,String Note,int NoteST,int Pill,String Mood,float Weight,float Temperature)
     {
        
         db = dbhelper.getWritableDatabase();   
         long ret=0;
            try
	{ 
	ContentValues newTaskValue = new ContentValues();  
	  
		newTaskValue.put(Constants.Year,Year);
		newTaskValue.put(Constants.Month,Month);
		newTaskValue.put(Constants.Day, Day);
		newTaskValue.put(Constants.Intimate, Intimate);
		newTaskValue.put(Constants.Note, Note);
		newTaskValue.put(Constants.NoteST, NoteST);
		newTaskValue.put(Constants.Pill, Pill);
		newTaskValue.put(Constants.Mood, Mood);
		newTaskValue.put(Constants.Temperature,Temperature);
    newTaskValue.put(Constants.Weight,Weight);
                
                                
		// Only SQLiteException is caught, which leaves ret at 0; the close below runs whenever the
		// method returns normally.
		ret= db.insert(Constants.TABLE_NAME, null,newTaskValue);

            }catch(SQLiteException e)
            {
                }
        close();
       return ret;  
     }   
        
          
     /**
      * Same rows as getAll but built with query instead of raw SQL; it returns null on failure and
      * never closes the handle.
      */
     public Cursor getPT()    
     {  
       Cursor c=null;
           try
	{
          db = dbhelper.getReadableDatabase();  

               c = db.query(Constants.TABLE_NAME, null,null, null, null, null, null);  
                         
       	}
           catch(Exception ex)
              {      }
         return c;
     }
     
      /**
       * Counts all rows by loading the full result set, returns 0 if anything throws, and closes
       * the handle afterwards in both cases.
       */
      public int getContactsCount()    
     {      
          int ret=0;
      try
	{
                 db = dbhelper.getReadableDatabase();
         String countQuery = "SELECT  * FROM " + Constants.TABLE_NAME;
      
                Cursor cursor = db.rawQuery(countQuery, null);     
                ret = cursor.getCount();
                cursor.close();
                
	}
    
    catch(Exception e)
	{
               
	}
        close();
     return ret;  
     }
  
     /**
      * Deletes every row but keeps the table; db must already hold an open handle, since nothing
      * is fetched here and nothing is closed.
      */
     public void Drop()  
     {   
      db.delete(Constants.TABLE_NAME,null, null); 
       }
    
     /**
      * Returns the rows for one date, or null if the query throws, and leaves the handle open
      * because the Cursor needs it; the per-field Update methods read only its count.
      */
     public  Cursor SearchData(int Year,int Month,int Day)
     {
         
          Cursor cursor = null;
           // The open is outside the try, so its failure reaches the caller; the per-field Update
           // methods absorb it in their own try.
           db = dbhelper.getReadableDatabase(); 
        try{
         String selectQuery="SELECT * FROM "+Constants.TABLE_NAME
                 + " where "+Constants.Year+"= ? and "+Constants.Month+"= ? "
                 + "and "+Constants.Day+"=? ";
        
         String []sel= new String[3];
         // Each int is bound as its decimal text.
         sel[0]=Integer.toString(Year);        
         sel[1]=Integer.toString(Month); 
         sel[2]=Integer.toString(Day);
       cursor = db.rawQuery(selectQuery,sel);
                      
         }
         catch(Exception | Error e)
           {   
         }
        
        return cursor;
     }
     
     
    // Reads the column named by FieldRet as a float for the given day
    public String  SearchDataGetField(int Year,int Month,int Day,String FieldRet)
     {
          
           db = dbhelper.getReadableDatabase(); 
      String ret="";
          
         // Same query as SearchData, built again here so the Cursor can be read and closed within
         // this method.
         String selectQuery="SELECT * FROM "+Constants.TABLE_NAME
                 + " where "+Constants.Year+"= ? and "+Constants.Month+"= ? "
                 + "and "+Constants.Day+"=? ";
        
         String []sel= new String[3];
         sel[0]=Integer.toString(Year);        
         sel[1]=Integer.toString(Month); 
         sel[2]=Integer.toString(Day);
        try{
         
       // Only the first matching row is read; any further rows for the same day are ignored.
       Cursor c = db.rawQuery(selectQuery,sel);
 if(c.moveToFirst()) 
 {
         float Value= c.getFloat(c.getColumnIndex ( FieldRet));
       // The result is Float.toString of the value, so a stored 72.5 gives 72.5 and a stored
       // integer 3 gives 3.0; with no matching row ret stays the empty string.
       ret= Float.valueOf(Value).toString();
         }
       c.close();
         }
         catch(Exception | Error e)
           {   
         }
         
       
        finally
               {
               // Runs on every path out of the try, including after a swallowed exception or
               // error, so the handle is closed before returning.
               close();
               }
        return ret;
     }
     
     /**
      * Same lookup as SearchDataGetField with the column fixed to Weight; a day created by the
      * Update methods without a weight holds the -1 placeholder and returns -1.0, and a day with
      * no row returns the empty string.
      */
     public String  SearchDataWeight(int Year,int Month,int Day)
     {
          
           db = dbhelper.getReadableDatabase(); 
      String ret="";
          
         String selectQuery="SELECT * FROM "+Constants.TABLE_NAME
                 + " where "+Constants.Year+"= ? and "+Constants.Month+"= ? "
                 + "and "+Constants.Day+"=? ";
        
         String []sel= new String[3];
         sel[0]=Integer.toString(Year);        
         sel[1]=Integer.toString(Month); 
         sel[2]=Integer.toString(Day);
        try{
         
       Cursor c = db.rawQuery(selectQuery,sel);
 if(c.moveToFirst()) 
 {
  
        float Weight= c.getFloat(c.getColumnIndex ( Constants.Weight));
        ret= Float.valueOf(Weight).toString();
            }
       c.close();
         }
         catch(Exception | Error e)
           {   
         }
        finally
               {
               close();
               }
        return ret;
     }
     /**
      * Deletes every row for the date; the WHERE clause is built as text with each number in
      * single quotes instead of using bound arguments. Errors are swallowed and the finally block
      * closes the handle.
      */
     public void deleteRow(int Year,int Month,int Day)
   {
    try
       {    
           db = dbhelper.getWritableDatabase();
          db.delete(Constants.TABLE_NAME,Constants.Year+"='"+Year+"' and "+Constants.Month+"='"+Month+"' and "+Constants.Day+"='"+Day+"'", null);
        }
       catch(Exception e)
	{

	}
      finally
        {
     close();
        }
     }
     
     
 
    // Updates the day's row, or inserts one with defaults if the day has none
    public void  UpdateMood(int Year,int Month,int Day
                ,int Mood)
          {
              try{
                
                  // The Cursor is used only for its count and is closed at the end of the try; the
                  // db field is then replaced by a writable handle.
                  Cursor count=  SearchData( Year, Month, Day);
      // A count above zero means the day already has rows, and every one of them is updated; zero
      // leads to inserting one fresh row.
      if(count.getCount()>0)
     {
         db = dbhelper.getWritableDatabase();
	ContentValues editTaskValue = new ContentValues(); 
            	// Year, Month and Day are written back with the values they were matched on, so
            	// the rows keep their date and only Mood changes.
            	editTaskValue.put(Constants.Year,Year);
            	editTaskValue.put(Constants.Month,Month);
            	editTaskValue.put(Constants.Day,Day);
              	// Mood is stored as the decimal text of the int, for example 3 becomes "3".
              	editTaskValue.put(Constants.Mood,Integer.valueOf(Mood).toString());


db.update(Constants.TABLE_NAME, editTaskValue,Constants.Year+"='"+Year+"' and "+Constants.Month+"='"+Month+"' and "+Constants.Day+"='"+Day+"'",null);
         
     }   
           else
        {
            db = dbhelper.getWritableDatabase();
	ContentValues newTaskValue = new ContentValues();  
		newTaskValue.put(Constants.Year,Year);
		newTaskValue.put(Constants.Month,Month);
            	newTaskValue.put(Constants.Day,Day);
              		// Placeholders for the values this method does not set: 0 for Intimate and
              		// NoteST, empty Note, and -1 for Pill, Temperature and Weight.
              		newTaskValue.put(Constants.Intimate,0);
				newTaskValue.put(Constants.Note,"");
              		newTaskValue.put(Constants.NoteST,0);
                        newTaskValue.put(Constants.Pill, -1);
				newTaskValue.put(Constants.Mood,Integer.valueOf(Mood).toString());
                                 newTaskValue.put(Constants.Temperature,-1);
                   newTaskValue.put(Constants.Weight,-1);
                                
	db.insert(Constants.TABLE_NAME, null,newTaskValue);

        }
      count.close();
      }
    catch(Exception e)
	{
                }
               // Runs after success and after a caught exception alike, because the catch swallows
               // every Exception.
               close();
                      
          }
     
    /**
     * Same update-or-insert steps as UpdateMood, writing Weight as a float; a new row gets empty
     * Mood text and -1 for Pill and Temperature.
     */
    public void  UpdateWeight(int Year,int Month,int Day,float
                Weight)
          {
              try{
                
                  // SearchData opens the handle itself; if that open throws, the catch below
                  // absorbs it and nothing is written.
                  Cursor count=  SearchData( Year, Month, Day);
      if(count.getCount()>0)
     {
         db = dbhelper.getWritableDatabase();
	ContentValues editTaskValue = new ContentValues(); 
            	editTaskValue.put(Constants.Year,Year);
            	editTaskValue.put(Constants.Month,Month);
            	editTaskValue.put(Constants.Day,Day);
              	editTaskValue.put(Constants.Weight,Weight);


db.update(Constants.TABLE_NAME, editTaskValue,Constants.Year+"='"+Year+"' and "+Constants.Month+"='"+Month+"' and "+Constants.Day+"='"+Day+"'",null);
     }   
           else
        {
            db = dbhelper.getWritableDatabase();
	ContentValues newTaskValue = new ContentValues();  
		newTaskValue.put(Constants.Year,Year);
		newTaskValue.put(Constants.Month,Month);
            	newTaskValue.put(Constants.Day,Day);
              		newTaskValue.put(Constants.Intimate,0);
				newTaskValue.put(Constants.Note, "");
              		newTaskValue.put(Constants.NoteST, 0);
                        newTaskValue.put(Constants.Pill,-1);
				newTaskValue.put(Constants.Mood,"");
                                 newTaskValue.put(Constants.Temperature,-1);
                   newTaskValue.put(Constants.Weight, Weight);
                                
	db.insert(Constants.TABLE_NAME, null,newTaskValue);

        }
      count.close();
      }
    catch(Exception e)
	{
                }
               close();
                      
          }
     
      
     
     
  /**
   * Update-or-insert for Temperature; on insert Weight and Pill get -1 and Mood gets empty text,
   * as in the other per-field updates.
   */
  public void  UpdateTemp(int Year,int Month,int Day,float Temp)
          {
              try{
                  Cursor count=  SearchData( Year, Month, Day);
      if(count.getCount()>0)
     {
         db = dbhelper.getWritableDatabase();
	ContentValues editTaskValue = new ContentValues(); 
            	editTaskValue.put(Constants.Year,Year);
            	editTaskValue.put(Constants.Month,Month);
            	editTaskValue.put(Constants.Day,Day);
              
              	editTaskValue.put(Constants.Temperature, Temp);
                		db.update(Constants.TABLE_NAME, editTaskValue,Constants.Year+"='"+Year+"' and "+Constants.Month+"='"+Month+"' and "+Constants.Day+"='"+Day+"'",null);

  
     }   
           else
        {
            db = dbhelper.getWritableDatabase();
	ContentValues newTaskValue = new ContentValues();  
		newTaskValue.put(Constants.Year,Year);
		newTaskValue.put(Constants.Month,Month);
            	newTaskValue.put(Constants.Day,Day);
              		newTaskValue.put(Constants.Intimate,0);
				newTaskValue.put(Constants.Note,"");
              		newTaskValue.put(Constants.NoteST,0);
                        newTaskValue.put(Constants.Pill, -1);
				newTaskValue.put(Constants.Mood,"");
                                 newTaskValue.put(Constants.Temperature,Temp);
                   newTaskValue.put(Constants.Weight,-1);
                                
	db.insert(Constants.TABLE_NAME, null,newTaskValue);

        }
      count.close();
      }
    catch(Exception e)
	{
                }
               close();
                      
          }
     
  /**
   * Update-or-insert for Pill; here the given value goes into both branches in place of the -1
   * placeholder the other methods insert.
   */
  public void  UpdatePill(int Year,int Month,int Day
                ,int Pill)
          {
              try{
                
                  Cursor count=  SearchData( Year, Month, Day);
      if(count.getCount()>0)
     {
         db = dbhelper.getWritableDatabase();
	ContentValues editTaskValue = new ContentValues(); 
            	editTaskValue.put(Constants.Year,Year);
            	editTaskValue.put(Constants.Month,Month);
            	editTaskValue.put(Constants.Day,Day);
              		
              	editTaskValue.put(Constants.Pill,Pill);


db.update(Constants.TABLE_NAME, editTaskValue,Constants.Year+"='"+Year+"' and "+Constants.Month+"='"+Month+"' and "+Constants.Day+"='"+Day+"'",null);
         
     }   
           else
        {
            db = dbhelper.getWritableDatabase();
	ContentValues newTaskValue = new ContentValues();  
		newTaskValue.put(Constants.Year,Year);
		newTaskValue.put(Constants.Month,Month);
            	newTaskValue.put(Constants.Day,Day);
              		newTaskValue.put(Constants.Intimate,0);
				newTaskValue.put(Constants.Note,"");
              		newTaskValue.put(Constants.NoteST,0);
                       newTaskValue.put(Constants.Pill, Pill);
				newTaskValue.put(Constants.Mood,"");
                                 newTaskValue.put(Constants.Temperature,-1);
                   newTaskValue.put(Constants.Weight,-1);
                                
	db.insert(Constants.TABLE_NAME, null,newTaskValue);

        }
      count.close();
      }
    catch(Exception e)
	{
                }
               close();
                      
          }
    
  /**
   * Update-or-insert for Intimate; a new row takes the given value instead of the 0 placeholder
   * and NoteST 0 with the other defaults.
   */
  public void  UpdateIntimate(int Year,int Month,int Day
                ,int Intimate)
          {
              try{
                
                  Cursor count=  SearchData( Year, Month, Day);
      if(count.getCount()>0)
     {
         db = dbhelper.getWritableDatabase();
	ContentValues editTaskValue = new ContentValues(); 
            	editTaskValue.put(Constants.Year,Year);
            	editTaskValue.put(Constants.Month,Month);
             	editTaskValue.put(Constants.Day,Day);
              		
              	editTaskValue.put(Constants.Intimate,Intimate);
              


db.update(Constants.TABLE_NAME, editTaskValue,Constants.Year+"='"+Year+"' and "+Constants.Month+"='"+Month+"' and "+Constants.Day+"='"+Day+"'",null);
         
     }   
           else
        {
            db = dbhelper.getWritableDatabase();
	ContentValues newTaskValue = new ContentValues();  
		newTaskValue.put(Constants.Year,Year);
		newTaskValue.put(Constants.Month,Month);
            	newTaskValue.put(Constants.Day,Day);
              		newTaskValue.put(Constants.Intimate,Intimate);
				newTaskValue.put(Constants.Note,"");
              		newTaskValue.put(Constants.NoteST,0);
                        newTaskValue.put(Constants.Pill, -1);
				newTaskValue.put(Constants.Mood,"");
                                 newTaskValue.put(Constants.Temperature,-1);
                   newTaskValue.put(Constants.Weight,-1);
                                
	db.insert(Constants.TABLE_NAME, null,newTaskValue);

        }
      count.close();
      }
    catch(Exception e)
	{
                }
               close();
                      
          }
   
    
    
      /**
       * Overwrites every column of the rows for the given date in one update without checking that
       * the date exists, so a date with no row stays without one and nothing is inserted; errors
       * are swallowed and the handle is closed.
       */
      public void  UpdateNote(int Year,int Month,int Day
                ,int Intimate,String  Note,int NoteST,int Pill,String Mood
                ,float Weight,float Temperature)
          {
              try{
                  db = dbhelper.getWritableDatabase();
	ContentValues editTaskValue = new ContentValues(); 
            	editTaskValue.put(Constants.Year,Year);
            	editTaskValue.put(Constants.Month,Month);
            	editTaskValue.put(Constants.Day,Day);
		           editTaskValue.put(Constants.Intimate,Intimate);
              	editTaskValue.put(Constants.Note,Note);
              	editTaskValue.put(Constants.NoteST,NoteST);
              	editTaskValue.put(Constants.Pill,Pill);
                editTaskValue.put(Constants.Mood,Mood);
                
                editTaskValue.put(Constants.Temperature,Temperature);
                   editTaskValue.put(Constants.Weight,Weight);
                
// Matches the same quoted date text as deleteRow, and writes the date columns back with the values
// they were matched on.
db.update(Constants.TABLE_NAME, editTaskValue,Constants.Year+"='"+Year+"' and "+Constants.Month+"='"+Month+"' and "+Constants.Day+"='"+Day+"'",null);
          
    
           }catch(Exception e)
             {   
                 
                 
               }       
               
              
               close();
                      
          }

  }
