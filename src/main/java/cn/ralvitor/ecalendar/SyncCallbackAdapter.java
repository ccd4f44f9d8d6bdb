/*
 * Callback passed to RemoteDataManager.load after a successful sync. Every method is empty, so the
 * load's start, finish, success and failure are all ignored.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.net.api.DataCallback;

final class SyncCallbackAdapter
  implements DataCallback
{
  final TimeMasterSyncHandler handler;
  
  SyncCallbackAdapter(TimeMasterSyncHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public final void onStart() {}
  
  @Override
  public final void onFinish() {}
  
  @Override
  public final void onSuccess(Object result) {}
  
  @Override
  public final void onFail() {}
}
