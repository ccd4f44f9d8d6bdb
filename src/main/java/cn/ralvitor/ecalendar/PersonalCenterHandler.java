/*
 * Applies profile updates to the personal center on the handler's thread. Codes 1 and 9 set the
 * avatar from the static URL or the placeholder, 0 shows the nickname, and 10 shows the bitmap
 * left by AvatarLoadThread. Messages arriving once the activity is finishing are dropped.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class PersonalCenterHandler
  extends Handler
{
  final PersonalCenterActivity center;
  
  PersonalCenterHandler(PersonalCenterActivity center)
  {
    this.center = center;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    if (this.center.isFinishing()) {
      return;
    }
    switch (msg.what)
    {
    default: 
      return;
    case 1: 
      if (!TextUtils.isEmpty(PersonalCenterActivity.avatarUrl))
      {
        this.center.avatarImage.loadImage(PersonalCenterActivity.avatarUrl, R.drawable.avatar_placeholder);
        return;
      }
      this.center.avatarImage.setImageResource(R.drawable.avatar_placeholder);
      return;
    case 9: 
      this.center.avatarImage.setImageResource(R.drawable.avatar_placeholder);
      return;
    case 0: 
      // Names over 19 characters become their first 18 plus "..", so 25 characters shrink to 20;
      // the static field itself is overwritten.
      if (PersonalCenterActivity.userName.length() > 19) {
        PersonalCenterActivity.userName = PersonalCenterActivity.userName.substring(0, 18) + "..";
      }
      this.center.nicknameText.setText(PersonalCenterActivity.userName);
      return;
    case 10: 
      // The loader may have left null; the current image is then kept.
      if (this.center.avatarBitmap != null) {
        this.center.avatarImage.setImageBitmap(this.center.avatarBitmap);
      }
    }
  }
}
