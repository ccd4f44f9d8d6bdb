package cn.fenvilix.sdk;

import cn.ralvitor.ecalendar.manager.UtilsManager;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PopupADDialog extends Dialog {
	private Button btn_detail;
	private Button btn_exit;
	private View rootView;
	private LinearLayout ll_content;
	
	public PopupADDialog(Activity mActivity,View adView,final View.OnClickListener onDetail,final View.OnClickListener onClose) {
		super(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		rootView = inflater.inflate(UtilsManager.getID(mActivity, "layout", "suishen_popup_dialog"), null);
		btn_detail = (Button) rootView.findViewById(UtilsManager.getID(mActivity, "id", "popup_detail"));
		btn_exit = (Button) rootView.findViewById(UtilsManager.getID(mActivity, "id", "popup_exit"));
		final Object obj = adView.getTag();
		btn_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(obj);
				onDetail.onClick(v);
				PopupADDialog.this.dismiss();
			}
		});
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClose.onClick(v);
				PopupADDialog.this.dismiss();
			}
		});
		ll_content = (LinearLayout) rootView.findViewById(UtilsManager.getID(mActivity, "id", "popup_content"));
		ll_content.addView(adView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(rootView);
		setCanceledOnTouchOutside(true);
	}
}
