/*
 * When its action fires, opens WebViewActivity on the help page, with the current
 * CalendarUtils.country appended as the country query value and the help_title string as the
 * title.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.settings.skin.ActionCallback;
import im.ecloud.ecalendar.R;

final class MySecretaryHelpListener
  implements ActionCallback
{
  final MySecretaryActivity activity;

  MySecretaryHelpListener(MySecretaryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAction()
  {
    WebViewActivity.start(this.activity, "http://app-help.example/help.html?country=" + CalendarUtils.country, this.activity.getString(R.string.help_title));
  }
}
