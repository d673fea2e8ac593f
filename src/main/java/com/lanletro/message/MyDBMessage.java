/*
 * Wraps SQLite access for the message table through a MyDBhelper built from the message Constants.
 * Most methods fetch a handle from the helper into the shared db field and then run one statement
 * or query. The insert, count and raw-SQL methods close that handle before returning and turn
 * failures into 0, false or a zero count instead of throwing. Methods that return a Cursor, and
 * the delete and update methods, leave the handle open.
 */
package com.lanletro.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class MyDBMessage 
{ 
    /**
     * Holds the handle fetched most recently; close and Drop act on it without fetching a new one.
     */
    private SQLiteDatabase db;   
    private final Context context; 
    private final MyDBhelper dbhelper; 
    
    public MyDBMessage(Context c)
    {   
      
          
        context = c;    
        dbhelper = new MyDBhelper(context,Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
    
        } 
      
              
     /**
      * Does nothing if no handle was ever fetched and swallows any exception thrown while closing.
      */
     public void close()  
     {  try
	{
                if(db!=null)
                   db.close(); 
         } catch(Exception e){}   
       }   
  
   
     /**
      * Runs one arbitrary SQL statement, logs and returns false if opening or executing throws,
      * and returns true otherwise.
      */
     public boolean ExecuteQuery(String str)
    {  
        
      
    try
	{
		
               db = dbhelper.getReadableDatabase();
               
                db.execSQL(str);
                close();

	}
    
    catch(Exception e)
	{
                Log.e("errorquery:",e.toString());
                return false;

	}
    return true;
    }
      
  
     /**
      * Prefers a writable handle and falls back to a readable one when the writable open throws
      * SQLiteException; if the fallback also fails, that exception reaches the caller.
      */
     public void open() throws SQLiteException  
     {  
       
          try{   
             db = dbhelper.getWritableDatabase();   
            }  
            catch(SQLiteException ex)
              {   
                 Log.v("open exception caught", ex.getMessage());   
                db = dbhelper.getReadableDatabase();  
               }
                }
      
    
     /**
      * Inserts one row with the four text columns and returns the row id from insert, which is -1
      * if SQLite rejects the row; a thrown exception is swallowed and leaves the result at 0.
      */
     public long AddMessage(String Title,String Message,String Folder,String Unreed)
     {
          
      long ret=0;
     try
	{
              db = dbhelper.getWritableDatabase(); 
	ContentValues newTaskValue = new ContentValues();  
	  
                
		newTaskValue.put(Constants.Message, Message);
		newTaskValue.put(Constants.Title, Title);
		newTaskValue.put(Constants.Folder, Folder);
		newTaskValue.put(Constants.Unreed, Unreed);
                                
		ret= db.insert(Constants.TABLE_NAME, null,newTaskValue); 
                close();
           
        }
     catch(Exception e)
	{
           
	
		}  
       return ret;  
     }   
    /**
     * Counts rows in a folder by loading the full result and reading its row count, and returns 0
     * on any failure; a null Folder becomes the text null through String.valueOf, so it never
     * matches SQL NULL.
     */
    public int getCount(String Folder)    
     {    
      int Count=0;     
     try
	{
              db = dbhelper.getReadableDatabase(); 
           String countQuery = "SELECT  * FROM " + Constants.TABLE_NAME + " where Folder=?";
      
          
                Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(Folder)});     
                 Count =cursor.getCount();  
        if (!cursor.isClosed()) {  cursor.close(); } 
      close(); 

	}
    
    catch(Exception e)
	{
                

	}
   
     return Count;  
     }
     
     
      /**
       * Counts rows that match both title and body; the handle is fetched before the try, so a
       * failed open reaches the caller, while query errors are logged and give 0.
       */
      public int getCount2(String Title,String Msg)    
     {     db = dbhelper.getReadableDatabase();
      int Count=0;     
     try
	{
            
           String countQuery = "SELECT  * FROM " + Constants.TABLE_NAME + " where Title=? and Message=?";
      
          
                Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(Title), String.valueOf(Msg)});     
                 Count =cursor.getCount();  
           if (!cursor.isClosed()) {  cursor.close(); } 

	}
    
    catch(Exception e)
	{
                Log.e("error222:",e.toString());

	}
          close();
     return Count;  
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
                Log.e("error222:",e.toString());
                close();

	}
   
     return cursor;
     }
  
     /**
      * Deletes every row but keeps the table; db must already hold an open handle, for example
      * after open, because nothing is fetched here.
      */
     public void Drop()  
     {   
      db.delete(Constants.TABLE_NAME,null, null);  
       }
       
     /**
      * Returns the rows in one folder with the highest id first; exceptions and errors from the
      * query are swallowed and give null.
      */
     public Cursor SearchData(String Folder)
     {
       Cursor cursor = null;
           db = dbhelper.getReadableDatabase(); 
        
       String selectQuery="SELECT * FROM "+Constants.TABLE_NAME+ " where "+Constants.Folder+"= ? ORDER BY "+Constants.KEY_ID+ " DESC";
               Log.e("OK",selectQuery);

        String []sel= new String[1];
        sel[0]=String.valueOf(Folder);
        try{       
         cursor = db.rawQuery(selectQuery,sel);
           
         
         }
         catch(Exception | Error e)
           {   
         }
         
        return cursor;
     }
 /**
  * Deletes every row whose title, body and folder all match, and leaves the handle open.
  */
 public void deleteRow(String Title,String Message,String Folder)
 {

          db = dbhelper.getWritableDatabase(); 
     
     db.delete(Constants.TABLE_NAME, Constants.Title+"=? and "+Constants.Message+"=? and "+Constants.Folder+"=?",new String[]{Title, Message, Folder});
 }  
 /**
  * The WHERE clause matches the same message, title and folder that are written back, so of the
  * four columns only Unreed can change; the number of affected rows is logged.
  */
 public void UpdateMessage(String Title,String Message,String Folder,String Unreed)
     { 
               db = dbhelper.getWritableDatabase(); 
	ContentValues editTaskValue = new ContentValues();  
		editTaskValue.put(Constants.Message, Message);
		editTaskValue.put(Constants.Title, Title);
		editTaskValue.put(Constants.Folder, Folder);
		editTaskValue.put(Constants.Unreed, Unreed);
        
int b= db.update(Constants.TABLE_NAME, editTaskValue,Constants.Message+"=? and "+Constants.Title+"=? and "+Constants.Folder+"=?",new String[]{Message, Title, Folder});
       Log.i("update row:",Integer.toString(b));
     }
     
     /**
      * Sets Unreed on the row whose id equals ID and writes the id column back with the same ID it
      * matched on.
      */
     public void UpdateMessage(String ID,String Reed)
     { 
           db = dbhelper.getWritableDatabase(); 
	ContentValues editTaskValue = new ContentValues(); 
            	editTaskValue.put(Constants.KEY_ID, ID);
	editTaskValue.put(Constants.Unreed, Reed);
       
int b= db.update(Constants.TABLE_NAME, editTaskValue,Constants.KEY_ID+"=?",new String[]{ID});
       Log.i("update row:",Integer.toString(b));

     }
     
         
 
}
