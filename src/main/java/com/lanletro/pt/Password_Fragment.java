/*
 * Lets the user set or clear the app password stored in the "Setting" preferences. The save button
 * calls SaveData. When both fields are empty, PassST is stored as 0 and the screen stays open.
 * Matching non-empty entries store Pass and PassST 1 and then pop the back stack. Entries that do
 * not match open an error dialog and keep the fields as typed for correction.
 */
package com.lanletro.pt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gc.materialdesign.views.LayoutRipple;
import com.gc.materialdesign.widgets.SnackBar;

public class Password_Fragment extends Fragment implements View.OnClickListener {
	View rootView;
	public EditText edt_Password, edt_ConfirmPassword;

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
		rootView = inflater.inflate(R.layout.password_fragment, container,
				false);
		edt_Password = (EditText) rootView.findViewById(R.id.edt_Password);
		edt_ConfirmPassword = (EditText) rootView
				.findViewById(R.id.edt_ConfirmPassword);
		LayoutRipple btnsave = (LayoutRipple) rootView.findViewById(R.id.btn_save_pass);
		btnsave.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_pass:
			SaveData();
			break;
		}
	}

	/**
	 * The button's listener is empty, so tapping it only dismisses the dialog.
	 */
	public void ShowDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle(FarsiSupport.Convert("خطا"))
				.setMessage(
						FarsiSupport.Convert("\u0645\u0642\u0627\u062f\u06cc\u0631 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a"))
				.setPositiveButton(FarsiSupport.Convert("\u062a\u0623\u06cc\u06cc\u062f"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	private void GetToActivity() {
		SnackBar snackbar = new SnackBar(getActivity(),
				FarsiSupport.Convert("back"), null, null);
		snackbar.show();


	}

	private void SaveData() {
		SharedPreferences sharedPref = getActivity().getSharedPreferences(
				"Setting", getActivity().MODE_PRIVATE);

		SharedPreferences.Editor prefEditor = sharedPref.edit();
		// Both fields empty disables the password
		if (edt_Password.getText().toString().equals("")
				& edt_ConfirmPassword.getText().toString().equals("")) {
			prefEditor.putInt("PassST", 0);
			prefEditor.commit();

		} else {
			String Pass = edt_Password.getText().toString();
			String RePass = edt_ConfirmPassword.getText().toString();
			// One empty field and one filled field also fail this test and lead to the error
			// dialog.
			if (Pass.equals(RePass)) {
				prefEditor.putString("Pass", Pass);
				prefEditor.putInt("PassST", 1);
				// commit writes synchronously, so the password is stored before the fragment is
				// popped.
				prefEditor.commit();
				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.popBackStack();
			} else {
				ShowDialog();

			}

		}

	}
}
