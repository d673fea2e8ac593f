/*
 * Lists the Inbox folder. onCreate reads every Inbox row once into four parallel lists (id, title,
 * message, unread flag), and the adapter shows the shaped titles, with unread rows in bold and in
 * the unread colour. A tap copies that row's title and message into the "IDView" preferences,
 * marks the row "Reed" in the database and replaces the main container with ViewEmail_Fragment,
 * keeping the inbox on the back stack.
 */
package com.lanletro.pt;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletro.message.MyDBMessage;

import java.util.ArrayList;

/**
 * The inbox: messages of folder "Inbox", newest first; unread ones in bold. A tap shows the
 * message in ViewEmail_Fragment and marks it read.
 */
public class Email_Fragment extends ListFragment {

	/**
	 * The four lists stay in step: entry i of each list belongs to the same row, and the adapter
	 * and the click handler index them by list position.
	 */
	ArrayList<String> IDs = new ArrayList<String>();
	ArrayList<String> Titles = new ArrayList<String>();
	ArrayList<String> Messages = new ArrayList<String>();
	ArrayList<Boolean> Unreed = new ArrayList<Boolean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyDBMessage dbaMessage = new MyDBMessage(getActivity().getApplicationContext());
		Cursor c = dbaMessage.SearchData("Inbox");
		while (c.moveToNext()) {
			IDs.add(c.getString(c.getColumnIndex("id")));
			Titles.add(c.getString(c.getColumnIndex("Title")));
			Messages.add(c.getString(c.getColumnIndex("Message")));
			// Only the exact string "UnReed" counts as unread; any other value, including null,
			// shows as read.
			Unreed.add("UnReed".equals(c.getString(c.getColumnIndex("Unreed"))));
		}
		c.close();
		dbaMessage.close();
		ArrayList<String> shown = new ArrayList<String>();
		for (String title : Titles) {
			shown.add(FarsiSupport.Convert(title));
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, shown) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView txt = (TextView) super.getView(position, convertView, parent);
				boolean unread = Unreed.get(position);
				txt.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
				txt.setTextColor(getResources().getColor(unread ? R.color.unread : R.color.read));
				return txt;
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// ListFragment accepts empty text only once its view exists, so it is set here and not in
		// onCreate.
		setEmptyText(FarsiSupport.Convert(getString(R.string.no_message)));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		SharedPreferences.Editor SettingEditor = getActivity().getSharedPreferences("IDView", Context.MODE_PRIVATE).edit();
		// The stored, unshaped strings are passed on; only the list shows shaped titles.
		SettingEditor.putString("Title", Titles.get(position));
		SettingEditor.putString("Message", Messages.get(position));
		SettingEditor.commit();
		MyDBMessage dbaMessage = new MyDBMessage(getActivity().getApplicationContext());
		dbaMessage.UpdateMessage(IDs.get(position), "Reed");
		dbaMessage.close();
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_container, new ViewEmail_Fragment()).addToBackStack(null).commit();
	}
}
