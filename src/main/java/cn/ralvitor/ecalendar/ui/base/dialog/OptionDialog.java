/*
 * A dialog with positive and negative buttons and a tappable row that flips a boolean option
 * stored in AppSettings. This class never sets the row's check-box icon itself: each change posts
 * message 1000 to OptionDialogHandler, which reads the stored flag and picks the icon. The
 * constructor posts the same message, so the icon shows the saved value once the looper handles
 * it. Button clicks run the caller's listener, if one is set, and then dismiss.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.R;

import cn.ralvitor.ecalendar.common.AppSettings;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public final class OptionDialog
  extends Dialog
  implements View.OnClickListener
{
  private Activity activity;
  private LinearLayout buttonBar;
  ImageView iconView;
  private View.OnClickListener negativeListener = null;
  private Button negativeButton;
  /**
   * Built with no Looper argument, so it runs on the looper of the thread that creates the dialog.
   */
  Handler handler = new OptionDialogHandler(this);
  private View.OnClickListener positiveListener = null;
  private Button positiveButton;
  private LinearLayout rootLayout;
  AppSettings settings;
  private LinearLayout toggleLayout;
  
  public OptionDialog(Activity activity)
  {
    super(activity, R.style.no_background_dialog);
    this.activity = activity;
    this.rootLayout = ((LinearLayout)LayoutInflater.from(activity).inflate(R.layout.dialog_amber, null));
    this.positiveButton = ((Button)this.rootLayout.findViewById(R.id.option_dialog_positive));
    this.negativeButton = ((Button)this.rootLayout.findViewById(R.id.option_dialog_negative));
    this.buttonBar = ((LinearLayout)this.rootLayout.findViewById(R.id.option_dialog_button_bar));
    this.toggleLayout = ((LinearLayout)this.rootLayout.findViewById(R.id.option_dialog_toggle_layout));
    this.toggleLayout.setOnClickListener(this);
    this.iconView = ((ImageView)this.rootLayout.findViewById(R.id.option_dialog_icon));
    this.settings = AppSettings.getInstance(this.activity.getApplicationContext());
    this.handler.sendEmptyMessage(1000);
    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
    // The dialog spans the full display width; height wraps content.
    this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Touches outside the dialog window cancel it.
    setCanceledOnTouchOutside(true);
    setContentView(this.rootLayout);
  }
  
  public final void hideButtonBar()
  {
    this.buttonBar.setVisibility(View.GONE);
  }
  
  @Override
  @Instrumented
  public final void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    // Positive and negative clicks call the stored listener when it is present, then dismiss even
    // when it is null.
    if (view == this.positiveButton)
    {
      if (this.positiveListener != null) {
        this.positiveListener.onClick(view);
      }
      dismiss();
    }
    else if (view == this.negativeButton)
    {
      if (this.negativeListener != null) {
        this.negativeListener.onClick(view);
      }
      dismiss();
    }
    else if (view == this.toggleLayout)
    {
      // The flag is written first and the refresh is posted after it, so the handler reads the new
      // value when it runs.
      this.settings.setOptionChecked(!this.settings.isOptionChecked());
      this.handler.sendEmptyMessage(1000);
    }
  }
  
  public final void setNegativeButton(String text, View.OnClickListener negativeListener)
  {
    this.negativeListener = negativeListener;
    // Empty or null text keeps the label from the layout. Until a setter runs, the button has no
    // click listener from this class, so taps on it do nothing here.
    if (!TextUtils.isEmpty(text)) {
      this.negativeButton.setText(text);
    }
    this.negativeButton.setOnClickListener(this);
  }
  
  public final void setPositiveButton(String text, View.OnClickListener positiveListener)
  {
    this.positiveListener = positiveListener;
    if (!TextUtils.isEmpty(text)) {
      this.positiveButton.setText(text);
    }
    this.positiveButton.setOnClickListener(this);
  }
}
