package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

final class WebViewHandler
  extends Handler
{
  final WebViewActivity activity;
  
  WebViewHandler(WebViewActivity paramWebViewActivity)
  {
    this.activity = paramWebViewActivity;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    // Message 1 shows the loading view (0 = VISIBLE), message 2 hides it (4 = INVISIBLE), and any
    // other code is ignored.
    switch (paramMessage.what)
    {
    default: 
      return;
    case 1: 
      this.activity.loadingView.setVisibility(0);
      return;
    case 2: 
      this.activity.loadingView.setVisibility(4);
    }
  }
}
