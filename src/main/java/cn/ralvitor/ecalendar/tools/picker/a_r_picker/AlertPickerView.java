/*
 * Grid-based picker that fills its cells from a string-array resource through AlertPickerAdapter
 * and keeps one selected index. The adapter and the touch and item-click listeners are each
 * constructed with this view, so they reach values, selectedIndex and alertListener through its
 * package fields. Callers register an AlertListener via setOnAlertListener.
 */
package cn.ralvitor.ecalendar.tools.picker.a_r_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

public class AlertPickerView extends LinearLayout {
    public String[] values;
    int selectedIndex;
    AlertListener alertListener;
    Context context;
    AlertPickerAdapter adapter;

    private GridView gridView;
  
    public AlertPickerView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
      
        values = context.getResources().getStringArray(2131623951);
        // The layout is inflated without a parent and attached with addView at the end of the
        // constructor, so the grid is wired before it joins the hierarchy.
        View view = LayoutInflater.from(ctx).inflate(2130903371, null);
        gridView = (GridView) view.findViewById(R.id.alertable_list);
        gridView.setOnTouchListener(new AlertPickerTouchListener(this));
        adapter = new AlertPickerAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AlertItemClickListener(this));
        addView(view);
    }

    public boolean select(int i) {
        // Only indices 0 through 7 are accepted. select(8) or select(-1) returns false and leaves
        // both selectedIndex and the grid position untouched.
        if (i >= 0 && i <= 7) {
            selectedIndex = i;
            gridView.setSelection(i);
            return true;
        } else {
            return false;
        }
    }

    public void setOnAlertListener(AlertListener listener) {
        alertListener = listener;
    }
  

}
