/*
 * A title-and-message dialog with up to two buttons, drawn without the platform background at full
 * display width. Both buttons start hidden. Each setPositiveButton or setNegativeButton call shows
 * its button, stores the caller's listener in a package-visible field and routes clicks through
 * one shared DialogButtonListener built with this dialog. Touches that no view handles dismiss it
 * unless disableCancel was called.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

public final class MessageDialog
  extends Dialog
{
  private boolean cancelable = true;
  /**
   * One instance is shared by both buttons and is created with this dialog, whose button and
   * listener fields are package-visible.
   */
  private View.OnClickListener buttonClickListener = new DialogButtonListener(this);
  private Context context;
  private TextView messageView;
  Button negativeButton;
  View.OnClickListener negativeListener = null;
  Button positiveButton;
  View.OnClickListener positiveListener = null;
  protected RelativeLayout rootView;
  private TextView titleView;
  
  public MessageDialog(Context context)
  {
    super(context, R.style.no_background_dialog);
    this.context = context;
    this.rootView = ((RelativeLayout)LayoutInflater.from(context).inflate(R.layout.dialog_custom, null));
    this.titleView = ((TextView)this.rootView.findViewById(R.id.message_dialog_title));
    this.messageView = ((TextView)this.rootView.findViewById(R.id.dialog_message_text));
    this.positiveButton = ((Button)this.rootView.findViewById(R.id.dialog_positive_button));
    this.negativeButton = ((Button)this.rootView.findViewById(R.id.dialog_negative_button));
    // A button stays hidden unless its setter runs, so a dialog with no setters shows no buttons.
    this.positiveButton.setVisibility(View.GONE);
    this.negativeButton.setVisibility(View.GONE);
    DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.rootView.setLayoutParams(layoutParams);
    setContentView(this.rootView);
  }
  
  public final void disableCancel()
  {
    this.cancelable = false;
  }
  
  /**
   * Resource ids go through Resources.getString, which throws NotFoundException for an unknown id.
   */
  public final void setMessage(int messageId)
  {
    this.messageView.setText(this.context.getResources().getString(messageId));
  }
  
  public final void setMessage(String message)
  {
    // Null leaves the current message unchanged.
    if (message != null) {
      this.messageView.setText(message);
    }
  }
  
  public final void setNegativeButton(int textId, View.OnClickListener onClickListener)
  {
    setNegativeButton(this.context.getResources().getString(textId), onClickListener);
  }
  
  public final void setNegativeButton(String text, View.OnClickListener negativeListener)
  {
    this.negativeListener = negativeListener;
    this.negativeButton.setVisibility(View.VISIBLE);
    // Null or empty text becomes an empty label, yet the button is still shown, and the listener
    // is stored even when it is null.
    this.negativeButton.setText(TextUtils.isEmpty(text) ? "" : text);
    this.negativeButton.setOnClickListener(this.buttonClickListener);
  }
  
  public final void setPositiveButton(int textId, View.OnClickListener onClickListener)
  {
    setPositiveButton(this.context.getResources().getString(textId), onClickListener);
  }
  
  public final void setPositiveButton(String text, View.OnClickListener positiveListener)
  {
    this.positiveListener = positiveListener;
    this.positiveButton.setVisibility(View.VISIBLE);
    this.positiveButton.setText(TextUtils.isEmpty(text) ? "" : text);
    this.positiveButton.setOnClickListener(this.buttonClickListener);
  }
  
  @Override
  public final void setTitle(int titleId)
  {
    this.titleView.setText(this.context.getResources().getString(titleId));
  }
  
  /** Sets the title text; null or empty text keeps the current title. */
  @Override
  public final void setTitle(CharSequence title)
  {
    setTitleText(title == null ? null : title.toString());
  }

  /** Same as {@link #setMessage(String)}. */
  public final void setMessageText(String message)
  {
    setMessage(message);
  }

  public final void setTitleText(String title)
  {
    // Null or empty titles are ignored, so a title cannot be cleared through this method.
    if (!TextUtils.isEmpty(title)) {
      this.titleView.setText(title);
    }
  }
  
  @Override
  public final void show()
  {
    super.show();
  }
  
  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    // After disableCancel, stray touches no longer dismiss the dialog; the back key is not handled
    // here.
    if (this.cancelable) {
      dismiss();
    }
    return super.onTouchEvent(event);
  }
}
