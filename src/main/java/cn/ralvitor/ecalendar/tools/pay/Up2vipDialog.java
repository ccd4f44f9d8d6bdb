/*
 * Builds a VIP-upgrade dialog from one of two layouts, chosen by isSyncActivity, with monthly,
 * yearly and later buttons. showDialog wires the buttons to the caller's callback and shows the
 * dialog. Every dismissal reaches callback.onDismiss, so a buy click runs the buy callback and
 * then onDismiss. getFreeVip asks UpdateAndCheckVipUtils for a free trial and turns the answer
 * into messages for handler, which either toasts the result or opens the login screen, then closes
 * the dialog.
 */
package cn.ralvitor.ecalendar.tools.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.sync.PersonalCenterActivity;

import im.ecloud.ecalendar.R;

public class Up2vipDialog {
	private Button btn_buyMonthly,btn_buyYearly,btn_later;
	private TextView tv_title;
	
	private Context ctx;
	private Dialog ad;
	/**
	 * True while a free-trial request is in flight; both handler branches clear it.
	 */
	private boolean isGeting;
	private static final int GET_SUCCESS = 0,NEED_LOGIN = 1;
	@SuppressLint("InflateParams") 
	public Up2vipDialog(Context context,boolean isSyncActivity) {
		this.ctx = context;
		ad = new Dialog(context,R.style.no_background_dialog);
		View vipview = null;
		if (!isSyncActivity) {
			vipview = LayoutInflater.from(context).inflate(R.layout.updatevip_activity_new, null);
		} else {
			vipview = LayoutInflater.from(context).inflate(R.layout.updatevip_activity_sync, null);
		}
		btn_buyMonthly = (Button) vipview.findViewById(R.id.Button01);
		btn_buyYearly = (Button) vipview.findViewById(R.id.Button02);
		btn_later = (Button) vipview.findViewById(R.id.Button03);
		tv_title = (TextView) vipview.findViewById(R.id.TextView01);
		ad.setCanceledOnTouchOutside(true);
		ad.addContentView(vipview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Users who have bought VIP before see the monthly price label rather than the free-trial
		// label.
		if (UpdateAndCheckVipUtils.getInstance(context).hasEverBoughtVip()) {
			btn_buyMonthly.setText(context.getString(R.string.monthpay));
		} else {
			btn_buyMonthly.setText(context.getString(R.string.vip_try_free));
		}
	}
	
	public interface onBtnclickCallback {
		void onBuyMonthlyClick();
		void onBuyYearlyClick();
		void onDismiss();
	}
	public void setTitleText(String text) {
		if (tv_title != null)
			tv_title.setText(text);
	}
	
	/**
	 * Index 0 targets the monthly button and 1 the yearly one; any other index is ignored.
	 */
	public void setDilogButtonText(int btnindex,String btnText) {
		if (btnindex == 0) {
			btn_buyMonthly.setText(btnText);
		} else if (btnindex == 1)
			btn_buyYearly.setText(btnText);
	}
	
	/**
	 * Created along with the dialog, so its messages run on the thread that constructed it,
	 * whatever thread getFreeVip's callback runs on.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == GET_SUCCESS) {
				Toast.makeText(ctx, String.valueOf(msg.obj), 1).show();
				isGeting = false;
				ad.dismiss();
			} else if (msg.what == NEED_LOGIN) {
				ctx.startActivity(new Intent(ctx,PersonalCenterActivity.class));
				isGeting = false;
				ad.dismiss();
			}
			super.handleMessage(msg);
		};
	};
	
	public void showDialog(Context context,final onBtnclickCallback callback) {
		// Each call replaces the listeners, so only the latest callback is used.
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				callback.onDismiss();
			}
		});
		btn_buyMonthly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onBuyMonthlyClick();
				ad.dismiss();
			}
		});
		btn_buyYearly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onBuyYearlyClick();
				ad.dismiss();
			}
		});
		btn_later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.show();
	}
	
	private void getFreeVip() {
		isGeting = true;
		UpdateAndCheckVipUtils ucutils = UpdateAndCheckVipUtils.getInstance(ctx);
		ucutils.getFreeVip(new UpdateAndCheckVipUtils.VipTryCallback() {
			@Override
			public void onVipTryResult(boolean isOk, String data) {
				// A failed trial request is treated as needing login; on success, the returned
				// data becomes the toast text.
				if (!isOk) {
					handler.sendEmptyMessage(NEED_LOGIN);
				} else {
					handler.obtainMessage(GET_SUCCESS, data).sendToTarget();
				}
			}
		});
	}
}
