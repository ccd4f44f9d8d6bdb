package cn.ralvitor.ecalendar.common;

import android.content.Context;

/**
 * The context the note editor's HTML helpers load resources with; set by {@link MyRichEditText}.
 */
public class MyRichEditTextToHTml {
    public static Context ctx;
}
