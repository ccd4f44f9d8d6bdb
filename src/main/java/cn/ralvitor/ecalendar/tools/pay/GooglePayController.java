/*
 * Drives VIP subscription purchases through BillingService and reports outcomes in dialogs or
 * toasts. The constructor binds a BillingService to the activity, opens a PurchaseDatabase and
 * registers a purchase observer with ResponseHandler. buyMonthly and buyYearly check subscription
 * support and then request a product, and the observer's callbacks react to billing replies. A
 * PURCHASED state is packed into a PayResult and either handed to the login screen or sent for
 * verification, whose replies come back to the handler field. getInstance keeps one shared
 * instance until destroyPayService tears everything down and clears it.
 */
package cn.ralvitor.ecalendar.tools.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.PersonalCenterActivity;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.tools.pay.BillingService.RequestPurchase;
import cn.ralvitor.ecalendar.tools.pay.BillingService.RestoreTransactions;
import cn.ralvitor.ecalendar.tools.pay.Consts.PurchaseState;
import cn.ralvitor.ecalendar.tools.pay.Consts.ResponseCode;

import im.ecloud.ecalendar.R;

import java.util.Locale;

import org.json.JSONObject;

public class GooglePayController {
	
	/**
	 * Shared instance returned by getInstance; only destroyPayService resets it to null.
	 */
	private static GooglePayController ins;
	/**
	 * Static and set by the constructor; the methods and callbacks below use it for dialogs,
	 * toasts, broadcasts and starting activities.
	 */
	static Activity mActivity = null;
	ProgressDialog pdialog;
	
	private Handler mHandler;
	private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
	private BillingService mBillingService;
	private PurchaseDatabase mPurchaseDatabase;
	SynPreferences pre;
	private static final String DB_INITIALIZED = "db_initialized";
	/**
	 * Each product in the catalog is either MANAGED or UNMANAGED. MANAGED means
	 * that the product can be purchased only once per user (such as a new
	 * level in a game). The purchase is remembered by Android Market and can be
	 * restored if this application is uninstalled and then re-installed.
	 * UNMANAGED is used for products that can be used up and purchased multiple
	 * times (such as poker chips). It is up to the application to keep track of
	 * UNMANAGED products for the user.
	 */
	private enum Managed {
		MANAGED, UNMANAGED, SUBSCRIPTION
	}
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;
	private static final int DIALOG_ALREADY_VIP = 4;
	private JSONObject vipResult = null;
	
	/**
	 * Set by buyMonthly and buyYearly and read by showTip and the handler, so it follows the most
	 * recent purchase call.
	 */
	private boolean isUseDialog = true;//是否使用对话框显示提示信息 false:使用toast
	
	/**
	 * Passed to UpdateAndCheckVipUtils.valIsUpdareVIPOK as its reply target. Verification progress
	 * (what 999) and the server result (what 998, with a JSONObject in obj) arrive here, on the
	 * thread that built this controller.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has started finishing are dropped, so
			// nothing is shown on a closing window.
			if (mActivity.isFinishing())
			return;
			switch (msg.what) {
				case 999:
					if (isUseDialog) {
						pdialog = new ProgressDialog(mActivity);
						pdialog.setMessage(mActivity.getResources().getString(R.string.check_is_vip));
						pdialog.setCanceledOnTouchOutside(false);
						pdialog.show();
					} else {
						Toast.makeText(mActivity.getApplicationContext(), R.string.check_is_vip, 1).show();
					}
					break;
				case 998:
					// pdialog is created only in the dialog branch of 999, hence the null check.
					if (isUseDialog && pdialog != null) {
						pdialog.cancel();
					}
					vipResult = (JSONObject) msg.obj;
					// Only a reply carrying time_left is stored: the whole JSON is encrypted with
					// EcalendarLib and saved as the user's secret info. An encryption failure is
					// caught on its own, so the time check below still runs.
					if (vipResult != null && vipResult.has("time_left")) {
						try {
							EcalendarLib encode = new EcalendarLib(mActivity.getApplicationContext());
							MyPreferences.getInstance(mActivity).setUserSecretInfo(encode.doEncrypt(vipResult.toString(), false));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// A positive time_left counts as active VIP: the success broadcast is
							// sent and the already-VIP tip is shown. Zero or a negative value
							// shows the payment error toast instead.
							if (vipResult.getLong("time_left") > 0) {
								UtilsManager.println("发广播，升级vip成功");
								mActivity.sendBroadcast(new Intent("im.ecloud.ecalendar_VAL_VIP_SUCCESS"));
								showTip(DIALOG_ALREADY_VIP);
							} else {
								UtilsManager.println("vip超时了。。。。");
								Toast.makeText(mActivity.getApplicationContext(), R.string.pay_err, 1).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						UtilsManager.println("服务器验证没有正常返回。。。。");
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Each call to this constructor registers one more observer with ResponseHandler; getInstance
	 * is the path that reuses a single instance.
	 */
	public GooglePayController(Activity activity) {
		mActivity = activity;
		pre = SynPreferences.getInstance(mActivity);
		mHandler = new Handler();
		mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(mActivity);
		mPurchaseDatabase = new PurchaseDatabase(mActivity);
		ResponseHandler.register(mDungeonsPurchaseObserver);
	}
	
	/**
	 * Creates the shared instance on first use. Later calls return it unchanged and ignore the
	 * activity argument until destroyPayService clears it.
	 */
	public static GooglePayController getInstance(Activity activity) {
		if (ins == null) {
			ins = new GooglePayController(activity);
		}
		return ins;
	}
	
	/**
	 *activity销毁、退出 将payService退出内存
	 */
	public void destroyPayService() {
		// Undoes the constructor's setup: unregisters the observer, closes the database, unbinds
		// and stops the billing service. It then clears the instance so the next getInstance
		// builds a fresh one.
		ResponseHandler.unregister(mDungeonsPurchaseObserver);
		mPurchaseDatabase.close();
		mBillingService.unbind();
		mActivity.stopService(new Intent(mActivity, BillingService.class));
		ins = null;
		UtilsManager.println("destroyPayService.......ins = null..stopService..");
	}
	
	/**
	 * 购买VIP月费订阅
	 * @param useDialog：标识是否使用对话框显示提示信息 false:使用toast
	 * @return 是否已发出购买请求
	 */
	public boolean buyMonthly(boolean useDialog) {
		isUseDialog = useDialog;
		// Subscription support is checked first; if it is missing, the matching tip is shown and
		// nothing is requested. Otherwise the result of requestPurchase for the monthly product id
		// is returned.
		if (!mBillingService.checkBillingSupported("subs")) {
			UtilsManager.println("不支持支付！！！！" + useDialog);
			showTip(DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
			return false;
		} else
			return mBillingService.requestPurchase("ecalendarmonthvip", "subs", null);
	}
	
	/**
	 * 购买VIP 一年的情况
	 * @param useDialog：标识是否使用对话框显示提示信息 false:使用toast
	 * @return 是否已发出购买请求
	 */
	public boolean buyYearly(boolean useDialog) {
		isUseDialog = useDialog;
		if (!mBillingService.checkBillingSupported("subs")) {
			showTip(DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
			return false;
		} else {
			// Same flow as buyMonthly, using the yearly product id.
			return mBillingService.requestPurchase("ecalendaryearvip", "subs",null);
		}
	}
	
	private void prependLogEntry(CharSequence cs) {
		// Appends a newline and prints the text through UtilsManager.println; nothing is kept.
		SpannableStringBuilder contents = new SpannableStringBuilder(cs);
		contents.append('\n');
		UtilsManager.println(contents.toString());
	}
	
	private void logProductActivity(String product, String activity) {
		SpannableStringBuilder contents = new SpannableStringBuilder();
		// Html.fromHtml renders the product id in bold before the activity text is appended.
		contents.append(Html.fromHtml("<b>" + product + "</b>: "));
		contents.append(activity);
		prependLogEntry(contents);
	}
	
	/**
	 * Sends a RESTORE_TRANSACTIONS request to Android Market to get the list
	 * of purchased items, but only when a user is logged in.
	 */
	private void restoreDatabase() {
		// An empty UID means no user is logged in, so no restore is requested.
		if (!"".equals(pre.getUID())) {
			mBillingService.restoreTransactions();
		}
	}
	
	/**
	 * Show a error tip information.
	 */
	private void showTip(int id) {
		// Each case shows a dialog when isUseDialog is set, and otherwise a toast with only the
		// message string; unknown ids show nothing.
		switch (id) {
			case DIALOG_CANNOT_CONNECT_ID:
				if (isUseDialog) {
					createDialog(R.string.cannot_connect_title, R.string.cannot_connect_message, id).show();
				} else {
					Toast.makeText(mActivity.getApplicationContext(), R.string.cannot_connect_message, 1).show();
				}
				break;
			case DIALOG_BILLING_NOT_SUPPORTED_ID:
				if (isUseDialog) {
					createDialog(R.string.billing_not_supported_title,R.string.billing_not_supported_message, id).show();
				} else {
					Toast.makeText(mActivity.getApplicationContext(), R.string.billing_not_supported_message, 1).show();
				}
				break;
			case DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID:
				if (isUseDialog) {
					createDialog(R.string.subscriptions_not_supported_title,R.string.subscriptions_not_supported_message, id).show();
				} else {
					Toast.makeText(mActivity.getApplicationContext(), R.string.subscriptions_not_supported_message, 1).show();
				}
				break;
			case DIALOG_ALREADY_VIP:
				if (isUseDialog) {
					createDialog(R.string.already_vip_title,R.string.already_vip_message, id).show();
				} else {
					Toast.makeText(mActivity.getApplicationContext(), R.string.already_vip_message, 1).show();
				}
				break;
			default:
				break;
		}
	}
	
	private Dialog createDialog(int titleId, int messageId, final int type) {
		// The device language and region are substituted into the help URL before parsing; only
		// the learn-more button uses it.
		String helpUrl = replaceLanguageAndRegion(mActivity.getString(R.string.help_url));
		final Uri helpUri = Uri.parse(helpUrl);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(titleId).setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(messageId).setCancelable(false)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the already-VIP dialog sends a broadcast on OK; for error dialogs,
						// OK just closes.
						if (type == DIALOG_ALREADY_VIP){
							mActivity.sendBroadcast(new Intent("im.ecloud.ecalendar.update2vip_ok"));
						}
					}
				});
		// The unbraced if guards only setNegativeButton. Error dialogs get a learn-more button
		// that opens the help page; the already-VIP dialog does not.
		if (type != DIALOG_ALREADY_VIP)
		builder.setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
				mActivity.startActivity(intent);
			}
		});
		return builder.create();
	}
	
	/**
	 * Replaces the language and/or country of the device into the given string.
	 * The pattern "%lang%" will be replaced by the device's language code and
	 * the pattern "%region%" will be replaced with the device's country code.
	 * 
	 * @param str
	 *            the string to run the replacement on
	 * @return the string with the replacements
	 */
	private String replaceLanguageAndRegion(String str) {
		// Substitute language and or region if present in string
		if (str.contains("%lang%") || str.contains("%region%")) {
			// Example: with an English/US default locale, a template ending in /%lang%-%region%
			// becomes /en-us. Strings without either pattern are returned unchanged.
			Locale locale = Locale.getDefault();
			str = str.replace("%lang%", locale.getLanguage().toLowerCase());
			str = str.replace("%region%", locale.getCountry().toLowerCase());
		}
		return str;
	}
	
	/**
	 * A {@link PurchaseObserver} is used to get callbacks when Android Market
	 * sends messages to this application so that we can update the UI.
	 */
	private class DungeonsPurchaseObserver extends PurchaseObserver {
		public DungeonsPurchaseObserver(Handler handler) {
			super(mActivity, handler);
		}
		
		@Override
		public void onBillingSupported(boolean supported, String type) {
			// Null or inapp replies are ignored. A subs reply calls restoreDatabase when
			// subscriptions are supported, and shows the billing-not-supported tip when they are
			// not. Any other type shows the subscriptions-not-supported tip.
			if (type == null || type.equals("inapp")) {
				// in-app items need no handling
			} else if (type.equals("subs")) {
				if (supported) {
					restoreDatabase();
				} else {
					showTip(DIALOG_BILLING_NOT_SUPPORTED_ID);
				}
			} else {
				showTip(DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
			}
		}
		
		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload, String purchaseToken) {
			// Every state change is logged; only PURCHASED leads on to verification.
			if (developerPayload == null) {
				logProductActivity(itemId, purchaseState.toString());
			} else {
				logProductActivity(itemId,
						purchaseState + "\n\t" + developerPayload);
			}
			if (purchaseState == PurchaseState.PURCHASED) {
				PayResult mr = new PayResult(mActivity);
				mr.proId = itemId;
				// state holds the enum's ordinal, so reordering PurchaseState changes the stored
				// number.
				mr.state = purchaseState.ordinal();// 可枚举
				mr.purTime = purchaseTime;
				mr.purToken = purchaseToken;
				// With no logged-in user, the encrypted purchase goes to PersonalCenterActivity
				// with isNeedValPay set, and this activity is finished. With a user, it is
				// verified at once and the answer arrives at handler.
				if (TextUtils.isEmpty(pre.getUID())){
					Intent intent = new Intent(mActivity, PersonalCenterActivity.class);
					intent.putExtra("isNeedValPay", true);
					intent.putExtra("payStatus", mr.BeanToSecretString() );
					mActivity.startActivity(intent);
					mActivity.finish();
				} else {
					UpdateAndCheckVipUtils.getInstance(mActivity).valIsUpdareVIPOK(mActivity.getApplicationContext(), mr, GooglePayController.this.handler);
				}
				
				UtilsManager.println("购买成功...");
			}
			UtilsManager.println("=====================onPurchaseStateChange");
		}
		
		@Override
		public void onRequestPurchaseResponse(RequestPurchase request,
				ResponseCode responseCode) {
			// Purchase request outcomes are only logged; the UI does not change here.
			if (responseCode == ResponseCode.RESULT_OK) {
				logProductActivity(request.mProductId, "sending purchase request");
			} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
				logProductActivity(request.mProductId, "dismissed purchase dialog");
			} else {
				logProductActivity(request.mProductId, "request purchase returned "
						+ responseCode);
			}
		}
		
		@Override
		public void onRestoreTransactionsResponse(RestoreTransactions request,
				ResponseCode responseCode) {
			if (responseCode == ResponseCode.RESULT_OK) {
				// Mark the purchase database as initialized.
				SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
				// getPreferences is private to this activity, so the db_initialized flag is stored
				// per activity; commit writes it synchronously.
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			} else {
				UtilsManager.println("获取用户购买状态失败");
			}
		}
	}
}
