/*
 * Entry activity. If the "Setting" preferences hold PassST 1, it shows the password layout and
 * waits for OK; otherwise it goes straight on. Going on starts PTService, opens StartActivity and
 * finishes this activity, so Back does not return to it.
 */
package com.lanletro.pt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Launcher. Asks for the password when one is set ("Setting" PassST == 1), then starts PTService
 * and opens StartActivity.
 */
public class Loading extends ActionBarActivity implements View.OnClickListener {

	EditText edt_LoadingPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences SettingPref = getSharedPreferences("Setting", MODE_PRIVATE);
		if (SettingPref.getInt("PassST", 0) == 1) {
			setContentView(R.layout.loading);
			edt_LoadingPass = (EditText) findViewById(R.id.edt_LoadingPass);
			findViewById(R.id.btn_LoadingOk).setOnClickListener(this);
		} else {
			GoToStart();
		}
	}

	@Override
	public void onClick(View v) {
		// The stored password is read again on each tap. An empty entry is never accepted, even
		// when no password is stored.
		String Pass = getSharedPreferences("Setting", MODE_PRIVATE).getString("Pass", "");
		String strPass = edt_LoadingPass.getText().toString();
		if (!strPass.equals("") && strPass.equals(Pass)) {
			GoToStart();
		} else {
			Toast.makeText(this, FarsiSupport.Convert(getString(R.string.wrong_password)),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void GoToStart() {
		startService(new Intent(this, PTService.class));
		startActivity(new Intent(this, StartActivity.class));
		finish();
	}
}
