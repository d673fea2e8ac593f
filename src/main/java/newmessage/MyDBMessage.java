/*
 * Wraps SQLite access to the message table named in Constants, creating MyDBhelper with the
 * database name and version given there. Every add, count, search, update and delete method
 * fetches its own handle and stores it in the shared db field. Drop uses that field as it stands,
 * so open or another call must set it first. Rows are matched on folder, title, message and, in
 * the overloads that take it, type. getCount closes the database after counting, while SearchData
 * leaves its cursor for the caller to close.
 */
package newmessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class MyDBMessage {

    private SQLiteDatabase db;
    private final Context context;
    private final MyDBhelper dbhelper;

    public MyDBMessage(Context c){
        context = c;
        // null uses the default cursor factory
        dbhelper = new MyDBhelper(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
    }

    public void close()
    {
        if (db != null) {
            db.close();
        }
    }
    /**
     * Prefers a writable handle; if that fails with SQLiteException it logs and falls back to a
     * read-only one, and only an exception from that second attempt reaches the caller.
     */
    public void open() throws SQLiteException
    {
        try {
            db = dbhelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.v("open exception caught", e.getMessage());
            db = dbhelper.getReadableDatabase();
        }
    }
    //---adding the value into database column
    public long AddMessage(String Title,String Message,String Folder,String Unreed,String TypeInfo )
    {
        // insert returns the new row id, or -1 if SQLite rejects the row.
        db = dbhelper.getWritableDatabase();

        ContentValues newTaskValue = new ContentValues();	//ContentValues:Contains name-value pairs
        newTaskValue.put(Constants.Message, Message);
        newTaskValue.put(Constants.Title, Title);
        newTaskValue.put(Constants.Folder, Folder);
        newTaskValue.put(Constants.TypeInfo, TypeInfo);
        newTaskValue.put(Constants.Unreed, Unreed);


        return db.insert(Constants.TABLE_NAME, null, newTaskValue);
    }
    //---adding the value into database column
    public long AddMessage(String Title,String Message,String Folder,String Unreed )
    {
        // Same insert without TypeInfo, so that column gets whatever default the table defines.
        db = dbhelper.getWritableDatabase();

        ContentValues newTaskValue = new ContentValues();	//ContentValues:Contains name-value pairs
        newTaskValue.put(Constants.Message, Message);
        newTaskValue.put(Constants.Title, Title);
        newTaskValue.put(Constants.Folder, Folder);
        newTaskValue.put(Constants.Unreed, Unreed);

        return db.insert(Constants.TABLE_NAME, null, newTaskValue);
    }
    //---counting the rows in a folder
    public int getCount(String Folder) {
        db = dbhelper.getReadableDatabase();
        // Every matching row is fetched just to read the cursor's count; String.valueOf turns a
        // null folder into the text "null", which matches that literal string rather than SQL
        // NULL.
        String countQuery = "SELECT  * FROM " + Constants.TABLE_NAME + " where " + Constants.Folder + "= ?" ;
        Cursor cursor=db.rawQuery(countQuery, new String[]{String.valueOf(Folder)});
        int Count = cursor.getCount();
        if(!cursor.isClosed()){
            cursor.close();
        }
        // Closes the shared handle, so db must be fetched again before it is used after counting.
        this.close();
        return Count;
    }
    //---delete all rows
    public void Drop() {
        // A null where clause deletes every row in the table.
        db.delete(Constants.TABLE_NAME, null, null);
    }
    public Cursor SearchData(String Folder)
    {		Cursor cursor = null;
        db=dbhelper.getReadableDatabase();
        String selectQuery="SELECT * FROM " + Constants.TABLE_NAME +  " where " + Constants.Folder + "= ? ";
        String[] selectionArgs =new String[]{Folder};
        // Any Exception or Error from the query is swallowed and leaves cursor null, so callers
        // must check for null; a non-null cursor is theirs to close.
        try{
            cursor = db.rawQuery(selectQuery, selectionArgs);
        }catch(Exception e){}catch (Error e){}
        return cursor;
    }
    //---delete the matching rows
    public void deleteRow(String Title,String Message,String Folder ,String TypeInfo)
    {
        db = dbhelper.getWritableDatabase();
        // All four columns must match; a null argument becomes the string "null" through
        // String.valueOf.
        db.delete(Constants.TABLE_NAME,"" + Constants.TypeInfo + "=?"
                + " and " + Constants.Title + "=?"
                + " and " + Constants.Message + "=?"
                + " and " + Constants.Folder + "=?"
                , new String[]{String.valueOf(TypeInfo), String.valueOf(Title),
                        String.valueOf(Message), String.valueOf(Folder)});
    }
    //---delete the matching rows
    public void deleteRow(String Title,String Message,String Folder )
    {
        db = dbhelper.getWritableDatabase();
        db.delete(Constants.TABLE_NAME,"" + Constants.Title + "=?"
                + " and " + Constants.Message + "=?"
                + " and " + Constants.Folder + "=?"
                , new String[]{String.valueOf(Title), String.valueOf(Message), String.valueOf(Folder)});
    }
    //---update the matching rows
    public void UpdateMessage(String Title,String Message,String Folder
            ,String Unreed,String TypeInfo)
    {
        db = dbhelper.getWritableDatabase();

        ContentValues editTaskValue = new ContentValues();
        editTaskValue.put(Constants.Message, Message);
        editTaskValue.put(Constants.Title, Title);
        editTaskValue.put(Constants.Folder, Folder);
        editTaskValue.put(Constants.TypeInfo, TypeInfo);
        editTaskValue.put(Constants.Unreed, Unreed);

        // The where clause binds the same values being written, so only rows already holding this
        // type, message, title and folder are touched, and Unreed is the only column whose value
        // can change.
        db.update(Constants.TABLE_NAME, editTaskValue, "" + Constants.TypeInfo + "=?"
                + " and " + Constants.Message + "=?"
                + " and " + Constants.Title + "=?"
                + " and " + Constants.Folder + "=?"
                , new String[]{String.valueOf(TypeInfo), String.valueOf(Message),
                        String.valueOf(Title), String.valueOf(Folder)});
    }
    //---update the matching rows
    public void UpdateMessage(String Title,String Message,String Folder
            ,String Unreed)
    {
        db = dbhelper.getWritableDatabase();

        ContentValues editTaskValue = new ContentValues();
        editTaskValue.put(Constants.Message, Message);
        editTaskValue.put(Constants.Title, Title);
        editTaskValue.put(Constants.Folder, Folder);
        editTaskValue.put(Constants.Unreed, Unreed);

        // Same as the overload above but without TypeInfo in either the values or the match, so
        // rows of any type with that message, title and folder get the new Unreed.
        db.update(Constants.TABLE_NAME, editTaskValue, "" + Constants.Message + "=?"
                + " and " + Constants.Title + "=?"
                + " and " + Constants.Folder + "=?"
                , new String[]{String.valueOf(Message), String.valueOf(Title), String.valueOf(Folder)});
    }

}
