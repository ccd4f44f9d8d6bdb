package cn.ralvitor.ecalendar.tools.pay;

/**
 * ExitPayActivity's VIP dialog: buys through GooglePayController; closing the dialog closes the
 * screen.
 */
public class PayCallback implements Up2vipDialog.onBtnclickCallback {
	private ExitPayActivity activity;

	public PayCallback(ExitPayActivity activity) {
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
		activity.finish();
	}
}
