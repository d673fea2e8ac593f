/*
 * Turns two parallel string arrays into list rows, pairing Title[i] with Message[i]. The
 * superclass receives Title, so the row count is the length of Title, and Message needs at least
 * as many entries. getView inflates a new row on every call instead of reusing convertView. It
 * then shows the title in bold and the message in normal weight.
 */
package com.lanletro.pt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class QuestionAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] Title;
	private final String[] Message;

	public QuestionAdapter(Context context, String[] Title, String[] Message) {
		// The layout id given here is not what getView shows, since getView inflates its own row
		// layout.
		super(context, R.layout.log_list, Title);
		this.context = context;
		this.Title = Title;
		this.Message = Message;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.helplistentery, parent, false);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txtQuestion);

		TextView txtMessage = (TextView) rowView.findViewById(R.id.txtAnswer);

		txtTitle.setText(Title[position]);
		txtMessage.setText(Message[position]);
		txtTitle.setTypeface(null, Typeface.BOLD);
		txtMessage.setTypeface(null, Typeface.NORMAL);
		return rowView;
	}

}
