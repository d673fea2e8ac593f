/*
 * Shows a grid of face images and stores the tapped one as the mood for a day. The day is read
 * once from the "Date2" preferences when the view is created and captured by the click listener. A
 * tap writes the zero-based grid position through a short-lived MyDBNote, starts a rotate
 * animation on the tapped cell, and pops the back stack. Any exception in that sequence is only
 * logged.
 */
package com.lanletro.pt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanletro.note.MyDBNote;
import com.lanletro.pt.face_image_adapter.Face_ImageAdapter;

public class oldFace_Fragment extends Fragment {

    GridView grid_image_layout;

    /**
     * Twenty drawable ids in order from one_color to twenty_color.
     */
    public Integer[] mThumbIds = {
            R.drawable.one_color, R.drawable.two_color, R.drawable.three_color, R.drawable.four_color, R.drawable.five_color, R.drawable.six_color,R.drawable.seven_color,
            R.drawable.eight_color, R.drawable.nine_color, R.drawable.ten_color, R.drawable.eleven_color, R.drawable.twelve_color, R.drawable.therteen_color,R.drawable.fourteen_color,
            R.drawable.fifteen_color, R.drawable.sixteen_color, R.drawable.seventeen_color, R.drawable.eighttenn_color, R.drawable.nineteen_color, R.drawable.twenty_color
    };

    public oldFace_Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.oldface_fragment, container, false);

        grid_image_layout = (GridView) rootView.findViewById(R.id.grid_image_layout);
        // The grid content comes from Face_ImageAdapter, built with the root view's context.
        grid_image_layout.setAdapter(new Face_ImageAdapter(rootView.getContext()));
        SharedPreferences sharedPref = getActivity().getSharedPreferences("Date2", Context.MODE_PRIVATE);
        // These are read once and made final for the listener, so a later change to "Date2" is not
        // seen until the view is recreated. Missing values default to 1.
        final Integer Y = sharedPref.getInt("Year", 1);
        final Integer M = sharedPref.getInt("Month", 1);
        final Integer D = sharedPref.getInt("Day", 1);

        grid_image_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    MyDBNote dba = new MyDBNote(getActivity().getApplicationContext());
                    // The position is the zero-based index, so tapping the third image stores 2.
                    dba.UpdateMood(Y, M, D, position);
                    // A new helper is opened for each tap and closed right after the update.
                    dba.close();
                    Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
                    v.startAnimation(ani);
                    // The pop is requested right after the animation starts on the tapped view.
                    getActivity().getSupportFragmentManager().popBackStack();
                } catch (Exception ex) {
                    // On failure the error is only logged under the tag "error", and the grid
                    // stays on screen.
                    Log.e("error", ex.toString());
                }

            }
        });
        return rootView;
    }

}
