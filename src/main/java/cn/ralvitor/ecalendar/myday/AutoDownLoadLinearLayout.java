/*
 * A FrameLayout that acts as its own click listener and passes each click it handles on to a
 * ClickCallback's onClicked. Both constructors keep the context.
 */
package cn.ralvitor.ecalendar.myday;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.appinfo.DataLoader;

import java.util.concurrent.ExecutorService;

public class AutoDownLoadLinearLayout extends FrameLayout implements View.OnClickListener {

	private ClickCallback clickListener;
	private Handler handler = new Handler();
	
	private ExecutorService executor=null;
	private DataLoader dataLoader=null;
	
	private Context context=null;
	
	public AutoDownLoadLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
    }

	public AutoDownLoadLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	@Override
	public void onClick(View view) {
		// With no callback held, the click is ignored.
		if(clickListener!=null)
			clickListener.onClicked();
	}

}
