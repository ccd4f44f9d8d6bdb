/*
 * Builds or recycles the timeline row for an event entry and fills it from an EcalendarLightBean.
 * On first use it inflates the event layout and caches its child views in a MydayListItem.Holder
 * stored as the view's tag; recycled rows get the holder back from the tag. Every call then sets
 * the row's title, creator, address, colours, time text, a reminder button and up to six contact
 * slots. Click listeners capture the bean and read the activity and popup fields when tapped, to
 * open a map, send mail or SMS, or show MydayContactPopUp. The context passed in must be an
 * Activity, because it is cast for inflation and for startActivity.
 */
package cn.ralvitor.ecalendar.myday.adapteritem;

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
import android.widget.ImageView;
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

public class MydayEventItem extends MydayBaseListItem {

    /**
     * Created anew on each call whose bean has at least one contact. Contact listeners read this
     * field when tapped, so they use the popup from the most recent call, not one tied to their
     * own row.
     */
    private MydayContactPopUp mPopup;

    /**
     * Replaced on every call by the loader the adapter passes in.
     */
    private ImageLoader2 mImageLoader;

    /**
     * Taken from the cast context on each call; listeners read it only when clicked.
     */
    private Activity mActivity;

    /**
     * Returns the same view it was given when convertView is non-null, after rebinding all
     * content. Every visibility is set explicitly in both directions so that nothing left over
     * from a previous bean shows on a recycled row.
     */
    @Override
    public View generateItemView(Context ctx,
            final EcalendarLightBean bean,
            BaseAdapter adapter,
            ImageLoader2 imageLoader,
            View convertView,
            boolean isLoadOnlyFromCache,
            int position) {

        System.currentTimeMillis();

        mActivity = (Activity) ctx;

        mImageLoader = imageLoader;

        // The layout is inflated with a null parent, and every child lookup happens only here, so
        // recycled rows skip findViewById.
        if (convertView == null) {

            holder = new MydayListItem.Holder();

            convertView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.myday_timeline_item_event, null);

            holder.ll_wait = (LinearLayout) convertView.findViewById(R.id.layout_wait);
            holder.ll_bg = (RelativeLayout) convertView.findViewById(R.id.ll_bg);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_myday_item_common_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.textView_title);
            holder.tv_creater = (TextView) convertView.findViewById(R.id.textView_creater);
            holder.ll_ringArea = (LinearLayout) convertView.findViewById(R.id.ll_myday_item_common_ring);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_address = (TextView) convertView.findViewById(R.id.textView_address);
            holder.btn_late = (Button) convertView.findViewById(R.id.btn_myday_item_common_late);

            holder.line0 = (TextView) convertView.findViewById(R.id.tv_myday_line0);
            holder.line1 = (TextView) convertView.findViewById(R.id.tv_myday_line1);
            holder.line2 = (TextView) convertView.findViewById(R.id.tv_myday_line2);

            // 添加联系人布局
            holder.contact[0] = (LinearLayout) convertView.findViewById(R.id.contact0);
            // The six slots, indexes 0 to 5, match the fixed array size of six in Holder.
            holder.contact[1] = (LinearLayout) convertView.findViewById(R.id.contact1);
            holder.contact[2] = (LinearLayout) convertView.findViewById(R.id.contact2);
            holder.contact[3] = (LinearLayout) convertView.findViewById(R.id.contact3);
            holder.contact[4] = (LinearLayout) convertView.findViewById(R.id.contact4);
            holder.contact[5] = (LinearLayout) convertView.findViewById(R.id.contact5);
            holder.contact_img[0] = (ImageViewCustom) convertView.findViewById(R.id.contact_img0);
            holder.contact_img[1] = (ImageViewCustom) convertView.findViewById(R.id.contact_img1);
            holder.contact_img[2] = (ImageViewCustom) convertView.findViewById(R.id.contact_img2);
            holder.contact_img[3] = (ImageViewCustom) convertView.findViewById(R.id.contact_img3);
            holder.contact_img[4] = (ImageViewCustom) convertView.findViewById(R.id.contact_img4);
            holder.contact_img[5] = (ImageViewCustom) convertView.findViewById(R.id.contact_img5);
            holder.contact_name[0] = (TextView) convertView.findViewById(R.id.contact_name0);
            holder.contact_name[1] = (TextView) convertView.findViewById(R.id.contact_name1);
            holder.contact_name[2] = (TextView) convertView.findViewById(R.id.contact_name2);
            holder.contact_name[3] = (TextView) convertView.findViewById(R.id.contact_name3);
            holder.contact_name[4] = (TextView) convertView.findViewById(R.id.contact_name4);
            holder.contact_name[5] = (TextView) convertView.findViewById(R.id.contact_name5);

            convertView.setTag(holder);

        } else {
            holder = (MydayListItem.Holder) convertView.getTag();
        }

        // The waiting layout is shown only while bean.isWaiting is true.
        holder.ll_wait.setVisibility(bean.isWaiting ? View.VISIBLE : View.GONE);

        // The creator's nick is put into the youchuanjian format string; an empty or null nick
        // hides the creator line.
        if (!TextUtils.isEmpty(bean.createrNick)) {
            String formatText = ctx.getResources()
                    .getString(R.string.youchuanjian);

            holder.tv_creater.setText(String.format(formatText,
                    bean.createrNick));
            holder.tv_creater.setVisibility(View.VISIBLE);
        } else {
            holder.tv_creater.setVisibility(View.GONE);
        }

        // An empty title hides the view, but setText still runs so that old text does not linger.
        holder.tv_title.setVisibility(TextUtils.isEmpty(bean.title) ? View.GONE : View.VISIBLE);
        holder.tv_title.setText(bean.title);

        int bgColor;
        int timeColor;

        // The address is possible only for sub_catId 1000. Inside that branch it is further hidden
        // when the address text is empty.
        holder.tv_address.setVisibility(bean.sub_catId == 1000 ? View.VISIBLE : View.GONE);

        if (bean.sub_catId == 1000) {
            holder.tv_address.setVisibility(TextUtils.isEmpty(bean.address) ? View.GONE : View.VISIBLE);
            // This divider state is temporary; line2 is set again at the end from the first
            // contact slot.
            holder.line2.setVisibility(holder.tv_address.getVisibility());
            holder.tv_address.setText(bean.address);
            // Tapping the address parses bean.data. Under "place", "y" becomes the latitude and
            // "x" the longitude, and "address1" is appended to "address" unless it equals "()".
            // For example, address "A" and address1 "B" give "AB".
            holder.tv_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String geoAddress = "";
                    Double latitude = 0.0, longitude = 0.0;
                    try {
                        JSONObject jsonObject = new JSONObject(bean.data);
                        if (jsonObject.has("place")) {
                            JSONObject placeObj = jsonObject.getJSONObject("place");
                            latitude = placeObj.has("y")
                                    ? Double.parseDouble(placeObj.getString("y")) : 0;
                            longitude = placeObj.has("x")
                                    ? Double.parseDouble(placeObj.getString("x")) : 0;
                            if (placeObj.has("address")) {
                                geoAddress = placeObj.getString("address");
                            }

                            String address1 = "";
                            if (placeObj.has("address1")) {
                                address1 = placeObj.getString("address1");
                            }
                            if (!address1.equals("()")) {
                                geoAddress += address1;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Doubles print with a decimal point, so a failed parse gives
                        // "geo:0.0,0.0?q=" followed by the encoded address.
                        String urigeo = "geo:" + latitude + "," + longitude + "?q=" + Uri.encode(geoAddress);
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(urigeo));
                        mActivity.startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            if (latitude == 0 && longitude == 0) {
                                Uri uri = Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + Uri.encode(geoAddress));
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                mActivity.startActivity(it);
                            } else {
                                Uri uri = Uri.parse("http://ditu.google.cn/maps?hl=zh" + "&mrt=loc&q=" + latitude
                                        + "," + longitude);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                mActivity.startActivity(it);
                            }
                        } catch (Exception e1) {
                            // Runs only when both the geo intent and the web intent fail to start.
                            UtilsManager.Toast(mActivity, R.string.msg_no_map_browser);
                            e1.printStackTrace();
                        }
                    }
                }
            });

            // Colour sources apply only to sub_catId 1000. Beans from outside the system calendar
            // use their colour string with the "FF" and "44" prefixes, or the task resources when
            // the string is empty.
            if (!bean.isSysCalendar) {
                if (!TextUtils.isEmpty(bean.color)) {
                    timeColor = UtilsManager.getColorByString(bean.color, "FF");
                    bgColor = UtilsManager.getColorByString(bean.color, "44");
                } else {
                    bgColor = ctx.getResources().getColor(R.color.myday_task_bg);
                    timeColor = ctx.getResources().getColor(R.color.myday_task_text);
                }
            } else {
                // A negative int means the top bit is set in the ARGB value. Masking with
                // 0x44FFFFFF keeps the RGB and limits the alpha to bits of 0x44, so 0xFF336699
                // becomes 0x44336699. Masking with 0xFFFFFFFF leaves the value unchanged.
                if (bean.colorIntValue < 0) {
                    bgColor =  bean.colorIntValue & 0x44FFFFFF;
                    timeColor = bean.colorIntValue & 0xFFFFFFFF;
                } else {
                    bgColor = ctx.getResources().getColor(R.color.myday_task_bg);
                    timeColor = ctx.getResources().getColor(R.color.myday_task_text);
                }
            }
        } else if (bean.lineType == 2) {
            bgColor = ctx.getResources().getColor(R.color.myday_festival_bg);
            timeColor = ctx.getResources().getColor(R.color.myday_festival_text);
        } else {
            bgColor = ctx.getResources().getColor(R.color.myday_alarm_bg);
            timeColor = ctx.getResources().getColor(R.color.myday_alarm_text);
        }

        // The type marker always takes the time colour, never the paler background colour.
        holder.iv_type.setBackgroundColor(timeColor);

        String time = bean.getHourAndMinute();

        // For lineType 3, an all-day task shows the allday string instead of hour and minute. For
        // other line types, cycle 6 shows the more_times string.
        if (bean.lineType == 3) {
            if (bean.isAlldayTask) {
                time = ctx.getResources().getString(R.string.allday);
            }
        } else {
            if (bean.cycle == 6) {
                time = ctx.getResources().getString(R.string.more_times);
            }
        }

        // The time-zone suffix stays empty when the bean has no event object.
        String timeZone4display = "";
        if (bean.event != null) {
            timeZone4display = bean.event.timeZone4display;
        }

        // timeColor is inserted as a decimal int string. An all-day lineType 3 row never shows an
        // end time. The other rows append " - " plus endTime when it is non-empty, so "09:00" and
        // "10:00" give "09:00 - 10:00".
        if (bean.lineType == 3) {
            if (bean.isAlldayTask) {
                holder.tv_time.setText(Html.fromHtml(
                        "<font color='" + timeColor + "'>" + time + timeZone4display + "</font>"));
            } else {
                holder.tv_time.setText(Html.fromHtml(
                        "<font color='" + timeColor + "'>" + time
                                + (TextUtils.isEmpty(bean.endTime) ? "" : " - " + bean.endTime)
                                + timeZone4display + "</font>"));
            }
        } else {
            holder.tv_time.setText(Html.fromHtml(
                    "<font color='" + timeColor + "'>" + time
                            + (TextUtils.isEmpty(bean.endTime) ? "" : " - " + bean.endTime)
                            + timeZone4display + "</font>"));
        }

        final ArrayList<ContactBean> peopleBeans = bean.peopleBeans;
        final String contactsForMail = bean.contactsForMail;
        final String contactsForSMS = bean.contactsForSMS;
        // The month is reduced by one because Calendar months start at 0, and the day is raised by
        // one. startMill is therefore midnight at the end of the start day, so the button stays
        // eligible through the whole start day.
        Calendar cal = Calendar.getInstance();
        long nowMill = cal.getTimeInMillis();
        cal.set(bean.syear, bean.smonth - 1, bean.sdate + 1, 0, 0, 0);
        long startMill = cal.getTimeInMillis();
        // The mail contacts take priority over the SMS contacts; with neither, or outside
        // sub_catId 1000, or once the start day has passed, the button is hidden.
        if (bean.sub_catId == 1000 && startMill >= nowMill) {
            if (!TextUtils.isEmpty(contactsForMail)) {
                holder.btn_late.setVisibility(View.VISIBLE);
                holder.btn_late.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UtilsManager.sendEmail(mActivity, contactsForMail, bean.title, mActivity.getString(R.string.mailtext));
                    }
                });
            } else if (!TextUtils.isEmpty(contactsForSMS)) {
                holder.btn_late.setVisibility(View.VISIBLE);
                holder.btn_late.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens an SMS composer addressed to the contacts string, with the
                        // mailtext string as the body.
                        Uri uri = Uri.parse("smsto:" + contactsForSMS);
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        it.putExtra("sms_body", mActivity.getString(R.string.mailtext));
                        mActivity.startActivity(it);
                    }
                });
            } else {
                holder.btn_late.setVisibility(View.GONE);
            }
        } else {
            holder.btn_late.setVisibility(View.GONE);
        }

        // peopleBeans is indexed up to min(len, 6) - 1 below, so it must hold at least that many
        // entries.
        int len = bean.contacts.length();

        if (len > 0) {
            mPopup = new MydayContactPopUp(mActivity);
        }

        // These pairwise toggles are partly overridden afterwards. With len 3, slot 3 is made
        // visible here, but the loop at the end hides slots 3 to 5, leaving slots 0 to 2 visible.
        if (len > 4) {
            holder.contact[4].setVisibility(View.VISIBLE);
            holder.contact[5].setVisibility(View.VISIBLE);
        } else {
            holder.contact[4].setVisibility(View.GONE);
            holder.contact[5].setVisibility(View.GONE);
        }

        if (len > 2) {
            holder.contact[2].setVisibility(View.VISIBLE);
            holder.contact[3].setVisibility(View.VISIBLE);
        } else {
            holder.contact[2].setVisibility(View.GONE);
            holder.contact[3].setVisibility(View.GONE);
        }

        for (int i = 0; i < len && i < 6; i++) {
            holder.contact[i].setVisibility(View.VISIBLE);

            final ContactBean peopleBean = peopleBeans.get(i);

            // An icon URL takes priority, then the device contact photo by contactId, then the
            // default drawable. contactId must be numeric for Long.parseLong.
            if (!TextUtils.isEmpty(peopleBean.icon)) {
                mImageLoader.displayImage(holder.contact_img[i], peopleBean.icon, R.drawable.person_default, -1, false);
            } else {
                if (!TextUtils.isEmpty(peopleBean.contactId)) {
                    mImageLoader.displayContactImage(holder.contact_img[i], R.drawable.person_default, Long.parseLong(peopleBean.contactId));
                } else {
                    holder.contact_img[i].setImageResource(R.drawable.person_default);
                }
            }

            holder.contact_name[i].setText(peopleBean.name);

            // With both email and phone the popup offers both. Email alone sends mail using the
            // event title and an empty body, and phone alone shows the phone popup. With neither,
            // the tap does nothing.
            holder.contact[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String email = peopleBean.email;
                    String phone = peopleBean.phone;
                    if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)) {
                        mPopup.show(v, email, phone);
                    } else if (!TextUtils.isEmpty(email)) {
                        UtilsManager.sendEmail(mActivity, email, bean.title, "");
                    } else if (!TextUtils.isEmpty(phone)) {
                        mPopup.showWithPhone(v, phone);
                    }
                }

            });

        }

        // When len is 6 or more, this loop does not run and all six slots stay as set above.
        for (int i = len; i < 6; i++) {
            holder.contact[i].setVisibility(View.GONE);
        }
        // The background colour comes from the branch chosen above.
        holder.ll_bg.setBackgroundColor(bgColor);
        // Each divider mirrors the final state of its view, so line2 here overrides the
        // address-based value set earlier.
        holder.line0.setVisibility(holder.tv_title.getVisibility());
        holder.line1.setVisibility(holder.tv_address.getVisibility());
        holder.line2.setVisibility(holder.contact[0].getVisibility());

        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Descendant focus is blocked just before returning, so the row itself can take list focus
        // while its clickable children still handle taps.
        return convertView;
    }

}
