/*
 * Loads the avatar bitmap for the current uid off the UI thread, stores it on the activity, then
 * sends message 10 so the handler can display it.
 */
package cn.ralvitor.ecalendar;

final class AvatarLoadThread
  extends Thread
{
  final PersonalCenterActivity center;
  
  AvatarLoadThread(PersonalCenterActivity center)
  {
    this.center = center;
  }
  
  @Override
  public final void run()
  {
    this.center.avatarBitmap = this.center.avatarLoader.loadBitmap(PersonalCenterActivity.avatarUrl, this.center.syncManager.getUid());
    this.center.handler.sendEmptyMessage(10);
  }
}
