/*
 * Adapts a list of ContactBean participants into rows for a task detail screen. getView fills each
 * recycled row through a Holder: the avatar comes from the bean's icon URL, else from a device
 * contact id, else a default image; phone and email lines hide when empty; a status line shows the
 * response. A row with a phone opens a popup anchored under it with dial and SMS buttons, while a
 * row with only an email hands off to UtilsManager.sendEmail with the constructor's title. The
 * popup lives in one shared field, replaced on each open and dismissed by its own buttons.
 */
package cn.ralvitor.ecalendar.tools.task.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class PeopleAdapter4Taskdetail extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = PeopleAdapter4Taskdetail.class.getSimpleName();
	private Context mContext;
	private ArrayList<ContactBean> mContactBeans;
	private LayoutInflater inflater;
	/**
	 * Shared by every row: each phone click overwrites it, and the button handlers dismiss
	 * whichever popup was opened last.
	 */
	private PopupWindow mPopupWindowContact = null;
	/**
	 * Passed unchanged as the third argument of every email handoff.
	 */
	private final String mTitle;
	private ImageLoader2 imageLoader2;
	private ContentResolver resolver;

	public PeopleAdapter4Taskdetail(Context context, ArrayList<ContactBean> contactBeans, String titles) {
		mContext = context;
		mTitle = titles;
		mContactBeans = contactBeans;
		imageLoader2 = ImageLoader2.getInstance(context);
		resolver = context.getContentResolver();
	}

	public ArrayList<ContactBean> getmContactBeans() {
		return mContactBeans;
	}

	/**
	 * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must
	 * refresh the list afterwards.
	 */
	public void setmContactBeans(ArrayList<ContactBean> mContactBeans) {
		this.mContactBeans = mContactBeans;
	}

	@Override
	public int getCount() {
		return mContactBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mContactBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		if (convertView == null) {
			// Created on first inflation and reused for later rows.
			if (inflater == null) {
				inflater = LayoutInflater.from(mContext);
			}
			convertView = inflater.inflate(R.layout.contact_added_item_detial, null);
			holder = new Holder();
			holder.ll_people = (RelativeLayout) convertView.findViewById(R.id.rl_contact_added);
			holder.iv_logo = (ImageViewCustom) convertView.findViewById(R.id.imageView_logo);
			holder.tv_peopleName = (TextView) convertView.findViewById(R.id.textView_contact_added_name);
			holder.tv_peoplePhone = (TextView) convertView.findViewById(R.id.textView_contact_added_phone);
			holder.tv_peopleEmail = (TextView) convertView.findViewById(R.id.textView_contact_added_emal);
			holder.tv_peopleStatus = (TextView) convertView.findViewById(R.id.textView_contact_added_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ContactBean bean = mContactBeans.get(position);
		// Avatar order is icon URL first, then contact photo by id, then the default. A
		// non-numeric contactId makes Long.parseLong throw NumberFormatException.
		if (!TextUtils.isEmpty(bean.icon)) {
			imageLoader2.displayImage(holder.iv_logo, bean.icon,R.drawable.person_default, -1,false);
		} else {
			if (bean.contactId != null && !"".equals(bean.contactId)) {
				imageLoader2.displayContactImage(holder.iv_logo, R.drawable.person_default, Long.parseLong(bean.contactId));
			} else {
				holder.iv_logo.setImageResource(R.drawable.person_default);
			}
		}
		holder.tv_peopleName.setText(bean.name);
		// Text is cleared as well as hidden so a recycled row cannot show a previous contact's
		// value.
		if (bean.phone != null && !TextUtils.isEmpty(bean.phone)) {
			holder.tv_peoplePhone.setVisibility(View.VISIBLE);
			holder.tv_peoplePhone.setText(bean.phone);
		} else {
			holder.tv_peoplePhone.setVisibility(View.GONE);
			holder.tv_peoplePhone.setText("");
		}
		if (bean.email != null && !TextUtils.isEmpty(bean.email)) {
			holder.tv_peopleEmail.setVisibility(View.VISIBLE);
			holder.tv_peopleEmail.setText(bean.email);
		} else {
			holder.tv_peopleEmail.setVisibility(View.GONE);
			holder.tv_peopleEmail.setText("");
		}
		// Phone wins over email. A null or empty phone falls through to the email branch.
		if (!TextUtils.isEmpty(bean.phone)) {
			holder.ll_people.setOnClickListener(contactOnClick(holder.ll_people, bean));
		} else if(!TextUtils.isEmpty(bean.email)) {
			holder.ll_people.setOnClickListener(emailOnClick(bean.email));
		} else {
			// Clears a listener left over from the contact this recycled view showed before.
			holder.ll_people.setOnClickListener(null);
		}
		// 0: no answer yet, 1: accepted, 2: rejected
		if (bean.status != -1) {
			if (bean.status == 0) {
				holder.tv_peopleStatus.setText(mContext.getString(R.string.msg_already_noanser));
			} else if (bean.status == 1) {
				holder.tv_peopleStatus.setText(mContext.getString(R.string.msg_already_accept));
			} else if (bean.status == 2) {
				holder.tv_peopleStatus.setText(mContext.getString(R.string.msg_already_reject));
			} else {
				holder.tv_peopleStatus.setText("");
			}
		} else {
			holder.tv_peopleStatus.setText("");
		}
		return convertView;
	}

	/**
	 * The row view is captured so the popup drops down beneath the tapped row.
	 */
	private View.OnClickListener contactOnClick(final View view, final ContactBean people) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopWindow(view, people);
			}
		};
	}

	private View.OnClickListener emailOnClick(final String email) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilsManager.sendEmail(mContext, email, mTitle, "");
			}
		};
	}

	/**
	 * 初始化弹窗
	 */
	private void initPopWindow(View anchor, final ContactBean people) {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.preview_contact_popup, null);
		View contactAddedItem = LayoutInflater.from(mContext).inflate(R.layout.contact_added_item_detial, null);
		// A throwaway row is inflated only to give the constructor a view; setContentView below
		// replaces it, so what remains is the fixed 220 by 100 pixel size.
		mPopupWindowContact = new PopupWindow(contactAddedItem.findViewById(R.id.textView_contact_added_phone), 220, 100);
		mPopupWindowContact.setContentView(contentView);
		// An empty background lets outside touches dismiss the popup together with
		// setOutsideTouchable.
		mPopupWindowContact.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindowContact.setOutsideTouchable(true);
		Button btn_call = (Button) contentView.findViewById(R.id.button_popup_phoneCall);
		btn_call.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				String phoneNO = people.phone;
				// Only dialing strips the prefix: +86123 dials 123, while the SMS button below
				// uses the raw number.
				if (phoneNO.startsWith("+86")) {
					phoneNO = phoneNO.substring(3);
				}
				Uri uri = Uri.parse("tel:" + phoneNO);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				mContext.startActivity(intent);
				mPopupWindowContact.dismiss();
			}
		});
		Button btn_sms = (Button) contentView.findViewById(R.id.button_popup_phoneSms);
		btn_sms.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("smsto:" + people.phone);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				// Assumes the adapter's context is TaskDetailActivityNew; any other context throws
				// ClassCastException when SMS is tapped.
				intent.putExtra("sms_body", ((TaskDetailActivityNew) mContext).getShareContent());
				mContext.startActivity(intent);
				mPopupWindowContact.dismiss();
			}
		});
		// Set before showAsDropDown so the popup takes focus when it appears.
		mPopupWindowContact.setFocusable(true);
		mPopupWindowContact.showAsDropDown(anchor);
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	class Holder {
		RelativeLayout ll_people;
		ImageViewCustom iv_logo;
		TextView tv_peopleName;
		TextView tv_peopleEmail;
		TextView tv_peoplePhone;
		public TextView tv_peopleStatus;
	}
}
