/*
 * Purchase screen with three buy buttons that share one click listener, backed by a
 * BillingService, a BillingMonitor and a PurchaseObserver. onCreate builds these objects in order
 * and registers the observer with ResponseHandler. If subscription billing is not supported, it
 * shows dialog 3. onStart and onStop register and unregister the observer, and onDestroy releases
 * the monitor and unbinds the service. Dialogs come from onCreateDialog, which gives none while
 * the account token is empty. queryPurchases asks the service to restore transactions under the
 * same token check. A small logging helper writes "title: text" lines through CalendarUtils.
 */
package cn.ralvitor.ecalendar.tools.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.Locale;

import org.json.JSONObject;

public class UpdateActivity extends EFragmentActivity{
  private PurchaseObserver purchaseObserver;
  /**
   * Plain Handler created in onCreate and handed to the PurchaseObserver; it is separate from
   * uiHandler below.
   */
  private Handler handler;

  BillingService billingService;
  private BillingMonitor billingMonitor;
  ProgressDialog progressDialog;
  
  SyncManager syncManager;
  JSONObject jsonData = null;
  Button buttonFirst,buttonSecond,buttonThird;
  /** Click listener for the buy buttons. */
  private View.OnClickListener clickListener = new UpdateClickListener(this);
  
  Handler uiHandler = new UpdateHandler(this);
  
  /**
   * Builds a non-cancelable warning alert from the title and message resources. Its OK button is
   * tied to dialogId through PositiveDialogListener, so the same id decides what happens on
   * confirm.
   */
  private Dialog createDialog(int titleId, int messageId, int dialogId) {
      // The help URL comes from a string resource, with any %lang% and %region% tokens filled in
      // from the device locale before it is parsed.
      String helpUrl = replaceLocaleTokens(getString(2131493571)); 
      final Uri helpUri = Uri.parse(helpUrl);

      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(titleId)
             .setIcon(android.R.drawable.stat_sys_warning)
             .setMessage(messageId)
             .setCancelable(false)
             .setPositiveButton(android.R.string.ok, new PositiveDialogListener(this,dialogId));
      // every dialog except 4 gets a second button that opens the localized URL
      if (dialogId != 4) {
      	builder.setNegativeButton(2131493570, new NegativeDialogListener(this,helpUri));
      }

      return builder.create();
  }
    
  @Override
  protected Dialog onCreateDialog(int id) {
	  // An empty account token means no dialog of any id is built; Activity.showDialog then has
	  // nothing to display. syncManager is assigned in onCreate before showDialog(3), so it is set
	  // on that path.
	  if("".equals(syncManager.getAccountToken()))
		  return null;
    
    Dialog dialog;
    // Each known id maps to its own title and message resource pair and passes the same id on to
    // createDialog. Any other id yields null.
    switch (id) {
  	  case 4:
  		  dialog = createDialog(
     		2131493572,
     		2131493573,
     		4);
  		  break;
  	  case 1:
  		  dialog = createDialog(
     		2131493568,
     		2131493569,
     		1);
  		  break;
  	  case 3: 
  		dialog = createDialog(
     		2131493566,
     		2131493567,
     		3);
        break;
  	  case 2: 
  		  dialog = createDialog(
     		2131493564,
     		2131493565,
     		2);
         break;
      default:
        dialog = null;
    }
    return dialog;
  }
  


  @Override
  protected void onDestroy() {
    super.onDestroy();
    billingMonitor.release();
    billingService.unbind();
  }
    
  /**
   * Replaces the language and/or country of the device into the given URL.
   * 
   * @param url the URL containing %lang% and/or %region% tokens
   * @return the url with lang/region tokens replaced
   */
  private String replaceLocaleTokens(String url) {
      // Replacement runs only when at least one token is present. For example,
      // ".../%lang%/%region%/" under an en_US locale becomes ".../en/us/". A locale with no
      // country replaces %region% with an empty string.
      if (url.contains("%lang%") || url.contains("%region%")) {
          Locale locale = Locale.getDefault();
          url = url.replace("%lang%", locale.getLanguage().toLowerCase());
          url = url.replace("%region%", locale.getCountry().toLowerCase());
      }
      return url;
  }

  /**
   * Appends a short string representation of the given SpannableStringBuilder
   * to the log.
   * @param ssb the message to be logged
   */
  private void logMessage(CharSequence ssb) {
      // The text is copied and given a trailing newline. toString keeps only the characters, so
      // CalendarUtils.log receives plain text without span styling.
      SpannableStringBuilder ssb2b = new SpannableStringBuilder(ssb);
      ssb2b.append('\n');
      CalendarUtils.log(ssb2b.toString());
  }
  
  final void logBoldEntry(String title, String text) {
      SpannableStringBuilder ssb = new SpannableStringBuilder();
      // The title passes through Html.fromHtml, so any markup inside the title is interpreted; the
      // text part is appended as-is.
      ssb.append(Html.fromHtml("<b>" + title + "</b>: "));
      ssb.append(text);
      logMessage(ssb);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) 
  {
	  super.onActivityResult(requestCode, resultCode, data);
  }
 
  final void queryPurchases() {
	  // Restoring transactions happens only when the account token is non-empty, the same test
	  // onCreateDialog uses.
	  if(!"".equals(syncManager.getAccountToken()))
		  billingService.restoreTransactions();
  }
  
  /**
   * All three buttons share clickListener, which receives this activity and must tell the buttons
   * apart by the view it is given. findViewById must run after setContentView, which is why
   * onCreate calls this after the layout is set.
   */
  private void bindButtons(){
	  buttonFirst = (Button)findViewById(R.id.buy_item_button_01);
	  buttonSecond = (Button)findViewById(R.id.buy_item_button_02);
	  buttonThird = (Button)findViewById(R.id.buy_item_button_03);
	  buttonFirst.setOnClickListener(clickListener);
	  buttonSecond.setOnClickListener(clickListener);
	  buttonThird.setOnClickListener(clickListener);
  }
  
  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.widget_monthwidget4x4);
    syncManager = SyncManager.getInstance(this);
    // Order matters here: the observer needs the handler, and the service gets its context before
    // the monitor and buttons are set up. Registration and the billing-support check come last.
    handler = new Handler();
    purchaseObserver = new PurchaseObserver(this, handler);
    billingService = new BillingService();
    billingService.setContext(this);
    billingMonitor = new BillingMonitor(this);
    bindButtons();
    ResponseHandler.register(purchaseObserver);

    // When "subs" billing is not reported as supported, dialog 3 is shown. Its content comes from
    // the resource pair in onCreateDialog, and it only appears if the account token is non-empty.
    if (!billingService.checkBillingSupported("subs")) {
      showDialog(3);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The observer is registered here as well as in onCreate, so it is registered again each time
    // the activity returns to the foreground. This call pairs with the unregister in onStop.
    ResponseHandler.register(purchaseObserver);
  }

  @Override
  protected void onStop() {
    super.onStop();
    ResponseHandler.unregister(purchaseObserver);
  }

	public boolean isAdEnabled() {
		return false;
	};
}
