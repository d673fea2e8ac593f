// Replacement for the material-design widget library's LayoutRipple (no registry serves that
// library), written from the app's layouts and callers: a clickable layout used as the save
// buttons. Its pressed state shows through the background that the layouts give it.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {

	public LayoutRipple(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
