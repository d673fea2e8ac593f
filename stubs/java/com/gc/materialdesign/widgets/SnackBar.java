// Replacement for the material-design widget library's SnackBar (no registry serves that
// library), written from the app's callers: a bar at the bottom of the activity's screen that
// shows a text, and a button when one is given, for a few seconds.
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackBar {

	static final int SHOW_MILLIS = 3000;

	Activity activity;
	String text;
	String buttonText;
	View.OnClickListener onClick;

	public SnackBar(Activity activity, String text) {
		this(activity, text, null, null);
	}

	public SnackBar(Activity activity, String text, String buttonText, View.OnClickListener onClick) {
		this.activity = activity;
		this.text = text;
		this.buttonText = buttonText;
		this.onClick = onClick;
	}

	public void show() {
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		final LinearLayout bar = new LinearLayout(activity);
		bar.setBackgroundColor(Color.DKGRAY);
		bar.setPadding(24, 24, 24, 24);
		TextView txt = new TextView(activity);
		txt.setText(text);
		txt.setTextColor(Color.WHITE);
		bar.addView(txt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (buttonText != null) {
			Button btn = new Button(activity);
			btn.setText(buttonText);
			btn.setOnClickListener(onClick);
			bar.addView(btn);
		}
		content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		bar.postDelayed(new Runnable() {
			@Override
			public void run() {
				content.removeView(bar);
			}
		}, SHOW_MILLIS);
	}
}
