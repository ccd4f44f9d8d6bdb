package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.tools.pay.GooglePayController;
import cn.ralvitor.ecalendar.tools.pay.Up2vipDialog;

/**
 * The VIP offer opened by the todo detail's ad close button: buys through GooglePayController;
 * closing the offer changes nothing (the ad stays for users who are not VIP).
 */
class ShareCallback implements Up2vipDialog.onBtnclickCallback {
	private final TodoDetailActivity activity;

	ShareCallback(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBuyMonthlyClick() {
		GooglePayController.getInstance(activity).buyMonthly(true);
	}

	@Override
	public void onBuyYearlyClick() {
		GooglePayController.getInstance(activity).buyYearly(true);
	}

	@Override
	public void onDismiss() {
	}
}
