/*
 * A four-option menu dialog without the platform background. Each option button gets its own
 * MenuOptionListener built with this dialog and a position from 1 to 4. The package-visible
 * listener field starts null. Touches that no button handles dismiss the dialog.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.R;

public final class MenuDialog
  extends Dialog
{
  private boolean cancelable = true;
  private Context context;
  MenuActionListener listener = null;
  private Button option1Button;
  private Button option2Button;
  private Button option3Button;
  private Button option4Button;
  private LinearLayout rootLayout;
  
  public MenuDialog(Context context)
  {
    super(context, R.style.no_background_dialog);
    this.context = context;
    this.rootLayout = ((LinearLayout)LayoutInflater.from(context).inflate(R.layout.notice_data_dialog_new, null));
    this.option1Button = ((Button)this.rootLayout.findViewById(R.id.menu_dialog_option1));
    this.option2Button = ((Button)this.rootLayout.findViewById(R.id.menu_dialog_option2));
    this.option3Button = ((Button)this.rootLayout.findViewById(R.id.menu_dialog_option3));
    this.option4Button = ((Button)this.rootLayout.findViewById(R.id.menu_dialog_option4));
    // The positions 1 to 4 match the numeric suffixes of the option view ids.
    this.option1Button.setOnClickListener(new MenuOptionListener(this, 1));
    this.option2Button.setOnClickListener(new MenuOptionListener(this, 2));
    this.option3Button.setOnClickListener(new MenuOptionListener(this, 3));
    this.option4Button.setOnClickListener(new MenuOptionListener(this, 4));
    DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
    // Full display width, with the height wrapping the buttons.
    setContentView(this.rootLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
  }
  
  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    // Dialog.onTouchEvent receives only touches no view consumed, such as taps outside the window;
    // cancelable is always true in this class, so those touches close the menu.
    if (this.cancelable) {
      dismiss();
    }
    return super.onTouchEvent(event);
  }
}
