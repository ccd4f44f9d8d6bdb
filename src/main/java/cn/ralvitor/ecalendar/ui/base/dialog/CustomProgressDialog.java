/*
 * A progress dialog without the platform background that shows a title, a message, and either an
 * indeterminate bar or a determinate bar. The constructor hides the determinate bar.
 * setMaxProgress switches to the determinate bar, showIndeterminate switches back, and setProgress
 * moves only the determinate bar. The back key cannot close it while it is showing.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import im.ecloud.ecalendar.R;

public final class CustomProgressDialog
  extends Dialog
{
  private TextView messageView;
  private ProgressBar progressBar;
  private LinearLayout rootLayout;
  private TextView titleView;
  private Context context;
  private boolean cancelable = false;
  private View.OnClickListener cancelListener = new ProgressCancelListener(this);
  private ProgressBar indeterminateBar;
  
  public CustomProgressDialog(Context paramContext)
  {
    super(paramContext, R.style.no_background_dialog);
    this.context = paramContext;
    this.rootLayout = ((LinearLayout)LayoutInflater.from(paramContext).inflate(R.layout.custom_progress_dialog, null));
    this.titleView = ((TextView)this.rootLayout.findViewById(R.id.dialog_title_text));
    this.messageView = ((TextView)this.rootLayout.findViewById(R.id.dialog_message_text));
    this.titleView.setText(paramContext.getResources().getString(R.string.dialog_note_title));
    this.messageView.setText("");
    this.progressBar = ((ProgressBar)this.rootLayout.findViewById(R.id.dialog_progress_bar));
    this.indeterminateBar = ((ProgressBar)this.rootLayout.findViewById(R.id.dialog_indeterminate_bar));
    // 8 is View.GONE; the determinate bar stays hidden until setMaxProgress makes it visible.
    this.progressBar.setVisibility(8);
    new DisplayMetrics();
    DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
    // Full display width with -2 (WRAP_CONTENT) height, so the dialog spans the screen width.
    this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, -2));
    setContentView(this.rootLayout);
  }
  
  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // swallow the back key while the dialog is showing
    if ((paramInt == 4) && (paramKeyEvent.getAction() == 0) && isShowing()) {
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  /**
   * Call this before setProgress: it shows the determinate bar, hides the indeterminate one and
   * sets the upper bound.
   */
  public final void setMaxProgress(int paramInt)
  {
    this.progressBar.setVisibility(0);
    this.indeterminateBar.setVisibility(8);
    this.progressBar.setMax(paramInt);
  }
  
  public final void setMessage(String paramString)
  {
    // A null message leaves the current text in place.
    if (paramString != null) {
      this.messageView.setText(paramString);
    }
  }
  
  public final void setProgress(int paramInt)
  {
    this.progressBar.setProgress(paramInt);
  }
  
  @Override
  public final void setTitle(int paramInt)
  {
    this.titleView.setText(this.context.getResources().getString(paramInt));
  }
  
  @Override
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // cancelable starts false, so touches that no view handles leave the dialog open.
    if (this.cancelable) {
      dismiss();
    }
    return super.onTouchEvent(paramMotionEvent);
  }
  
  public final void showIndeterminate()
  {
    this.progressBar.setVisibility(8);
    this.indeterminateBar.setVisibility(0);
  }
}
