/*
 * Builds a fixed list of seven Instructure_setting entries of the kind SettingArrayAdapter
 * displays, each pairing a label passed through FarsiSupport.Convert with a drawable icon.
 */
package com.lanletro.pt.list_setting_fragment;

import com.lanletro.pt.FarsiSupport;
import com.lanletro.pt.R;

import java.util.ArrayList;
import java.util.List;

public class Setting_Fragment_Data {
    private List<Instructure_setting> _Messages;
    public Setting_Fragment_Data() {
        // The list is filled once, in the constructor, and the insertion order here is the order
        // getMessages returns, so any lookup by row position depends on it.
        _Messages = new ArrayList<>();
        _Messages.add(new Instructure_setting(FarsiSupport.Convert("تنظیمات طول دوره پریود و تخمک گذاری"), R.drawable.period_color));
        _Messages.add(new Instructure_setting(FarsiSupport.Convert("کلمه عبور"), R.drawable.password_color));
        _Messages.add(new Instructure_setting(FarsiSupport.Convert("پاک کردن کلیه اطلاعات"), R.drawable.cleare_data_color));
        _Messages.add(new Instructure_setting(FarsiSupport.Convert("کانال ارتباطی"), R.drawable.chanel_connect_color));
        _Messages.add(new Instructure_setting(FarsiSupport.Convert("پشتیبان گیری(بک آپ)"), R.drawable.backup_color));
        _Messages.add(new Instructure_setting(FarsiSupport.Convert("بازیابی"), R.drawable.reastore_color));
        _Messages.add(new Instructure_setting(FarsiSupport.Convert("درباره برنامه"), R.drawable.information));
    }

    /**
     * Returns the internal list itself, so changes the caller makes alter this object's entries.
     */
    public List<Instructure_setting> getMessages() {
        return _Messages;
    }
}
