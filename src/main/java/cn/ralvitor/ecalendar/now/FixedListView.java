/*
 * Vertical LinearLayout that creates one child per adapter item all at once, with no scrolling or
 * view recycling.
 */
package cn.ralvitor.ecalendar.now;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class FixedListView extends LinearLayout {
	
	private BaseAdapter adapter;
	
	public FixedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}
	public FixedListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}
	public void populateViews(){
		// Rebuilds every child from scratch, passing null as convertView and parent. No data
		// observer is registered, so call this again after the data changes. An adapter must be
		// set first.
		this.removeAllViews();
		int count = adapter.getCount();
		for(int i=0;i<count;i++){
			View view = adapter.getView(i,null,null);
			this.addView(view, i);
		}
	}
	public BaseAdapter getAdpater() {
		return adapter;
	}
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		populateViews();
	}
	
}
