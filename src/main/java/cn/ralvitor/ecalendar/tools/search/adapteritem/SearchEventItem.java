/*
 * Builds or reuses the search-result row for a calendar event. A new row is inflated and its views
 * are cached in a holder kept as the view's tag; a reused row reads that holder back. The row then
 * shows a waiting marker, the creator, the title and the time. For events with sub_catId 1000 it
 * also shows a tappable address, and it shows a late button that sends mail or SMS until the start
 * day has passed. Up to six contact slots are filled from the bean. Each call overwrites the
 * activity, image loader and popup fields, and click listeners read those fields only when they
 * fire.
 */
package cn.ralvitor.ecalendar.tools.search.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.myday.MydayContactPopUp;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *事项item
 */
public class SearchEventItem extends SearchCatBaseListItem{

	/**
	 * Replaced on each call that has at least one contact; contact click listeners read this field
	 * at click time, so they use the most recently created popup.
	 */
	private MydayContactPopUp mPopup;
	private ImageLoader2 mImageLoader;
	private Activity mActivity;

	/**
	 * ctx is cast to Activity without a check, so callers must pass an Activity.
	 */
	@Override
	public View generateItemView(Context ctx, final EcalendarLightBean bean,
			BaseAdapter adapter, ImageLoader2 imageloader, View convertView,
			boolean mIsFling) {
		mImageLoader = imageloader;
		mActivity  = (Activity) ctx;
		if (convertView == null) {
			holder = new SearchCatListItem.Holder();
			convertView = ((Activity) ctx).getLayoutInflater().inflate(
					R.layout.search_item_event, null);
			// 等待中标记
			holder.layout_wait = (LinearLayout) convertView
					.findViewById(R.id.layout_wait);
			// 背景
			holder.ll_bg = (RelativeLayout) convertView.findViewById(R.id.ll_bg);
			// 时间
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_myday_item_common_time);
			// 标题
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.textView_title);
			// 闹钟标记
			holder.ll_ringArea = (LinearLayout) convertView
					.findViewById(R.id.ll_myday_item_common_ring);
			// 事项类型
			holder.iv_type = (ImageViewCustom) convertView.findViewById(R.id.iv_type);
			// 谁创建的
			holder.tv_creater = (TextView) convertView
					.findViewById(R.id.textView_creater);
			// 地点
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.textView_address);
			// 迟到了
			holder.btn_late = (Button) convertView
					.findViewById(R.id.btn_myday_item_common_late);

			// Six contact slots are fixed here; the binding loop below never goes past index 5.
			holder.contact[0] = (LinearLayout) convertView
					.findViewById(R.id.contact0);
			holder.contact[1] = (LinearLayout) convertView
					.findViewById(R.id.contact1);
			holder.contact[2] = (LinearLayout) convertView
					.findViewById(R.id.contact2);
			holder.contact[3] = (LinearLayout) convertView
					.findViewById(R.id.contact3);
			holder.contact[4] = (LinearLayout) convertView
					.findViewById(R.id.contact4);
			holder.contact[5] = (LinearLayout) convertView
					.findViewById(R.id.contact5);

			holder.contact_img[0] = (ImageViewCustom) convertView
					.findViewById(R.id.contact_img0);
			holder.contact_img[1] = (ImageViewCustom) convertView
					.findViewById(R.id.contact_img1);
			holder.contact_img[2] = (ImageViewCustom) convertView
					.findViewById(R.id.contact_img2);
			holder.contact_img[3] = (ImageViewCustom) convertView
					.findViewById(R.id.contact_img3);
			holder.contact_img[4] = (ImageViewCustom) convertView
					.findViewById(R.id.contact_img4);
			holder.contact_img[5] = (ImageViewCustom) convertView
					.findViewById(R.id.contact_img5);

			holder.contact_name[0] = (TextView) convertView
					.findViewById(R.id.contact_name0);
			holder.contact_name[1] = (TextView) convertView
					.findViewById(R.id.contact_name1);
			holder.contact_name[2] = (TextView) convertView
					.findViewById(R.id.contact_name2);
			holder.contact_name[3] = (TextView) convertView
					.findViewById(R.id.contact_name3);
			holder.contact_name[4] = (TextView) convertView
					.findViewById(R.id.contact_name4);
			holder.contact_name[5] = (TextView) convertView
					.findViewById(R.id.contact_name5);
			convertView.setTag(holder);
		}else{
            holder = (SearchCatListItem.Holder) convertView.getTag();
        }

		// 设置等待状态
		holder.layout_wait.setVisibility(bean.isWaiting ? View.VISIBLE
				: View.GONE);
		// 设置创建人
		if (!TextUtils.isEmpty(bean.createrNick)) {
			// The youchuanjian string is a format pattern that takes the creator nickname as its
			// argument.
			String f = ctx.getResources().getString(R.string.youchuanjian);
			holder.tv_creater.setText(String.format(f, bean.createrNick));
			holder.tv_creater.setVisibility(View.VISIBLE);
		} else {
			holder.tv_creater.setVisibility(View.GONE);
		}
		// 事项标题
		holder.tv_title.setVisibility(TextUtils.isEmpty(bean.title) ? View.GONE : View.VISIBLE);
		holder.tv_title.setText(bean.title);
		// Only sub_catId 1000 shows an address; the branch below hides it again when the address
		// is empty.
		holder.tv_address
		.setVisibility(bean.sub_catId == 1000 ? View.VISIBLE: View.GONE);
		int colorFont;
		int colorBg;
		if (bean.sub_catId == 1000) {
			holder.tv_address.setVisibility(TextUtils.isEmpty(bean.address) ? View.GONE : View.VISIBLE); 
			holder.tv_address.setText(bean.address);
			holder.tv_address.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
		
					// Reads the "place" object from bean.data. Coordinates default to 0 and the
					// address defaults to empty. A parse error only prints a trace and keeps the
					// values read so far; for example, a non-numeric x leaves x, y and the address
					// at 0, 0 and "".
					String address = "";
					Double x = 0D;
					Double y = 0D;
					try {
						JSONObject json = new JSONObject(bean.data);
						if (json.has("place")) {
							JSONObject place = json.getJSONObject("place");
							x = place.has("x") ? Double.parseDouble(place
									.getString("x")) : 0;
							y = place.has("y") ? Double.parseDouble(place
									.getString("y")) : 0;
							address = place.has("address") ? place
									.getString("address") : "";
							String address1 = place.has("address1") ? place
									.getString("address1") : "";
							// address1 is appended unless it is exactly "()".
							if (!address1.equals("()")) {
								address += address1;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					try {
						
						// The geo URI puts y before x, so x=116.4 and y=39.9 give
						// "geo:39.9,116.4?q=" followed by the encoded address.
						String urigeo = "geo:" + y + "," + x +"?q="+ Uri.encode(address);
						Intent it = new Intent(Intent.ACTION_VIEW, Uri
								.parse(urigeo));
						mActivity.startActivity(it);
					} catch (Exception err) {
						// When no app handles the geo URI, a map web page is opened instead. It
						// searches the address text when both coordinates are 0; otherwise it
						// queries the coordinates in x,y order.
						err.printStackTrace();
						try {
							if (x == 0 && y == 0) {
								Uri uri2 = Uri
										.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
												+ Uri.encode(address));
								Intent it = new Intent(Intent.ACTION_VIEW,
										uri2);
								mActivity.startActivity(it);
							} else {
								Uri uri2 = Uri
										.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
												+ x + "," + y);
								Intent it = new Intent(Intent.ACTION_VIEW,
										uri2);
								mActivity.startActivity(it);
							}
						} catch (Exception e) {
							// Reached only when the web fallback also fails to start.
							UtilsManager.Toast(mActivity,
									R.string.msg_no_map_browser);
							e.printStackTrace();
						}
					}
				}
			});
			// A user-calendar colour string gives an opaque text colour (alpha "FF") and a
			// translucent background (alpha "44"). Without a colour string, the default task
			// colours are used.
			if (!bean.isSysCalendar) {
				if (!TextUtils.isEmpty(bean.color)) {
					colorFont = UtilsManager.getColorByString(bean.color, "FF");
					colorBg = UtilsManager.getColorByString(bean.color, "44");
				} else {
					colorBg = ctx.getResources().getColor(R.color.myday_task_bg);
					colorFont = ctx.getResources().getColor(
							R.color.myday_task_text);
				}
			} else {
				// A negative ARGB int has an alpha of 0x80 or more. The mask keeps RGB and cuts
				// alpha to bits within 0x44, so 0xFF3366CC becomes 0x443366CC for the background.
				// The font value is unchanged by & 0xFFFFFFFF.
				if (bean.colorIntValue < 0) {
					colorBg = bean.colorIntValue & 0x44FFFFFF;
					colorFont = bean.colorIntValue & 0xFFFFFFFF;
				} else {
					colorBg = ctx.getResources()
							.getColor(R.color.myday_task_bg);
					colorFont = ctx.getResources().getColor(
							R.color.myday_task_text);
				}
			}
		} else {
			// Events other than 1000 get festival colours for lineType 2 and alarm colours for
			// every other lineType.
			if (bean.lineType == 2) {
				colorBg = ctx.getResources()
						.getColor(R.color.myday_festival_bg);
				colorFont = ctx.getResources().getColor(
						R.color.myday_festival_text);
			} else {
				colorBg = ctx.getResources().getColor(
						R.color.myday_alarm_bg);
				colorFont = ctx.getResources().getColor(
						R.color.myday_alarm_text);
			}
		}

		// The type marker uses the text colour, so it matches the time text.
		holder.iv_type.setBackgroundColor(colorFont);
		// 时间文本
		String time = bean.getHourAndMinute();
		// The all-day label applies only to lineType 3. For other line types, cycle 6 replaces the
		// time with the "more times" label.
		if (bean.lineType == 3) {
			if (bean.isAlldayTask) {
				time = ctx.getResources().getString(R.string.allday);
			}
		} else {
			if (bean.cycle == 6) {
				time = ctx.getResources().getString(R.string.more_times);
			}
		}
		String timeZone4display = "";
		if(bean.event != null ){
			timeZone4display = bean.event.timeZone4display;
		}
		// An end time is appended after " - " when present, then the time-zone suffix; for
		// example, "09:00" and "10:00" give "09:00 - 10:00" followed by timeZone4display.
		holder.tv_time.setText(Html.fromHtml("<font color='" + colorFont + "'>"
				+ time+(TextUtils.isEmpty(bean.endTime)?"":" - " + bean.endTime) + timeZone4display + "</font>"));
		// 联系人
		final ArrayList<ContactBean> people = bean.peopleBeans;
		final String contactsForMail = bean.contactsForMail;
		final String contactsForSMS = bean.contactsForSMS;
		Calendar cal = Calendar.getInstance();
		
		//判断是否已迟到 即，事项开始时间>当前时间时，显示一键发送邮件/短信按钮，在事项时间到达后消失
		long nowMill = cal.getTimeInMillis();
		// Calendar months are 0-based, hence smonth - 1. sdate + 1 at 0:00:00 gives the start of
		// the day after the start date, and a lenient Calendar rolls the 31st + 1 into the next
		// month. Milliseconds are not cleared and keep the current value.
		cal.set(bean.syear, bean.smonth - 1, bean.sdate + 1, 0, 0, 0);
		long startMill = cal.getTimeInMillis();
		// The late button appears only for sub_catId 1000 while the start day is not yet over. A
		// mail list takes priority over an SMS list.
		if (bean.sub_catId != 1000 || startMill < nowMill) {
			holder.btn_late.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(contactsForMail)) {
				holder.btn_late.setVisibility(View.VISIBLE);
				holder.btn_late.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						UtilsManager.sendEmail(mActivity, contactsForMail, bean.title,mActivity.getString(R.string.mailtext));
					}
				});
			} else if (!TextUtils.isEmpty(contactsForSMS)) {
				holder.btn_late.setVisibility(View.VISIBLE);
				holder.btn_late.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						// Opens an SMS composer for the recipients in contactsForSMS, with the
						// mail text as the body.
						Uri uri = Uri.parse("smsto:" +contactsForSMS);
			            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			            it.putExtra("sms_body",mActivity.getString(R.string.mailtext) );
			            mActivity.startActivity(it);
					}
				});
			} else {
				holder.btn_late.setVisibility(View.GONE);
			}
		}

		// The count comes from bean.contacts while entries are read from peopleBeans, so
		// peopleBeans must hold at least min(peopleCount, 6) entries.
		int peopleCount = bean.contacts.length();
		if(peopleCount>0){
			mPopup = new MydayContactPopUp(mActivity);
		}
		// Slots are first shown or hidden in pairs; the loops below then set each slot. For
		// example, with 3 people, slots 2 and 3 are shown here and the trailing loop hides slot 3.
		if (peopleCount > 4) {
			holder.contact[4].setVisibility(View.VISIBLE);
			holder.contact[5].setVisibility(View.VISIBLE);
		} else {
			holder.contact[4].setVisibility(View.GONE);
			holder.contact[5].setVisibility(View.GONE);
		}

		if (peopleCount > 2) {
			holder.contact[2].setVisibility(View.VISIBLE);
			holder.contact[3].setVisibility(View.VISIBLE);
		} else {
			holder.contact[2].setVisibility(View.GONE);
			holder.contact[3].setVisibility(View.GONE);
		}
		int i;
		for (i = 0; i < peopleCount && i < 6; i++) {
			final ContactBean peopleBean = people.get(i);
			holder.contact[i].setVisibility(View.VISIBLE);
			// Avatar source order: icon URL, then the phone-contact photo by contactId, which
			// Long.parseLong rejects if it is not numeric, then the default image.
			if (!TextUtils.isEmpty(peopleBean.icon)) {
				mImageLoader.displayImage(holder.contact_img[i],
						peopleBean.icon,
						R.drawable.person_default, -1L, false);
			} else if (!TextUtils.isEmpty(peopleBean.contactId)) {
				mImageLoader.displayContactImage(
						holder.contact_img[i],
						R.drawable.person_default, Long.parseLong(peopleBean.contactId));
			} else {
				holder.contact_img[i]
						.setImageResource(R.drawable.person_default);
			}
	
			holder.contact_name[i].setText(peopleBean.name);
			holder.contact[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String email = peopleBean.email;
					String phone = peopleBean.phone;
					// Both email and phone open the popup with both choices, only email sends mail
					// at once, only phone opens the phone popup, and neither does nothing.
					if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)){
						mPopup.show(view, email, phone);
					}else if(!TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)){
						UtilsManager.sendEmail(mActivity, email, bean.title,"");
					}else if(TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)){
						mPopup.showWithPhone(view, phone);
					}
				}
			});
		}

		// Hides the slots past the last contact; with more than 6 contacts the loop does not run.
		for (i = peopleCount; i < 6; i++) {
			holder.contact[i].setVisibility(View.GONE);
		}

		((ViewGroup) convertView)
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Children cannot take focus, so buttons inside the row do not hold focus for the row.
		return convertView;
	}
}
