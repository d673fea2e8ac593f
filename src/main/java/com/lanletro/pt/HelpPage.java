/*
 * Shapes each question and its answer in place and gives both arrays to QuestionAdapter; the loop
 * runs over the questions, so the answers array must be at least as long.
 */
package com.lanletro.pt;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

/**
 * Help: questions with their answers, from the help_questions and help_answers arrays.
 */
public class HelpPage extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] Title = getResources().getStringArray(R.array.help_questions);
		String[] Message = getResources().getStringArray(R.array.help_answers);
		for (int i = 0; i < Title.length; i++) {
			Title[i] = FarsiSupport.Convert(Title[i]);
			Message[i] = FarsiSupport.Convert(Message[i]);
		}
		setListAdapter(new QuestionAdapter(getActivity(), Title, Message));
	}
}
