package cn.ralvitor.ecalendar.tools.search.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/** The views of a note row. */
final class NoteItemHolder {
    final NoteItemBinder binder;
    TextView titleText;
    TextView contentText;
    ETNetworkImageView imageView;
    TextView countText;
    LinearLayout countLayout;
    FrameLayout imageLayout;
    TextView timeText;
    RelativeLayout voiceLayout;
    ImageView voiceIcon;

    NoteItemHolder(NoteItemBinder binder) {
        this.binder = binder;
    }
}
