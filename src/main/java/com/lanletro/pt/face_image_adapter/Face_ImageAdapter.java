/*
 * Feeds a grid with the face images in oldFace_Fragment's mThumbIds, taken from a new instance
 * when the adapter is built; each item's id is its position.
 */
package com.lanletro.pt.face_image_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanletro.pt.oldFace_Fragment;

/**
 * The faces of oldFace_Fragment's grid, in the order of its mThumbIds, so that position p is mood
 * p.
 */
public class Face_ImageAdapter extends BaseAdapter {
	private Context mContext;
	private Integer[] mThumbIds = new oldFace_Fragment().mThumbIds;

	public Face_ImageAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// New image views are 120 by 120 pixels with 8 pixels of padding; recycled views keep
		// those settings and only get a new image.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new GridView.LayoutParams(120, 120));
			imageView.setPadding(8, 8, 8, 8);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
