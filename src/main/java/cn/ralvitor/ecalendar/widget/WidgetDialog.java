/*
 * Shows the dialog-style screen opened by the trend widget's showWidgetDialog, with a message and
 * OK and cancel buttons.
 */
package cn.ralvitor.ecalendar.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class WidgetDialog extends EFragmentActivity {
	private TextView messageView;
	Button okButton;
	 
	 	Button cancelButton;
	    /** Called when the activity is first created. */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.widget_dialog);
	        
	        messageView = (TextView)findViewById(R.id.message);
	        okButton = (Button)findViewById(R.id.btn_ok);
	        cancelButton = (Button)findViewById(R.id.btn_cancel);
	        
	        messageView.setText(getResources().getString(R.string.widget_live));
	        okButton.setText(getResources().getString(R.string.sure));
	        // clickListener is a field initialized when the activity is constructed, so it is
	        // ready when onCreate wires both buttons to it.
	        okButton.setOnClickListener(clickListener);
	        cancelButton.setText(getResources().getString(R.string.cancle));
	        cancelButton.setOnClickListener(clickListener);
	    }
	    
	    /* 点击监听 */
	    private View.OnClickListener clickListener = new WidgetDialogClickListener(this);

		/**
		 * These overrides give the base activity a theme id of 0, turn swipe-back off and request
		 * a translucent window.
		 */
		@Override
		public final int getThemeResId() {
			return 0;
		}

		@Override
		public final boolean isSwipeBackEnabled() {
			return false;
		}

		@Override
		protected final boolean isTranslucent() {
			return true;
		}
}
