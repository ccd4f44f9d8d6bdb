/*
 * Fills a horizontal LinearLayout with contact avatar views, clearing it first so each call
 * replaces what was shown. The two addAvatars overloads share fillAvatars and differ only in
 * avatar size, spacing and optional dimming. addContactAvatars shows up to four contacts and then
 * always appends a "+" badge. In every variant the first avatar has no left margin and each later
 * view is spaced by the margin.
 */
package cn.ralvitor.ecalendar.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

import java.util.List;

public final class AvatarRow {
   /**
    * Uses 30dp avatars with a 30dp gap and no dimming.
    */
   public static void addAvatars(Context context, LinearLayout layout, List<ContactBean> contactList, int maxCount) {
      fillAvatars(context, layout, contactList, maxCount, false, 30, 30);
   }

   /**
    * Uses 24dp avatars with a 6dp gap; when dim is true, each view, the badge included, is drawn
    * at half alpha.
    */
   public static void addAvatars(Context context, LinearLayout layout, List<ContactBean> contactList, int maxCount, boolean dim) {
      fillAvatars(context, layout, contactList, maxCount, dim, 24, 6);
   }

   // Shows at most maxCount avatars, followed by a "+N" badge for the remaining contacts.
   private static void fillAvatars(Context context, LinearLayout layout, List<ContactBean> contactList, int maxCount, boolean dim, int sizeDp, int marginDp) {
      int count = contactList.size();
      // Old children are removed first, so calling this again on the same layout replaces the row
      // rather than appending to it.
      layout.removeAllViews();
      int size = CalendarUtils.dipToPx(context, (float)sizeDp);
      int margin = CalendarUtils.dipToPx(context, (float)marginDp);

      int index;
      for(index = 0; index < count; ++index) {
         LinearLayout.LayoutParams params;
         View avatarView;
         // Example: five contacts with maxCount 3 give avatars for indices 0 to 2, then index 3
         // adds a "+2" badge and returns, so index 4 is never visited. With maxCount 0 the badge
         // is the only child, but it still has a left margin.
         if(index < maxCount) {
            avatarView = LocaleUtils.createAvatarView(index, context, contactList.get(index));
            params = new LinearLayout.LayoutParams(size, size);
            if(index == 0) {
               params.setMargins(0, 0, 0, 0);
            } else {
               params.setMargins(margin, 0, 0, 0);
            }

            avatarView.setLayoutParams(params);
            if(dim) {
               com.nineoldandroids.view.ViewHelper.setAlpha(avatarView, 0.5F);
            }

            layout.addView(avatarView);
         } else {
            AvatarView avatar = new AvatarView(context);
            avatar.setAvatarText("+" + (contactList.size() - maxCount));
            params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, 0, 0);
            avatar.setLayoutParams(params);
            if(dim) {
               com.nineoldandroids.view.ViewHelper.setAlpha(avatar, 0.5F);
            }

            layout.addView(avatar);
            // Returning here ensures only one badge is added, however many contacts are left.
            return;
         }
      }

   }

   /**
    * Always passes 1 as the first argument to createAvatarView, where fillAvatars passes the loop
    * index.
    */
   public static void addContactAvatars(Context context, LinearLayout layout, List<ContactBean> contactList) {
      layout.removeAllViews();
      int count = contactList.size();
      int size = CalendarUtils.dipToPx(context, 24.0F);
      int margin = CalendarUtils.dipToPx(context, 10.0F);

      int index;
      View avatarView;
      LinearLayout.LayoutParams params;
      // Stops at whichever comes first, the end of the list or four avatars.
      for(index = 0; index < count && index < 4; ++index) {
         avatarView = LocaleUtils.createAvatarView(1, context, contactList.get(index));
         params = new LinearLayout.LayoutParams(size, size);
         if(index == 0) {
            params.setMargins(0, 0, 0, 0);
         } else {
            params.setMargins(margin, 0, 0, 0);
         }

         avatarView.setLayoutParams(params);
         layout.addView(avatarView);
      }

      // The "+" badge is added even for an empty list; it then stands alone but keeps its 10dp
      // left margin.
      AvatarView avatar = new AvatarView(context);
      avatar.setAvatarText("+");
      params = new LinearLayout.LayoutParams(size, size);
      params.setMargins(margin, 0, 0, 0);
      avatar.setLayoutParams(params);
      layout.addView(avatar);
   }
}
