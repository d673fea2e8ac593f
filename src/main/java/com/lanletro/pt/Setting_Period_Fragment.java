/*
 * Loads cycle settings from the "Setting" preferences file into a form and saves edits back to it.
 * onCreateView reads the five integers Cycle, Length, AverageMonth, AverageCheck and Fertile into
 * fields. It writes defaults for absent or out-of-range values, then posts the values into the
 * edit fields and checkbox. The checkbox toggles intAverageCheck and enables the month-count
 * field. The save button runs savedata, which validates, commits all five keys, returns to
 * Setting_Fragment and restarts WidgetUpdateService, while ShowExit offers a second save path from
 * a confirmation dialog that keeps the screen open.
 */
package com.lanletro.pt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;
import com.gc.materialdesign.widgets.SnackBar;

public class Setting_Period_Fragment extends Fragment implements View.OnClickListener {

	public EditText edt_PeriodTime, edt_WithoutPeriod, edt_CountMonth;
	public EditText edt_Ovulation;
	public TextView txt_CountMonth;
	CheckBox chxCalcute;
	/**
	 * These fields mirror the preferences, where -1 from getInt means the key is absent.
	 * intAverageCheck is 1 while the checkbox is on and 0 otherwise; onClick updates it and
	 * savedata reads it.
	 */
	Integer intCycle, intLength, intAverageMonth, intFertile,
			intAverageCheck;
	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.setting_period_fragment, container,
				false);
		edt_PeriodTime = (EditText) rootView.findViewById(R.id.edt_PeriodTime);
		edt_WithoutPeriod = (EditText) rootView
				.findViewById(R.id.edt_WithoutPeriod);
		edt_Ovulation = (EditText) rootView.findViewById(R.id.edt_Ovulation);
		edt_CountMonth = (EditText) rootView.findViewById(R.id.edt_CountMonth);
		txt_CountMonth = (TextView) rootView.findViewById(R.id.txt_CountMonth);
		chxCalcute = (CheckBox) rootView.findViewById(R.id.chxCalcute);

		LayoutRipple btnsave = (LayoutRipple) rootView
				.findViewById(R.id.btn_save);
		btnsave.setOnClickListener(this);

		SharedPreferences sharedPref = getActivity().getSharedPreferences(
				"Setting", Context.MODE_PRIVATE);
		// One editor is shared by all the default writes below, and each branch commits on its
		// own, so any subset of the five keys may be written on a given load.
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		intCycle = sharedPref.getInt("Cycle", -1);
		intLength = sharedPref.getInt("Length", -1);
		intAverageMonth = sharedPref.getInt("AverageMonth", -1);
		intAverageCheck = sharedPref.getInt("AverageCheck", -1);
		intFertile = sharedPref.getInt("Fertile", -1);

		// Store defaults for values that were never saved
		if (intFertile == null | intFertile < 0) {

			// Fertile falls back only when negative, so a stored 0 is kept. Cycle, Length and
			// AverageMonth below also reset on 0.
			intFertile = 14;
			{
				prefEditor.putInt("Fertile", intFertile);
				prefEditor.commit();
			}
		}
		if (intAverageCheck == null | intAverageCheck < 0) {

			intAverageCheck = 0;
			{
				prefEditor.putInt("AverageCheck", intAverageCheck);
				prefEditor.commit();
			}
		}

		if (intCycle == null | intCycle <= 0) {

			intCycle = 4;
			{
				prefEditor.putInt("Cycle", intCycle);
				prefEditor.commit();
			}
		}
		if (intLength == null | intLength <= 0) {
			intLength = 24;
			{
				prefEditor.putInt("Length", intLength);
				prefEditor.commit();
			}
		}
		if (intAverageMonth == null | intAverageMonth <= 0) {
			// savedata stores AverageMonth as 0 when the checkbox is off, so the next load turns
			// that 0 into 3 and commits it: saved 0, read 0, then 3 written.
			intAverageMonth = 3;
			{
				prefEditor.putInt("AverageMonth", intAverageMonth);
				prefEditor.commit();
			}
		}

		chxCalcute.setOnClickListener(this);

		// Each update is posted to its view's message queue, so it runs after onCreateView has
		// returned and the layout is attached.
		chxCalcute.post(new Runnable() {
			@Override
			public void run() {

				// The checkbox state and the month-count field's enabled state are set together,
				// so the field is editable only while averaging is on.
				if (intAverageCheck == 1) {
					chxCalcute.setChecked(true);
					edt_CountMonth.setEnabled(true);
				} else {
					edt_CountMonth.setEnabled(false);
					chxCalcute.setChecked(false);
				}
			}
		});
		edt_PeriodTime.post(new Runnable() {
			@Override
			public void run() {

				String strCycle = Integer.toString(intCycle);
				edt_PeriodTime.setText(strCycle);
			}
		});
		edt_WithoutPeriod.post(new Runnable() {
			@Override
			public void run() {

				String strLength = Integer.toString(intLength);
				edt_WithoutPeriod.setText(strLength);
			}
		});
		edt_CountMonth.post(new Runnable() {
			@Override
			public void run() {
				String strAverage = Integer.toString(intAverageMonth);
				edt_CountMonth.setText(strAverage);
			}
		});
		edt_Ovulation.post(new Runnable() {
			@Override
			public void run() {
				String strFertile = Integer.toString(intFertile);
				edt_Ovulation.setText(strFertile);
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Only the in-memory flag and the field's enabled state change here; nothing is written to
		// preferences until savedata runs.
		case (R.id.chxCalcute):

			if (chxCalcute.isChecked()) {
				intAverageCheck = 1;
				edt_CountMonth.setEnabled(true);
			} else {
				intAverageCheck = 0;
				edt_CountMonth.setEnabled(false);
			}
			break;
		case R.id.btn_save:

			savedata();
			break;
		default:
			break;

		}

	}

	private void savedata() {

		SharedPreferences sharedPref = getActivity().getSharedPreferences(
				"Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = sharedPref.edit();

		// The comparison is on exact text, so only an empty field or a single "0" in cycle, length
		// or ovulation shows the error dialog and skips the write. The month-count field is not
		// part of this check.
		if (edt_PeriodTime.getText().toString().equals("")
				| edt_PeriodTime.getText().toString().equals("0")
				| edt_WithoutPeriod.getText().toString().equals("")
				| edt_WithoutPeriod.getText().toString().equals("0")
				| edt_Ovulation.getText().toString().equals("")
				| edt_Ovulation.getText().toString().equals("0")) {

			ShowDialog();

		} else {
			int Cycle = Integer
					.parseInt((edt_PeriodTime.getText().toString()));
			int Length = Integer.parseInt((edt_WithoutPeriod.getText()
					.toString()));
			// AverageMonth is 0 when averaging is off. When averaging is on it starts at 3 and the
			// parsed field replaces it, so an empty or non-numeric field keeps 3 because the parse
			// exception is swallowed.
			int AverageMonth = 0;
			if (intAverageCheck == 1) {
				AverageMonth = 3;
				try {
					AverageMonth = Integer.parseInt((edt_CountMonth.getText()
							.toString()));
				} catch (Exception ex) {
				}
			}
			prefEditor.putInt("Cycle", Cycle);
			prefEditor.putInt("Length", Length);
			prefEditor.putInt("AverageMonth", AverageMonth);
			prefEditor.putInt("AverageCheck", intAverageCheck);
			prefEditor.putInt("Fertile", Integer.parseInt(edt_Ovulation
					.getText().toString()));
			// commit writes synchronously, so the values are stored before the fragment is
			// replaced and before the widget service is started below.
			prefEditor.commit();
			// Returns to Setting_Fragment and pushes the change on the back stack, only after a
			// successful save.
			getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.main_container, new Setting_Fragment())
					.addToBackStack(null).commit();
		}

		// Restart the widget service so it picks up the new settings
		Intent ii = new Intent(getActivity().getApplicationContext(),
				WidgetUpdateService.class);

		// This restart sits outside the if/else, so it runs whether validation passed or the error
		// dialog was shown.
		getActivity().stopService(
				new Intent(getActivity(), WidgetUpdateService.class));

		getActivity().getBaseContext().startService(ii);
	}

	/**
	 * Shows a modal error with one button whose handler is empty, so tapping it only dismisses the
	 * dialog.
	 */
	public void ShowDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle("خطا")
				.setMessage("مقادیر وارد شده معتبر نیست")
				.setPositiveButton("تأیید", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	public void ShowExit() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setMessage("تغییرات ذخیره شوند؟");
		alertDialog.setIcon(null);

		// The positive button only shows a snackbar, and no values are saved on that path.
		alertDialog.setPositiveButton("خیر", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SnackBar snb = new SnackBar(getActivity(), "خروج");
				snb.show();
			}
		});

		alertDialog.setNegativeButton("بله", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// These lookups return the same views held in the fields. txtAverage is the
				// ovulation view, so the values stored as AverageMonth and as Fertile both come
				// from edt_Ovulation.
				EditText txtCycle = (EditText) rootView
						.findViewById(R.id.edt_PeriodTime);
				EditText txtLength = (EditText) rootView
						.findViewById(R.id.edt_WithoutPeriod);
				EditText txtAverage = (EditText) rootView
						.findViewById(R.id.edt_Ovulation);

				SharedPreferences sharedPref = getActivity()
						.getSharedPreferences("Setting", Context.MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = sharedPref.edit();

				// Same check as in savedata, on the same three views. This path neither leaves the
				// screen nor restarts the widget service.
				if (txtCycle.getText().toString().equals("")
						| txtCycle.getText().toString().equals("0")
						| txtLength.getText().toString().equals("")
						| txtLength.getText().toString().equals("0")
						| txtAverage.getText().toString().equals("")
						| txtAverage.getText().toString().equals("0")) {
					ShowDialog();

				} else {
					int Cycle = Integer.parseInt(txtCycle.getText().toString());
					int Length = Integer.parseInt(txtLength.getText()
							.toString());
					int AverageMonth = Integer.parseInt(txtAverage.getText()
							.toString());
					prefEditor.putInt("Cycle", Cycle);
					prefEditor.putInt("Length", Length);
					prefEditor.putInt("AverageMonth", AverageMonth);
					// intAverageCheck is stored as the last checkbox click left it, without
					// reading the month-count field.
					prefEditor.putInt("AverageCheck", intAverageCheck);
					prefEditor.putInt("Fertile",
							Integer.parseInt(edt_Ovulation.getText()
									.toString()));
					prefEditor.commit();

					SnackBar snb = new SnackBar(getActivity(), "عملیات با موفقیت انجام شد");
					snb.show();
				}
			}
		});
		alertDialog.show();

	}
}
