/*
 * Holds one settings-list row: a display string and an int drawable resource id. The constructor
 * sets both, setters can change them, and SettingArrayAdapter reads them to fill each row.
 */
package com.lanletro.pt.list_setting_fragment;

public class Instructure_setting {
    private String txtMessage;
    private int imageResource;

    public static final String TXT_Message="TextMessage";
    public static final String IMAGE_RESOURCE="imageResource";

    public String gettxtMessage() {
        return txtMessage;
    }

    public void settxtMessage(String txtMessage) {
        this.txtMessage = txtMessage;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public Instructure_setting(String msg, int imageResource) {
        this.txtMessage = msg;
        this.imageResource = imageResource;

    }
    /**
     * Returns only the text, so anything that renders the object through toString shows the label
     * without its icon.
     */
    @Override
    public String toString() {
        return txtMessage;
    }

}
