package cn.ralvitor.ecalendar.ui.base.dialog;

import android.widget.TextView;

/**
 * Views of one row of the place list.
 */
final class PoiHolder {
    final PoiListAdapter adapter;
    TextView title;
    TextView detail;

    PoiHolder(PoiListAdapter adapter) {
        this.adapter = adapter;
    }
}
