/*
 * Inflates the about page and fills its single text view with three lines: the shaped app name,
 * the shaped word for version followed by the package's versionName, and the shaped about text.
 */
package com.lanletro.pt;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's name, its version (the manifest's versionName) and what it does.
 */
public class About_Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.about_fragment, container, false);
		String Version = "";
		// If the package lookup fails, the version stays empty and the rest of the text is still
		// shown.
		try {
			Version = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView txtAbout = (TextView) rootView.findViewById(R.id.txtAbout);
		txtAbout.setText(FarsiSupport.Convert(getString(R.string.app_name)) + "\n"
				+ FarsiSupport.Convert(getString(R.string.version)) + " " + Version + "\n"
				+ FarsiSupport.Convert(getString(R.string.about_text)));
		return rootView;
	}
}
