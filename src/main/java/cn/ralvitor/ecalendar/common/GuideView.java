/*
 * A full-size overlay that inflates the view_guide layout over its content and hides itself (GONE)
 * when it is tapped.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import im.ecloud.ecalendar.R;

public class GuideView extends FrameLayout implements View.OnClickListener {
	private Context ctx;
	public GuideView(Context context) {
		super(context);
		this.ctx = context;
		init();
	}
	private void init(){
		addView(LayoutInflater.from(ctx).inflate(R.layout.view_guide, null));
		setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v==this){
			this.setVisibility(GONE);
		}
	}

}
