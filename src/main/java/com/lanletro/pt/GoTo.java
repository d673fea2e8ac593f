/*
 * Hosts one page at a time in main_container and switches pages from a row of six image buttons.
 * onCreate picks the first page from the "frag" intent extra and adds it as a back-stack entry. It
 * also registers a listener that finishes the activity once the support back stack becomes empty.
 * Each button click replaces the current page without adding a back-stack entry, so onClick never
 * grows the back stack. The back key opens a confirm dialog instead of popping pages, and
 * CloseFlagment only logs which pages are currently visible.
 */
package com.lanletro.pt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GoTo extends ActionBarActivity implements View.OnClickListener {

	 ImageView img_Setting_note,img_Calendar,img_Mail,img_Review_note;
	 ImageView img_Help,img_Setting;
	 LinearLayout LFooter;
	 int heightFooter,heightHeader;
	 Context context;
 	 /**
 	  * Set once in onCreate: context holds the application context, activity holds this instance.
 	  */
 	 ActionBarActivity activity;

	 /**
	  * Replaces the default back behaviour, so back never pops fragments here. Only the negative
	  * button acts: it finishes the activity and ends the process with System.exit(0). The
	  * positive button just closes the dialog.
	  */
	 @Override
	 public void onBackPressed() {
	
		 // Confirm before exitting the screen    
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		 alertDialog.setMessage(FarsiSupport.Convert("آیا مایلید خارج شوید؟"));
		 alertDialog.setIcon(null);
		 alertDialog.setPositiveButton(FarsiSupport.Convert("خیر"), new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
			 }
		  });
		 alertDialog.setNegativeButton(FarsiSupport.Convert("بله"), new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 finish();
				 System.exit(0);
			 }});
		 alertDialog.show();

	 }  

	 @SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_start);
		 
		context=getApplicationContext();
		activity=this;

		initializeVars();

		
		// Finishes the activity as soon as the support back stack is empty, for example after
		// something pops the single entry added below (count 1 to 0).
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				int backCount=getSupportFragmentManager().getBackStackEntryCount();
			 
				if (backCount==0){
					finish();
				}
				
			}

			 

		});
		 
		Intent intent=getIntent();

		// Reads "frag" from the launching intent's extras; 1 opens the calendar page, and any
		// other value opens FirstPage.
		int FragmentID=intent.getExtras().getInt("frag");
 
		
		 // The page is added only on first creation; a recreated activity keeps the restored one.
		 if(FragmentID==1 && savedInstanceState == null){ 
				getSupportFragmentManager().beginTransaction().
				add(R.id.main_container, new Calendar_Fragment()).addToBackStack(null).commit();
		 }else{
		 
		 // On a recreation savedInstanceState is non-null and the fragment manager restores the
		 // earlier page, so adding here again would stack a second copy.
		 if (savedInstanceState == null) {
		    
			 getSupportFragmentManager().beginTransaction().
			 add(R.id.main_container, new FirstPage()).addToBackStack(null).commit();
		 }
		 }
	
		 
		 
		 //Identify clicks & implement action listeners.
		 img_Setting_note.setOnClickListener(this);
		 img_Calendar.setOnClickListener(this);
		 img_Mail.setOnClickListener(this);
		 img_Review_note.setOnClickListener(this);
		 img_Help.setOnClickListener(this);
		 img_Setting.setOnClickListener(this);
		 
	}

	private void initializeVars () {

		img_Setting_note = (ImageView) findViewById(R.id.img_Setting_note); 
		img_Calendar=(ImageView)findViewById(R.id.img_Calendar);
		img_Mail=(ImageView)findViewById(R.id.img_Mail);
		img_Review_note=(ImageView)findViewById(R.id.img_Review_note);
		img_Help=(ImageView)findViewById(R.id.img_Help);
		img_Setting=(ImageView)findViewById(R.id.img_Setting);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		// Pops the back stack of the platform FragmentManager, which is separate from the support
		// manager that holds the pages here. The NewApi suppression above covers this platform
		// call.
		getFragmentManager().popBackStack();
		switch (v.getId()) {
		case R.id.img_Setting_note:
			// replace removes whatever page sits in main_container and shows the chosen one;
			// without addToBackStack the back-stack count is unchanged.
			getSupportFragmentManager().beginTransaction().replace(R.id.main_container,new Note_Fragment()).commit();break;
		case R.id.img_Calendar:
			getSupportFragmentManager().beginTransaction().replace(R.id.main_container,new Calendar_Fragment()).commit();break;
		case R.id.img_Mail:
			getSupportFragmentManager().beginTransaction().replace(R.id.main_container,new Email_Fragment()).commit();break;
		case R.id.img_Review_note:
			getSupportFragmentManager().beginTransaction().replace(R.id.main_container,new Log()).commit();break;
		case R.id.img_Help:
			getSupportFragmentManager().beginTransaction().replace(R.id.main_container,new Help_Fragment()).commit();break;
		case R.id.img_Setting:
			getSupportFragmentManager().beginTransaction().replace(R.id.main_container,new Setting_Fragment()).commit();break;
		default:
			break;
		}

	}


	/**
	 * For every non-null fragment whose user-visible hint is true, keeps the text of its toString
	 * before the first "{". For a support Fragment that is its simple class name, so "Log{...}"
	 * gives "Log". Each name is written under log tag "AAA", and no fragment is changed or
	 * removed.
	 */
	public void CloseFlagment(){

		ArrayList<String> values=new ArrayList<String>();

		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();

		for (Fragment fragment : fragments) {

			if (fragment != null && fragment.getUserVisibleHint()) {

				String allString=String.valueOf(fragment);
				String alltoken[]=allString.split("\\{");
				values.add(alltoken[0]);

			}
		}

		for (int i=0;i<values.size();i++){
			android.util.Log.i("AAA",values.get(i));
		}
	}

	
}
