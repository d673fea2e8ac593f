// Replacement for the material-design widget library's Dialog (no registry serves that library),
// written from the app's callers: shows a title and a message, with a button that closes it.
package com.gc.materialdesign.widgets;

import android.app.AlertDialog;
import android.content.Context;

public class Dialog {

	Context context;
	String title;
	String message;

	public Dialog(Context context, String title, String message) {
		this.context = context;
		this.title = title;
		this.message = message;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("\u062a\u0623\u06cc\u06cc\u062f", null).show();
	}
}
