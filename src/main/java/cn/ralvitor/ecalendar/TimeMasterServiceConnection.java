/*
 * Tracks the binding to a messenger-based service. On connect it wraps the binder for sending to
 * the service and creates a messenger on uiHandler for replies; on disconnect it clears both.
 * serviceBound tells the activity whether they can be used.
 */
package cn.ralvitor.ecalendar;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

final class TimeMasterServiceConnection
  implements ServiceConnection
{
  final TimeMasterActivity timeMaster;
  
  TimeMasterServiceConnection(TimeMasterActivity timeMaster)
  {
    this.timeMaster = timeMaster;
  }
  
  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder iBinder)
  {
    this.timeMaster.serviceMessenger = new Messenger(iBinder);
    this.timeMaster.clientMessenger = new Messenger(this.timeMaster.uiHandler);
    this.timeMaster.serviceBound = true;
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName componentName)
  {
    this.timeMaster.serviceMessenger = null;
    this.timeMaster.clientMessenger = null;
    this.timeMaster.serviceBound = false;
  }
}
