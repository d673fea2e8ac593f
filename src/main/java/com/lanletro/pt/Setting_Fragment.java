/*
 * Shows a settings list and acts on the tapped row: some rows open another fragment, one asks
 * before wiping three tables, one backs up and one restores. BackUp reads every row of the three
 * tables through their helper classes. It writes one text file per table into the app's files
 * directory, each a delete of that table followed by one insert per row, plus a fifth file of five
 * settings joined by '#'. Recavery reads the same files, splits them with statements, runs only
 * those isBackupStatement accepts, and writes the settings back. sqlText escapes quotes on the way
 * out so statements can split them correctly.
 */
package com.lanletro.pt;

import Hosein.ReadAndWriteFile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gc.materialdesign.widgets.Dialog;
import com.gc.materialdesign.widgets.SnackBar;
import com.lanletro.data.MyDB;
import com.lanletro.message.MyDBMessage;
import com.lanletro.note.MyDBNote;
import com.lanletro.pt.list_setting_fragment.Instructure_setting;
import com.lanletro.pt.list_setting_fragment.SettingArrayAdapter;
import com.lanletro.pt.list_setting_fragment.Setting_Fragment_Data;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The rows come from Setting_Fragment_Data in list order, so the positions tested in
 * onListItemClick depend on that order.
 */
@SuppressLint("ViewHolder")
public class Setting_Fragment extends ListFragment {

	public static String tst;
	ActionBarActivity activity;
	List<Instructure_setting> DATA = new Setting_Fragment_Data().getMessages();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be an ActionBarActivity, otherwise this cast throws when the
		// fragment is created.
		activity = (ActionBarActivity) getActivity();
		// The activity is handed to the adapter class through a static call before the adapter
		// itself is built.
		SettingArrayAdapter.Mactivity(activity);
		SettingArrayAdapter adapter = new SettingArrayAdapter(getActivity(),
				R.layout.listview_setting_fragment, DATA);
		setListAdapter(adapter);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_fragment, container,
				false);
		ListView lstView = (ListView) view.findViewById(android.R.id.list);
		// Copies the list's existing width and height into a RelativeLayout parameter object and
		// puts that back on the list.
		RelativeLayout.LayoutParams lpimgHeader = new RelativeLayout.LayoutParams(
				lstView.getLayoutParams());
		lstView.setLayoutParams(lpimgHeader);
		return view;
	}

	public void showMsg() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				getActivity());

		// Setting Dialog Message
		alertDialog.setMessage(FarsiSupport.Convert("\u0622\u06cc\u0627 \u0634\u0645\u0627 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u062a\u0645\u0627\u0645 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0631\u0627 \u067e\u0627\u06a9 \u06a9\u0646\u06cc\u062f\u061f"));
		// Setting Icon to Dialog
		alertDialog.setIcon(null);
		// Positive button is "No" and does nothing
		alertDialog.setPositiveButton(FarsiSupport.Convert("\u062e\u06cc\u0631"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Negative button is "Yes" and deletes everything
		alertDialog.setNegativeButton(FarsiSupport.Convert("\u0628\u0644\u0647"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteAll();
					}
				});
		// Showing Alert Dialog
		alertDialog.show();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Opened for every tap, but only the rows that open another fragment write to it.
		SharedPreferences SettingPref = getActivity().getSharedPreferences(
				"PopUpStack", getActivity().MODE_PRIVATE);
		SharedPreferences.Editor SettingEditor = SettingPref.edit();

		if (position == 0) {
			// The fragment is first put into the activity's main container with a back-stack
			// entry. If that throws, it goes into this fragment's own container through the child
			// manager, without a back-stack entry.
			try {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.main_container,
								new Setting_Period_Fragment()).addToBackStack(null).commit();
			} catch (Exception ex) {
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.main_container_setting,
								new Setting_Period_Fragment()).commit();

			}
			// Runs whichever path placed the fragment, because it sits after the try/catch.
			SettingEditor.putBoolean("Flag", true);
			SettingEditor.commit();

		}

		if (position == 1) {
			try {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.main_container, new Password_Fragment()).addToBackStack(null).commit();
			} catch (Exception ex) {
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.main_container_setting,
								new Password_Fragment()).commit();

			}
			SettingEditor.putBoolean("Flag", true);
			SettingEditor.commit();

		}
		// This row only opens the confirmation dialog; deleteAll runs from the dialog's button.
		if (position == 2) {
			showMsg();
		}
		if (position == 3) {
			try {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.main_container, new Email_Fragment()).addToBackStack(null).commit();
			} catch (Exception ex) {
				Log.e("listerror", ex.toString());
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.main_container_setting,
								new Email_Fragment()).commit();
			}
			SettingEditor.putBoolean("Flag", true);
			SettingEditor.commit();
		}
		// Backup and restore run on the UI thread and do not touch the "PopUpStack" preferences.
		if (position == 4) {
			BackUp();
		}
		if (position == 5) {
			Recavery();
		}
		if (position == 6) {
			try {
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.main_container, new About_Fragment()).addToBackStack(null).commit();
			} catch (Exception ex) {
				Log.e("listerror", ex.toString());
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.main_container_setting,
								new About_Fragment()).commit();
			}
			SettingEditor.putBoolean("Flag", true);
			SettingEditor.commit();
		}

	}

	// برای پاک کردن تمام اطلاعات
	private void deleteAll() {
		// Each statement empties a whole table; the rows are not copied anywhere first.
		String str1 = "delete from DataMessage;";
		String str2 = "delete from DNote;";
		String str3 = "delete from PT;";
		MyDBMessage dbaMessage = new MyDBMessage(getActivity()
				.getApplicationContext());
		MyDBNote dbnote = new MyDBNote(getActivity().getApplicationContext());
		MyDB db = new MyDB(getActivity().getApplicationContext());
		// The three deletes share one try, so if one throws, the ones after it are skipped and the
		// error is ignored.
		try {
			db.ExecuteQuery(str3);
			dbaMessage.ExecuteQuery(str1);
			dbnote.ExecuteQuery(str2);
		} catch (Exception e) {
		}
		try {
			dbaMessage.close();
			dbnote.close();
			db.close();
		} catch (Exception ex) {
		}
		// The success snackbar is shown even when a delete or a close threw, since both catches
		// are empty.
		SnackBar sb = new SnackBar(getActivity(), FarsiSupport.Convert("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f."));
		sb.show();

	}

	// جهت بازیابی اطلاعات
	@SuppressWarnings({ "unused", "deprecation" })
	private void Recavery() {
		// An empty string marks a file that could not be read, and the checks below skip it.
		String str1 = "";
		String str2 = "";
		String str3 = "";
		String str4 = "";
		boolean failed = false;
		String dir = getActivity().getFilesDir().getAbsolutePath();
		ReadAndWriteFile f = new ReadAndWriteFile();
		// Each file is read in its own try, so one missing file sets failed but the others are
		// still read and restored.
		try {
			str1 = f.ReadOfFile(dir + "/banooyar_msg.txt");
		} catch (Exception e) {
			failed = true;
			Log.e("str1:", e.toString());
		}
		try {
			str2 = f.ReadOfFile(dir + "/banooyar_note.txt");
		} catch (Exception e) {
			failed = true;
			Log.e("str2:", e.toString());
		}
		try {
			str3 = f.ReadOfFile(dir + "/banooyar_data.txt");
		} catch (Exception e) {
			failed = true;
			Log.e("str3:", e.toString());
		}
		try {
			str4 = f.ReadOfFile(dir + "/banooyar_setting.txt");
		} catch (Exception e) {
			failed = true;
			Log.e("str4:", e.toString());
		}
		try {
			MyDBMessage dbaMessage = new MyDBMessage(getActivity()
					.getApplicationContext());
			MyDBNote dbnote = new MyDBNote(getActivity()
					.getApplicationContext());
			MyDB db = new MyDB(getActivity().getApplicationContext());

			// Each backup file starts with a delete of its table, so a restore replaces the
			// table's contents rather than adding to them.
			if (str1 != "") {
				String[] q = statements(str1);
				for (int i = 0; i < q.length; i++) {
					// Because of the short-circuit, a statement that fails the pattern is never
					// run. The loop carries on with the rest, and failed is set whether the check
					// or the query was false.
					if (!isBackupStatement(q[i], "DataMessage") || !dbaMessage.ExecuteQuery(q[i])) {
						failed = true;
					}
				}
			}
			if (str2 != "") {
				String[] q = statements(str2);

				for (int i = 0; i < q.length; i++) {

					if (!isBackupStatement(q[i], "DNote") || !dbnote.ExecuteQuery(q[i])) {
						failed = true;
					}

				}
			}
			if (str3 != "") {
				String[] q = statements(str3);
				for (int i = 0; i < q.length; i++) {
					if (!isBackupStatement(q[i], "PT") || !db.ExecuteQuery(q[i])) {
						failed = true;
					}
				}
			}
			if (str4 != "") {
				// The fields are read in the order BackUp joins them: Cycle, Length, AverageMonth,
				// AverageCheck, Fertile.
				String[] q = str4.split("#");
				SharedPreferences sharedPref = getActivity().getSharedPreferences(
						"Setting", Context.MODE_PRIVATE);
				SharedPreferences.Editor prefEditor;
				prefEditor = sharedPref.edit();
				prefEditor.putInt("Cycle", Integer.valueOf(q[0]));
				prefEditor.putInt("Length", Integer.valueOf(q[1]));
				prefEditor.putInt("AverageMonth", Integer.valueOf(q[2]));
				prefEditor.putInt("AverageCheck", Integer.valueOf(q[3]));
				prefEditor.putInt("Fertile", Integer.valueOf(q[4]));
				// The commit comes after all five conversions. A non-numeric or missing field
				// throws first, so the stored settings stay unchanged and failed is set by the
				// catch.
				prefEditor.commit();
			}
			dbaMessage.close();
			dbnote.close();
			db.close();
		} catch (Exception e) {
			failed = true;
			Log.e("erorrRecovery:", e.toString());
		}
		// A single problem anywhere, whether a read, a rejected or failed statement, or an
		// exception, shows the error dialog instead of the success one. Statements that had
		// already run stay applied.
		if (failed) {
			new Dialog(getActivity(), FarsiSupport.Convert("\u062e\u0637\u0627"), FarsiSupport.Convert("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0634\u06a9\u0633\u062a \u0645\u0648\u0627\u062c\u0647 \u0634\u062f.")).show();
			return;
		}
		Dialog diag = new Dialog(getActivity(), FarsiSupport.Convert("\u067e\u06cc\u0627\u0645"), FarsiSupport.Convert("\u06a9\u0627\u0631\u0628\u0631 \u06af\u0631\u0627\u0645\u06cc\u060c \u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0645\u0648\u0641\u06cc\u0642\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f\u0647 \u0627\u0633\u062a \u062c\u0647\u062a \u0645\u062d\u0627\u0633\u0628\u0647 \u0648 \u0646\u0645\u0627\u06cc\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u0647 \u0634\u06a9\u0644 \u0635\u062d\u06cc\u062d \u0648 \u062f\u0631\u0633\u062a \u0644\u0637\u0641\u0627 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0637\u0648\u0644 \u062f\u0648\u0631\u0647 \u067e\u0631\u06cc\u0648\u062f \u0631\u0627 \u0645\u062c\u062f\u062f\u0627 \u062a\u0646\u0638\u06cc\u0645 \u0646\u0645\u0627\u06cc\u06cc\u062f."));
		diag.show();

	}

	// Accepts only the delete and insert statements that BackUp writes for the given table
	private static boolean isBackupStatement(String statement, String table) {
		// Matches the whole string, case-insensitively: either "delete from" the table, or "insert
		// into" the table with a list of word-character column names and only single-quoted
		// values, where '' stands for a quote inside a value. For example, "insert into PT
		// (Y_Start) values('a''b')" matches. A second statement, an unquoted value or another
		// table's name fails. The text has no trailing semicolon, because statements removes it.
		return Pattern.compile(
				"\\s*(?:delete\\s+from\\s+" + table
						+ "|insert\\s+into\\s+" + table
						+ "\\s*\\(\\s*\\w+(?:\\s*,\\s*\\w+)*\\s*\\)\\s*values\\s*\\(\\s*'(?:[^']|'')*'(?:\\s*,\\s*'(?:[^']|'')*')*\\s*\\))\\s*",
				Pattern.CASE_INSENSITIVE).matcher(statement).matches();
	}

	// Splits a backup file into its statements at the semicolons outside quoted values
	private static String[] statements(String text) {
		// A quote flips the quoted state, so an escaped '' flips it twice and stays inside the
		// value. For "delete from DNote;insert into DNote (Note) VALUES('a;b''c');", the semicolon
		// inside the value is ignored and two statements come out.
		List<String> list = new ArrayList<String>();
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\'') {
				quoted = !quoted;
			} else if (text.charAt(i) == ';' && !quoted) {
				list.add(text.substring(start, i));
				start = i + 1;
			}
		}
		// When the text ends with a semicolon, start equals the length and no empty statement is
		// added. Any text after the last semicolon becomes its own final entry.
		if (start < text.length()) {
			list.add(text.substring(start));
		}
		return list.toArray(new String[0]);
	}

	// Escapes a value for use inside a quoted SQL literal; null stays "null"
	private static String sqlText(String value) {
		// A null column becomes the word null inside the quotes BackUp puts around it, so it is
		// restored as that text.
		return value == null ? "null" : value.replace("'", "''");
	}

	@SuppressLint("DefaultLocale")
	@SuppressWarnings("deprecation")
	private void BackUp() {
		// Declared outside the try so the catch can close it; only this first cursor is handled
		// there.
		Cursor cursor = null;
		try {
			// Each file's text begins with a delete of its table, and the insert for every row is
			// appended after it.
			String str1 = "delete from DataMessage;";
			String str2 = "delete from DNote;";
			String str3 = "delete from PT;";
			MyDBMessage dbaMessage = new MyDBMessage(getActivity()
					.getApplicationContext());
			MyDBNote dbnote = new MyDBNote(getActivity()
					.getApplicationContext());
			MyDB db = new MyDB(
					getActivity().getApplicationContext());
			cursor = dbaMessage.getAll();
			// The cursor is handed to the activity while it is read, then taken back and closed
			// once its rows are used.
			getActivity().startManagingCursor(cursor);
			if (cursor.moveToFirst()) {

				do {
					String Title = cursor.getString(cursor
							.getColumnIndex("Title"));
					String Message = cursor.getString(cursor
							.getColumnIndex("Message"));
					String Unreed = cursor.getString(cursor
							.getColumnIndex("Unreed"));
					String Folder = cursor.getString(cursor
							.getColumnIndex("Folder"));
					// Each insert ends with ';', which is the separator that statements splits on
					// during restore.
					str1 += "insert into DataMessage (Title,Message,Unreed,Folder) VALUES('"
							+ sqlText(Title) + "','" + sqlText(Message) + "','"
							+ sqlText(Unreed) + "','" + sqlText(Folder) + "');";

				} while (cursor.moveToNext());
			}
			getActivity().stopManagingCursor(cursor);
			if (!cursor.isClosed()) {
				cursor.close();
			}
			Cursor cur1 = dbnote.getAll();
			getActivity().startManagingCursor(cur1);
			if (cur1.moveToFirst()) {

				do {
					// The locals named Title, Message and Unreed hold the Year, Month and Day
					// columns here.
					String Title = cur1.getString(cur1
							.getColumnIndex("Year"));
					String Message = cur1.getString(cur1
							.getColumnIndex("Month"));
					String Unreed = cur1.getString(cur1
							.getColumnIndex("Day"));
					String Intimate = cur1.getString(cur1
							.getColumnIndex("Intimate"));
					String Note = cur1.getString(cur1
							.getColumnIndex("Note"));
					String NoteST = cur1.getString(cur1
							.getColumnIndex("NoteST"));
					String Pill = cur1.getString(cur1
							.getColumnIndex("Pill"));
					String Mood = cur1.getString(cur1
							.getColumnIndex("Mood"));
					String Temperature = cur1.getString(cur1
							.getColumnIndex("Temperature"));
					String Weight = cur1.getString(cur1
							.getColumnIndex("Weight"));

					str2 += "insert into DNote (Year,Month,Day,Intimate,Note,NoteST,Pill,Mood,Temperature,Weight) VALUES('"
							+ sqlText(Title)
							+ "','"
							+ sqlText(Message)
							+ "','"
							+ sqlText(Unreed)
							+ "'"
							+ ",'"
							+ sqlText(Intimate)
							+ "','"
							+ sqlText(Note)
							+ "','"
							+ sqlText(NoteST)
							+ "',"
							+ "'"
							+ sqlText(Pill)
							+ "','"
							+ sqlText(Mood)
							+ "','"
							+ sqlText(Temperature)
							+ "','"
							+ sqlText(Weight)
							+ "');";

				} while (cur1.moveToNext());
			}
			getActivity().stopManagingCursor(cur1);
			if (!cur1.isClosed()) {
				cur1.close();
			}
			Cursor cur2 = db.getAll();
			getActivity().startManagingCursor(cur2);

			if (cur2.moveToFirst()) {

				do {
					String Y_Start = cur2.getString(cur2
							.getColumnIndex("Y_Start"));
					String M_Start = cur2.getString(cur2
							.getColumnIndex("M_Start"));
					String D_Start = cur2.getString(cur2
							.getColumnIndex("D_Start"));
					String Y_End = cur2.getString(cur2
							.getColumnIndex("Y_End"));
					String M_End = cur2.getString(cur2
							.getColumnIndex("M_End"));
					String D_End = cur2.getString(cur2
							.getColumnIndex("D_End"));
					String Length = cur2.getString(cur2
							.getColumnIndex("Length"));
					str3 += "insert into PT (Y_Start,M_Start,D_Start,Y_End,M_End,D_End,Length) values('"
							+ sqlText(Y_Start) + "','" + sqlText(M_Start) + "','"
							+ sqlText(D_Start) + "','" + sqlText(Y_End) + "','"
							+ sqlText(M_End) + "','" + sqlText(D_End) + "','"
							+ sqlText(Length) + "');";
				} while (cur2.moveToNext());
			}
			getActivity().stopManagingCursor(cur2);
			if (!cur2.isClosed()) {
				cur2.close();
			}
			dbaMessage.close();
			dbnote.close();
			db.close();

			// اطلاعات مربوط به تنظیمات برنامه را در رشته ای مجزا ذخیره میکنیم
			SharedPreferences sharedPref = getActivity().getSharedPreferences(
					"Setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor;
			prefEditor = sharedPref.edit();
			// A key that was never stored reads as -1 and is replaced by a default. With no
			// settings saved, the line becomes Cycle 4, Length 24, AverageMonth 3, AverageCheck 0,
			// Fertile 14. Zero is kept only for AverageCheck and Fertile.
			int Default = -1;
			Integer intCycle = sharedPref.getInt("Cycle", Default);
			Integer intLength = sharedPref.getInt("Length", Default);
			Integer intAverageMonth = sharedPref.getInt("AverageMonth", Default);
			Integer intAverageCheck = sharedPref.getInt("AverageCheck", Default);
			Integer intFertile = sharedPref.getInt("Fertile", Default);
			if ((intFertile == null) | (intFertile < 0)) {
				intFertile = 14;
			}
			if ((intAverageCheck == null) | (intAverageCheck < 0)) {
				intAverageCheck = 0;
			}
			if ((intCycle == null) | (intCycle <= 0)) {
				intCycle = 4;
			}
			if ((intLength == null) | (intLength <= 0)) {
				intLength = 24;
			}
			if ((intAverageMonth == null) | (intAverageMonth <= 0)) {
				intAverageMonth = 3;
			}

			// With the defaults above, this gives "4#24#3#0#14", which Recavery splits at '#' in
			// the same order.
			String str4 = "" + intCycle + "#" + intLength + "#"
					+ intAverageMonth + "#" + intAverageCheck + "#"
					+ intFertile;

			ReadAndWriteFile f = new ReadAndWriteFile();
			String dir = getActivity().getFilesDir().getAbsolutePath();

			// Both branches write the same four paths in the app's internal files directory.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				f.WriteToFile(dir + "/banooyar_msg.txt", str1);
				f.WriteToFile(dir + "/banooyar_note.txt", str2);
				f.WriteToFile(dir + "/banooyar_data.txt", str3);
				f.WriteToFile(dir + "/banooyar_setting.txt", str4);

			} else {
				f.WriteToFile(dir + "/banooyar_msg.txt", str1);
				f.WriteToFile(dir + "/banooyar_note.txt", str2);
				f.WriteToFile(dir + "/banooyar_data.txt", str3);
				f.WriteToFile(dir + "/banooyar_setting.txt", str4);

			}
		} catch (Exception ex) {
			// Any exception from a query, cursor or file write lands here. It shows the failure
			// snackbar and returns before the success one.
			getActivity().stopManagingCursor(cursor);
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			Log.e("error:", ex.toString());
			new SnackBar(getActivity(), FarsiSupport.Convert("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0634\u06a9\u0633\u062a \u0645\u0648\u0627\u062c\u0647 \u0634\u062f.")).show();
			return;
		}

		// Reached only when every table read and all four file writes finished without throwing.
		SnackBar sb = new SnackBar(getActivity(), FarsiSupport.Convert("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f."));
		sb.show();

	}

}
