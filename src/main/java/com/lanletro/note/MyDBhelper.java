/*
 * Gives SQLiteOpenHelper the schema of the daily-note table. onCreate runs the create statement on
 * a new database, and onUpgrade drops and recreates the table, so a version change loses every
 * saved note.
 */
package com.lanletro.note;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the DNote table: one row per day, found by Year, Month and Day.
 */
public class MyDBhelper extends SQLiteOpenHelper
{
     /**
      * The date parts, Intimate, NoteST and Pill are integers, Note and Mood are text, and Weight
      * and Temperature are real; Log treats NoteST == 1 as a saved note.
      */
     private static final String CREATE_TABLE = "create table " + Constants.TABLE_NAME + " ("
             + Constants.KEY_ID + " integer primary key autoincrement, "
             + Constants.Year + " integer, " + Constants.Month + " integer, " + Constants.Day + " integer, "
             + Constants.Intimate + " integer, " + Constants.Note + " text, " + Constants.NoteST + " integer, "
             + Constants.Pill + " integer, " + Constants.Mood + " text, "
             + Constants.Weight + " real, " + Constants.Temperature + " real);";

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
