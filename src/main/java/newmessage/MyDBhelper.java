/*
 * Gives SQLiteOpenHelper a message-table schema with an extra TypeInfo text column. onCreate
 * creates the table on a new database, and onUpgrade drops and recreates it, so stored rows are
 * lost.
 */
package newmessage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the DataMessage table, with the TypeInfo column of this package.
 */
public class MyDBhelper extends SQLiteOpenHelper {

	/**
	 * Six columns: an autoincrement id, then title, message, folder, unread flag and TypeInfo, all
	 * of them text.
	 */
	private static final String CREATE_TABLE = "create table " + Constants.TABLE_NAME + " ("
			+ Constants.KEY_ID + " integer primary key autoincrement, "
			+ Constants.Title + " text, " + Constants.Message + " text, "
			+ Constants.Folder + " text, " + Constants.Unreed + " text, "
			+ Constants.TypeInfo + " text);";

	public MyDBhelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + Constants.TABLE_NAME);
		onCreate(db);
	}
}
