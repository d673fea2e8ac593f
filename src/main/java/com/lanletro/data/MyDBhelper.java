/*
 * Gives SQLiteOpenHelper the schema of the PT table. onCreate runs the create statement on a new
 * database, and onUpgrade drops the table and builds it again, so a version change discards every
 * stored period.
 */
package com.lanletro.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the PT table of recorded periods.
 */
public class MyDBhelper extends SQLiteOpenHelper
{
     /**
      * An autoincrement id plus seven integer columns: the start year, month and day, the end
      * year, month and day, and the length.
      */
     private static final String CREATE_TABLE = "create table " + Constants.TABLE_NAME + " ("
             + Constants.KEY_ID + " integer primary key autoincrement, "
             + Constants.Y_Start + " integer, " + Constants.M_Start + " integer, " + Constants.D_Start + " integer, "
             + Constants.Y_End + " integer, " + Constants.M_End + " integer, " + Constants.D_End + " integer, "
             + Constants.Length + " integer);";

     public MyDBhelper(Context context, String name, CursorFactory factory, int version)
     {
          super(context, name, factory, version);
     }

     @Override
     public void onCreate(SQLiteDatabase db)
     {
          db.execSQL(CREATE_TABLE);
     }

     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
     {
          db.execSQL("drop table if exists " + Constants.TABLE_NAME);
          onCreate(db);
     }
}
