package cn.ralvitor.ecalendar.ui.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.spinnerwheel.WheelViewAdapter;

import java.util.ArrayList;
import im.ecloud.ecalendar.R;

/**
 * Text items of a repeat row's wheel in DatePickerDialog: each item is a TextView (id
 * wheel_item_text, the view the selection listeners colour) with the set padding and colour.
 */
final class WheelTextAdapter implements WheelViewAdapter {
    final DatePickerDialog owner;
    private final Activity activity;
    private ArrayList<String> items = new ArrayList<String>();
    private int padding;
    private int textColor;

    WheelTextAdapter(DatePickerDialog owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    final void setPadding(int padding) {
        this.padding = padding;
    }

    final void setTextColor(int color) {
        this.textColor = color;
    }

    final void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public final int getItemsCount() {
        return items.size();
    }

    @Override
    public final View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setId(R.id.wheel_item_text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(textColor);
        view.setText(items.get(index));
        return view;
    }
}
