/*
 * Lets the user view and change the temperature recorded in the note database for one day.
 * onCreateView inflates the layout and then calls GetData, which reads the day from the "Date2"
 * preferences, shows it, and pre-fills the input from any stored row. Year, Month and Day are kept
 * in fields so that save() writes to the same day that GetData displayed. save() accepts only
 * readings from 35 to 45, writes them through MyDBNote, and then pops the back stack.
 */
package com.lanletro.pt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;
import com.lanletro.note.MyDBNote;

public class Temperature_Fragment extends Fragment implements View.OnClickListener {

    String N = "";
    EditText edt_Temperature;
    View rootView;
    MyDBNote dbaNote;
    /**
     * Filled by GetData and read by save(), so save() depends on GetData having run first.
     */
    Integer Year, Month, Day;
    public Temperature_Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.temperature_fragment, container, false);
        edt_Temperature = (EditText) rootView.findViewById(R.id.edt_Temperature);
        dbaNote = new MyDBNote(getActivity().getApplicationContext());
        // GetData uses edt_Temperature, dbaNote and rootView, so it must run after all three are
        // assigned above.
        GetData();

        LayoutRipple btn_save_Temperature = (LayoutRipple) rootView.findViewById(R.id.btn_save_Temperature);
        btn_save_Temperature.setOnClickListener(this);
        TextView txt = (TextView)rootView.findViewById(R.id.txtDate);
        // The typeface comes from the pFont.ttf asset and is applied only to the date label.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"pFont.ttf");
        txt.setTypeface(tf);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_Temperature:
                save();
                break;
        }
    }

    private void save() {
        // The ChangeFlag is committed before the input is checked, so it becomes true even when
        // the value is rejected or the field is left empty.
        SharedPreferences SettingPref = getActivity().getSharedPreferences("ChangeData", Context.MODE_PRIVATE);
        SharedPreferences.Editor SettingEditor = SettingPref.edit();
        SettingEditor.putBoolean("ChangeFlag", true);
        SettingEditor.commit();
        N = edt_Temperature.getText().toString();
        // Example: "36.6" parses to 36.6 and is saved; "50" shows the dialog; "abc" throws
        // NumberFormatException and also shows the dialog. In both failing cases the fragment
        // stays open.
        if (!isStringEmptyByEquals(N)) {
            float Temperature;
            try {
                Temperature = Float.parseFloat(N);
            } catch (NumberFormatException e) {
                ShowMessage();
                return;
            }
            // Both bounds are inclusive, so 35 and 45 are accepted.
            if (45 >= Temperature && Temperature >= 35)
            {
                dbaNote.UpdateTemp(Year, Month, Day, Temperature);
                getActivity().getSupportFragmentManager().popBackStack();
            }
            else
            {
                ShowMessage();
            }
        }
        else
        {
            // Empty input saves nothing and just leaves the screen.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public void GetData() {

        SharedPreferences sharedPref = getActivity().getSharedPreferences("Date2", Context.MODE_PRIVATE);

        // If no date has been stored, each getInt falls back to 1, so the label reads 1/1/1 and
        // the lookup uses that day.
        Integer Y = sharedPref.getInt("Year", 1);
        Integer M = sharedPref.getInt("Month", 1);
        Integer D = sharedPref.getInt("Day", 1);
        String m1 = Y + "/" + M + "/" + D;
        Log.e("date2", m1);
        Year = Y;
        Month = M;
        Day = D;
        TextView txtDate = (TextView) rootView.findViewById(R.id.txtDate);
        txtDate.setText(Year + "/" + Month + "/" + Day);
        Cursor c = dbaNote.SearchData(Y,M,D);
        // Hands the cursor to the activity, which manages it along with its own lifecycle.
        getActivity().startManagingCursor(c);
        if (c.moveToFirst()) {
            float Temperature = c.getFloat(c.getColumnIndex("Temperature"));
            // Only a positive stored value is shown, so a stored 0 leaves the field blank.
            if (Temperature > 0) {
                edt_Temperature.setText( String.valueOf(Temperature));
            }
        }
    }

    /**
     * Shows a dialog with a fixed title and message whose single button has no listener, so
     * pressing it only dismisses the dialog.
     */
    public void ShowMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("\u062e\u0637\u0627");
        builder.setMessage("\u0645\u0642\u062f\u0627\u0631 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f");
        builder.setPositiveButton("\u062a\u0627\u06cc\u06cc\u062f", null);
        builder.show();
    }

    /**
     * Only the exact empty string counts. Null gives false. Whitespace such as "  " also gives
     * false and then fails in parseFloat.
     */
    public static boolean isStringEmptyByEquals(String str) {
        return "".equals(str);
    }

}
