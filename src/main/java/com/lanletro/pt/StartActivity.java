/*
 * Hosts the app's single fragment container and its navigation icons, and controls back-key
 * handling and exit. onCreate places FirstPage in main_container on a fresh start, and each icon
 * click clears the back stack before showing its page. onKeyDown handles the back key itself:
 * flags in the "PopUpStack" preferences can send it to settings or help. Otherwise it shows
 * FirstPage and runs a two-press exit check through onBackClicked and ShowExit. Analytics tracking
 * starts and stops with the activity's visible lifetime.
 */
package com.lanletro.pt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import ir.adad.Adad;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends ActionBarActivity implements
		View.OnClickListener {
	Context context;
	ImageView img_Setting_note, img_Calendar, img_Mail, img_Review_note,
			img_Setting, img_Help;
	ActionBarActivity activity;

	int heightHeader, heightFooter;

	LinearLayout LFooter;

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Shown when back is pressed twice within two seconds. The positive button adds another
	 * FirstPage to the container and back stack. The negative button finishes the activity and
	 * then ends the process with System.exit(0).
	 */
	public void ShowExit() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(FarsiSupport.Convert("آیا مایلید خارج شوید؟"));
		alertDialog.setIcon(null);

		alertDialog.setPositiveButton(
				FarsiSupport.Convert("خیر"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getSupportFragmentManager().beginTransaction()
								.add(R.id.main_container, new FirstPage())
								.addToBackStack(null).commit();
					}
				});

		alertDialog.setNegativeButton(FarsiSupport.Convert("بله"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						System.exit(0);
					}
				});
		alertDialog.show();
	}

	/**
	 * The first back press sets this, and a delayed runnable clears it 2000 ms later. A second
	 * press while it is true opens the exit dialog.
	 */
	public boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		Adad.setTestMode(false);
		context = getApplicationContext();
		activity = StartActivity.this;

		initializeVars();

		// This runs only on a fresh start. After recreation the fragment manager restores the
		// existing fragment, and adding here would stack a second FirstPage.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_container, new FirstPage()).addToBackStack(null)
					.commit();
		}
		img_Setting_note.setOnClickListener(this);
		img_Calendar.setOnClickListener(this);
		img_Mail.setOnClickListener(this);
		img_Review_note.setOnClickListener(this);
		img_Help.setOnClickListener(this);
		img_Setting.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Any exception in the flag path is swallowed, and control falls through to showing
		// FirstPage.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				int backCount = getSupportFragmentManager().getBackStackEntryCount();
				if (backCount > 0) {
					// "Flag"/"Flag2" ask to return to the settings or help page instead of the first page
					SharedPreferences SettingPref = getSharedPreferences("PopUpStack",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor SettingEditor = SettingPref.edit();
					Boolean flag = SettingPref.getBoolean("Flag", false);
					Boolean flag2 = SettingPref.getBoolean("Flag2", false);
					// The whole back stack is popped before either flag is tested, so settings or
					// help is shown on an empty stack and without addToBackStack.
					this.getSupportFragmentManager()
							.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					// Both flags are cleared whenever either one is acted on. If both are true,
					// Flag is tested first and settings is shown.
					if (flag == true) {
						SettingEditor.putBoolean("Flag", false);
						SettingEditor.putBoolean("Flag2", false);
						SettingEditor.commit();
						getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.main_container, new Setting_Fragment())
								.commit();
						return true;
					} else if (flag2 == true) {
						SettingEditor.putBoolean("Flag", false);
						SettingEditor.putBoolean("Flag2", false);
						SettingEditor.commit();
						getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.main_container, new HelpPage())
								.commit();
						return true;
					}

				}

			} catch (Exception ex) {
			}
			// Reached when the back stack was empty, when neither flag was set, or after an
			// exception. With both flags false, for example, the stack is popped, FirstPage
			// replaces the content and the double-press check runs.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_container, new FirstPage()).commit();

			onBackClicked();

		}
		// Returning true for every key code consumes all key-down events, not only back, so the
		// system's default handling never runs.
		return true;
	}

	public void onBackClicked() {

		if (doubleBackToExitPressedOnce) {

			ShowExit();

		} else {

			this.doubleBackToExitPressedOnce = true;

			Toast.makeText(this, FarsiSupport.Convert("برای خروج مجددا کلیک نمایید"),
					Toast.LENGTH_SHORT).show();

			// new Handler() binds to the calling thread's looper, here the main thread, so the
			// reset runs on the UI thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}

	}

	private void initializeVars() {

		img_Setting_note = (ImageView) findViewById(R.id.img_Setting_note);
		img_Calendar = (ImageView) findViewById(R.id.img_Calendar);
		img_Mail = (ImageView) findViewById(R.id.img_Mail);
		img_Review_note = (ImageView) findViewById(R.id.img_Review_note);
		img_Help = (ImageView) findViewById(R.id.img_Help);
		img_Setting = (ImageView) findViewById(R.id.img_Setting);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each navigation first clears the back stack so the chosen page is its only entry; an
		// exception here is ignored.
		try {
			getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (Exception e) {

		}
		try {
			switch (v.getId()) {
			case R.id.img_Setting_note:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new FirstPage()).addToBackStack(null)
						.commit();

				break;
			case R.id.img_Calendar:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new Calendar_Fragment())
						.addToBackStack(null).commit();

				break;
			case R.id.img_Mail:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new Email_Fragment())
						.addToBackStack(null).commit();

				break;
			case R.id.img_Review_note:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new Log()).addToBackStack(null)
						.commit();

				break;
			case R.id.img_Help:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new HelpPage()).addToBackStack(null)
						.commit();

				break;
			case R.id.img_Setting:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new Setting_Fragment())
						.addToBackStack(null).commit();

				break;

			default:
				break;
			}
		}

		catch (Exception e) {
			// If the first transaction throws, the same pages are shown without back-stack
			// entries. Help is the exception: it uses Help_Fragment instead of HelpPage.
			switch (v.getId()) {
			case R.id.img_Setting_note:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new FirstPage()).commit();

				break;
			case R.id.img_Calendar:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new Calendar_Fragment()).commit();

				break;
			case R.id.img_Mail:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new Email_Fragment()).commit();

				break;
			case R.id.img_Review_note:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new Log()).commit();

				break;
			case R.id.img_Help:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new Help_Fragment()).commit();

				break;
			case R.id.img_Setting:
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_container, new Setting_Fragment()).commit();

				break;

			default:
				break;
			}
		}

	}

	/**
	 * Collects, for each visible fragment, the text of its toString before the first "{", which is
	 * its class name. The list is neither returned nor stored.
	 */
	public void CloseFlagment() {
		ArrayList<String> values = new ArrayList<String>();
		FragmentManager fragmentManager;
		fragmentManager = this.getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments) {
			// getFragments can hold null slots, so each entry is checked before use.
			if (fragment != null && fragment.getUserVisibleHint()) {
				values.add(String.valueOf(fragment).split("\\{")[0]);

			}
		}

		for (int i = 0; i < values.size(); i++) {

		}

	}

}
