/*
 * Shows a grid of twenty mood images plus a delete image, and records the user's pick for one
 * stored day. onCreateView wires every image to onClick and loads the day into Y, M and D from the
 * "Date2" preferences. onClick turns the tapped image into a number and hands it to save, or calls
 * delMode for the delete image. Both write through MyDBNote.UpdateMood for that day and then pop
 * the support back stack to leave the screen.
 */
package com.lanletro.pt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanletro.note.MyDBNote;

public class Face_Fragment extends Fragment implements View.OnClickListener{

	@SuppressWarnings("unused")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// to the container itself.
		View rootView = inflater.inflate(R.layout.face_fragment, container, false);
		
		ImageView img1 =(ImageView)rootView.findViewById(R.id.img_one);
		ImageView img2 =(ImageView)rootView.findViewById(R.id.img_two);
		ImageView img3 =(ImageView)rootView.findViewById(R.id.img_three);
		ImageView img4 =(ImageView)rootView.findViewById(R.id.img_four);
		ImageView img5 =(ImageView)rootView.findViewById(R.id.img_five);
		ImageView img6 =(ImageView)rootView.findViewById(R.id.img_six);
		ImageView img7 =(ImageView)rootView.findViewById(R.id.img_seven);
		ImageView img8 =(ImageView)rootView.findViewById(R.id.img_eight);
		ImageView img9 =(ImageView)rootView.findViewById(R.id.img_nine);
		ImageView img10 =(ImageView)rootView.findViewById(R.id.img_ten);
		
		ImageView img11 =(ImageView)rootView.findViewById(R.id.img_eleven);
		ImageView img12 =(ImageView)rootView.findViewById(R.id.img_twelve);
		ImageView img13 =(ImageView)rootView.findViewById(R.id.img_thirteen);
		ImageView img14 =(ImageView)rootView.findViewById(R.id.img_fourteen);
		ImageView img15 =(ImageView)rootView.findViewById(R.id.img_fifteen);
		
		ImageView img16 =(ImageView)rootView.findViewById(R.id.img_sixteen);
		ImageView img17 =(ImageView)rootView.findViewById(R.id.img_seventeen);
		// The id spelled img_eighttenn is the eighteenth image; onClick maps it to position 18.
		ImageView img18 =(ImageView)rootView.findViewById(R.id.img_eighttenn);
		ImageView img19 =(ImageView)rootView.findViewById(R.id.img_nineteen);
		ImageView img20 =(ImageView)rootView.findViewById(R.id.img_twenty);
		ImageView imgdel=(ImageView)rootView.findViewById(R.id.img_delmode);
		
		
		
		imgdel.setOnClickListener(this);
		
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img6.setOnClickListener(this);
		img7.setOnClickListener(this);
		img8.setOnClickListener(this);
		img9.setOnClickListener(this);
		img10.setOnClickListener(this);
		
		img11.setOnClickListener(this);
		img12.setOnClickListener(this);
		img13.setOnClickListener(this);
		img14.setOnClickListener(this);
		img15.setOnClickListener(this);
		
		img16.setOnClickListener(this);
		img17.setOnClickListener(this);
		img18.setOnClickListener(this);
		img19.setOnClickListener(this);
		img20.setOnClickListener(this);
		
		 
		 

		// Reads the day to edit from the "Date2" preferences, and a missing key falls back to 1,
		// so an unset date becomes year 1, month 1, day 1. The fields are filled here, before any
		// click can reach save or delMode, because the listeners only exist on views made in this
		// method.
		SharedPreferences sharedPref=getActivity().getSharedPreferences("Date2", getActivity().MODE_PRIVATE);
		Y=sharedPref.getInt("Year", 1);
		M=sharedPref.getInt("Month", 1);
		D=sharedPref.getInt("Day", 1);

		return rootView;
	}

	/**
	 * Year, month and day read in onCreateView and passed unchanged to every UpdateMood call.
	 */
	Integer Y,M,D;

 
	 
 

	/**
	 * Stores mood index position-1, so the first image (position 1) saves 0 and the twentieth
	 * saves 19. The database is closed before the back stack is popped. Any exception skips the
	 * rest of the try, is logged under the tag "error", and leaves the fragment on screen.
	 */
	private void save(int position){
		    
			 
			try {
				MyDBNote dbaNote= new MyDBNote(getActivity());
				dbaNote.UpdateMood(Y,M,D,position-1);
			    dbaNote.close();
				getActivity().getSupportFragmentManager().popBackStack();
				 
			} catch (Exception e) { 
				android.util.Log.e("error", e.toString());
				 
			}
			  
	}

	public void onClick(View v) {

		// Each image id maps to its 1-based position; clicks from any other view match no case and
		// do nothing.
		switch (v.getId()) {
		case R.id.img_one:{save(1);break;}
		case R.id.img_two:{save(2);break;}
		case R.id.img_three:{save(3);break;}
		case R.id.img_four:{save(4);break;}
		case R.id.img_five:{save(5);break;}
		case R.id.img_six:{save(6);break;}
		case R.id.img_seven:{save(7);break;}
		case R.id.img_eight:{save(8);break;}
		case R.id.img_nine:{save(9);break;}
		case R.id.img_ten:{save(10);break;}
		case R.id.img_eleven:{save(11);break;}
		case R.id.img_twelve:{save(12);break;}
		case R.id.img_thirteen:{save(13);break;}
		case R.id.img_fourteen:{save(14);break;}
		case R.id.img_fifteen:{save(15);break;}
		case R.id.img_sixteen:{save(16);break;}
		case R.id.img_seventeen:{save(17);break;}
		case R.id.img_eighttenn:{save(18);break;}
		case R.id.img_nineteen:{save(19);break;}
		case R.id.img_twenty:{save(20);break;}
		case R.id.img_delmode:{delMode();break;}


		}
		 
	}

	/**
	 * Writes -1 for the stored day, the value the inline note tags as delete, then leaves the
	 * screen. The two try blocks are independent: a failed database update is swallowed silently
	 * and the back stack is still popped.
	 */
	private void delMode() {

		MyDBNote dba=new MyDBNote(getActivity());
		
		try {
			dba.UpdateMood(Y, M, D, -1);//-1 delete mood
			dba.close();
		} catch (Exception e) {
			 
		}
		
		try {
			getActivity().getSupportFragmentManager().popBackStack();
		} catch (Exception e) {
			 
		}
		
		

		
	}


}
