/*
 * A single-field input dialog whose text goes to an InputCallback. InputConfirmListener and
 * InputCancelListener handle the confirm and cancel clicks, reading the package-visible
 * inputField, callback, allowEmpty and context fields. setCallback must be called before the user
 * confirms non-empty input. show displays the dialog and then raises the soft keyboard through
 * ShowKeyboardTask.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

import cn.ralvitor.ecalendar.common.StoragePaths;

import java.util.Timer;
import java.util.TimerTask;

public final class InputDialog
  extends Dialog
{
  /**
   * When true, confirming an empty field neither reports an error nor closes the dialog.
   */
  boolean allowEmpty = false;
  InputCallback callback;
  private Button cancelButton;
  private Button confirmButton;
  Context context;
  EditText inputField;
  private LinearLayout rootLayout;
  private TextView titleView;
  
  public InputDialog(Context context)
  {
    super(context, R.style.no_background_dialog);
    this.context = context;
    this.rootLayout = ((LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.alarmsetting_dialog1, null));
    this.titleView = ((TextView)this.rootLayout.findViewById(R.id.dialog_title_text));
    // The title and the confirm button take their color from StoragePaths.textColor at
    // construction time.
    this.titleView.setTextColor(StoragePaths.textColor);
    this.inputField = ((EditText)this.rootLayout.findViewById(R.id.input_dialog_field));
    // The keyboard offers digits.
    this.inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
    this.confirmButton = ((Button)this.rootLayout.findViewById(R.id.dialog_positive_button));
    this.confirmButton.setTextColor(StoragePaths.textColor);
    this.cancelButton = ((Button)this.rootLayout.findViewById(R.id.dialog_cancel_button));
    this.confirmButton.setOnClickListener(new InputConfirmListener(this));
    this.cancelButton.setOnClickListener(new InputCancelListener(this));
    DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
    // The content is as wide as the display and as tall as its children.
    setContentView(this.rootLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
  }
  
  public final void setCallback(InputCallback callback)
  {
    this.callback = callback;
  }
  
  public final void setTitleText(String title)
  {
    this.titleView.setText(title);
  }
  
  @Override
  public final void show()
  {
    super.show();
    // The keyboard request is delayed 100 ms and runs on the Timer's own thread, not the UI
    // thread. Each show starts a new Timer, which is cancelled once the task has run.
    final Timer timer = new Timer();
    final TimerTask keyboardTask = new ShowKeyboardTask(this);
    // The wrapper cancels the Timer in finally, so the timer's background thread ends after this
    // single run even if the keyboard request throws.
    timer.schedule(new TimerTask()
    {
      @Override
      public void run()
      {
        try
        {
          keyboardTask.run();
        }
        finally
        {
          timer.cancel();
        }
      }
    }, 100L);
  }
}
