/*
 * Shows a stored message: the title and an HTML body are read from the "IDView" preferences. The
 * title goes into a TextView, and the body is passed through FarsiSupport.Convert and loaded into
 * a WebView as UTF-8 HTML.
 */
package com.lanletro.pt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public class ViewEmail_Fragment extends Fragment implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.viewemail, container, false);
        SharedPreferences SettingPref = getActivity().getSharedPreferences("IDView", Context.MODE_PRIVATE);
        byte[] ptext;
        String html = SettingPref.getString("Message", "");
        // When no title is stored, a fixed default string, run through FarsiSupport.Convert, is
        // shown instead.
        String title = SettingPref.getString("Title", FarsiSupport.Convert("\u0639\u0646\u0648\u0627\u0646"));
        String value = "";
        final WebView wv = (WebView) v.findViewById(R.id.webView1);
        TextView txt = (TextView)v.findViewById(R.id.txtTitleViewEmail);
        txt.setText(title);
        // The converted text is encoded with the platform default charset and then decoded as
        // UTF-8 before it is loaded.
        ptext = (FarsiSupport.Convert(html)).getBytes();
        try {
            value = new String(ptext, "UTF-8");
            wv.loadData(value, "text/html; charset=utf-8", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public void onClick(View arg0) {

    }


}
