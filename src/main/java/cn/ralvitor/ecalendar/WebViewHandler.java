package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WebViewHandler
  extends Handler
{
  final WebViewActivity activity;
  
  WebViewHandler(WebViewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    // Message 1 shows the loading view, message 2 hides it, and any
    // other code is ignored.
    switch (msg.what)
    {
    default: 
      return;
    case 1: 
      this.activity.loadingView.setVisibility(View.VISIBLE);
      return;
    case 2: 
      this.activity.loadingView.setVisibility(View.INVISIBLE);
    }
  }
}
