/*
 * Forwards each click on its view by first reporting it to the GrowingIO VdsAgent and then calling
 * the activity's onButtonClick.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ImportFaceBookClickListener
  implements View.OnClickListener
{
  final ImportFaceBookBirthdayActivity activity;

  ImportFaceBookClickListener(ImportFaceBookBirthdayActivity paramImportFaceBookBirthdayActivity)
  {
    this.activity = paramImportFaceBookBirthdayActivity;
  }

  @Override
  @Instrumented
  public final void onClick(View paramView)
  {
    VdsAgent.onClick(this, paramView);
    this.activity.onButtonClick();
  }
}
