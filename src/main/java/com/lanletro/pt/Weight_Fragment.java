/*
 * Lets the user view and change the weight recorded in the note database for one day. onCreateView
 * wires up the views, creates the MyDBNote helper, and then calls GetData, which reads the day
 * from the "Date2" preferences, shows it, and pre-fills the weight from any stored row. SaveData
 * writes values from 30 to 200 to that same day and pops the back stack. Invalid ranges produce a
 * dialog, and any thrown exception produces a snackbar.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;
import com.gc.materialdesign.widgets.SnackBar;
import com.lanletro.note.MyDBNote;

public class Weight_Fragment extends Fragment implements View.OnClickListener {

    String N = "";
    EditText edt_Weight;
    View rootView;
    MyDBNote dbaNote;
    /**
     * Set by GetData and reused by SaveData, so the update targets the displayed day.
     */
    Integer Year, Month, Day;

    public Weight_Fragment() {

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
        rootView = inflater.inflate(R.layout.weight_fragment, container, false);
        edt_Weight = (EditText) rootView.findViewById(R.id.edt_Weight);
        LayoutRipple btn_save_Weight = (LayoutRipple) rootView.findViewById(R.id.btn_save_Weight);
        TextView txt = (TextView)rootView.findViewById(R.id.txtDate);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"pFont.ttf");
        txt.setTypeface(tf);
        btn_save_Weight.setOnClickListener(this);

        dbaNote = new MyDBNote(getActivity().getApplicationContext());
        // GetData queries dbaNote, so the helper has to be created on the line above first.
        GetData();

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_Weight:
                SaveData();
                break;
        }
    }

    private void Back() {
        // Commits WeightST = 0 into the "AddNote" preferences.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("AddNote", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putInt("WeightST", 0);
        prefEditor.commit();
    }

    private void SaveData() {
        // The whole save path sits inside one catch-all. A parse failure such as "7x" ends up here
        // as a snackbar showing the converted message plus ex.toString(), and the fragment stays
        // open.
        try{
        // ChangeFlag is committed before any validation, so it becomes true even when the save
        // fails.
        SharedPreferences SettingPref = getActivity().getSharedPreferences("ChangeData", Context.MODE_PRIVATE);
        SharedPreferences.Editor SettingEditor = SettingPref.edit();
        SettingEditor.putBoolean("ChangeFlag", true);
        SettingEditor.commit();

        EditText txtWeight = (EditText) rootView.findViewById(R.id.edt_Weight);
        N = txtWeight.getText().toString();
        // Example: "72.5" is inside 30..200 and gets stored; "250" shows the dialog and returns
        // without closing. Empty input skips the update and falls through to the pop below.
        if (!isStringEmptyByEquals(N)) {
            float Weight = Float.parseFloat(N);
            if (30 <= Weight && Weight <= 200)
            {
                dbaNote.UpdateWeight(Year, Month, Day, Weight);
            }
            else
            {
                ShowMessage();
                return;
            }
        }
        // Reached after a successful update or with empty input, and in both cases it returns to
        // the previous screen.
        getActivity().getSupportFragmentManager().popBackStack();
        }
        catch (Exception ex)
        {
            SnackBar snackbar = new SnackBar(getActivity(), FarsiSupport.Convert("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0634\u06a9\u0633\u062a \u0645\u0648\u0627\u062c\u0647 \u0634\u062f. \u06a9\u062f \u062e\u0637\u0627: " + ex.toString()) , null, null);
            snackbar.show();
        }
    }

    private void GoToActivity() {

        // Shows a snackbar with a fixed converted message and no action button.
        SnackBar snackbar = new SnackBar(getActivity(), FarsiSupport.Convert("\u0628\u0627\u0632\u06af\u0634\u062a"), null, null);
        snackbar.show();
    }

    public void GetData() {
        EditText txtWeight = (EditText) rootView.findViewById(R.id.edt_Weight);
        SharedPreferences sharedPref = getActivity().getSharedPreferences("Date2", Context.MODE_PRIVATE);
        // If no date has been stored, each value defaults to 1.
        Integer Y = sharedPref.getInt("Year", 1);
        Integer M = sharedPref.getInt("Month", 1);
        Integer D = sharedPref.getInt("Day", 1);
        Year = Y;
        Month = M;
        Day = D;

        TextView txtDate = (TextView) rootView.findViewById(R.id.txtDate);
        txtDate.setText(Year + "/" + Month + "/" + Day);
        Cursor c = dbaNote.SearchData(Y,M,D);
        getActivity().startManagingCursor(c);
        if (c.moveToFirst()) {
            float Weight = c.getFloat(c.getColumnIndex("Weight"));
            // A stored weight of 0 or less leaves the field blank.
            if (Weight > 0) {
                txtWeight.setText( String.valueOf(Weight));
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
     * Only the exact empty string returns true. Null or whitespace returns false, and for SaveData
     * that lets whitespace reach parseFloat and the catch block.
     */
    public static boolean isStringEmptyByEquals(String str) {
        return "".equals(str);
    }


}
