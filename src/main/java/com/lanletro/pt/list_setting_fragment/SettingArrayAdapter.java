/*
 * Binds a list of Instructure_setting items to rows inflated from listview_setting_fragment, each
 * showing the item's icon and text. getView reuses a recycled row when the list passes one in, and
 * keeps a ViewHolder in the view's tag so the child lookups run once per row view. The holder's
 * fill then copies the current item's values in. A static activity reference, set through
 * Mactivity, is shared by every adapter instance.
 */
package com.lanletro.pt.list_setting_fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanletro.pt.R;

import java.util.List;

@SuppressLint("ViewHolder")
public class SettingArrayAdapter extends ArrayAdapter<Instructure_setting> {
    private Context _context;
    public static ActionBarActivity _activity;

    /**
     * The context is kept because getView needs it to fetch the layout inflater.
     */
    public SettingArrayAdapter(Context context, int resource, List<Instructure_setting> objects) {
        super(context, resource, objects);
        _context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater Inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Instructure_setting item = getItem(position);
        ViewHolder vh;

        // A null convertView means no row is available for reuse, so a new one is inflated and
        // tagged with its holder; otherwise the holder tagged here earlier is taken back.
        if (convertView == null) {
            convertView = Inflater.inflate(R.layout.listview_setting_fragment, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.fill(this, item, position);
        return convertView;
    }

    private static class ViewHolder {
        public ViewGroup ln_SettingAdapter;
        public ImageView img_message;
        public TextView txt_message;

        public ViewHolder(View root) {
            ln_SettingAdapter = (LinearLayout) root.findViewById(R.id.ln_SettingAdapter);
            img_message = (ImageView) root.findViewById(R.id.img_message);
            txt_message = (TextView) root.findViewById(R.id.txt_message);
        }

        public void fill(ArrayAdapter<Instructure_setting> messageArrayAdapter, final Instructure_setting vo,
                         int position) {
            // Both views are rewritten on every call, since a recycled row still shows the values
            // of the item it held before.
            img_message.setImageResource(vo.getImageResource());
            txt_message.setText(vo.gettxtMessage());
        }
    }

    /**
     * Stores the activity in a static field, so the last call wins for every adapter instance.
     */
    public static void Mactivity(ActionBarActivity activity) {
        _activity = activity;
    }
}
