/*
 * Shows a list of ContactBean entries as name, phone and email rows. Tapping a row that has a
 * phone number opens a small popup anchored below it. The popup offers a dial button, which opens
 * the dialer with the number, and an SMS button, which opens a message prefilled with share text
 * read from the hosting TaskDetailActivityNew. mPopupWindowContact holds the most recently opened
 * popup so its buttons can dismiss it.
 */
package cn.ralvitor.ecalendar.tools.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

/**
 * 抄送人列表适配器
 */
public class PeopleAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<ContactBean> mContactBeans;
	private PopupWindow mPopupWindowContact = null;
	
	public PeopleAdapter(Context mContext, ArrayList<ContactBean> contactBeans) {
		this.mContext = mContext;
		this.mContactBeans = contactBeans;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null; it is stored and read as given.
		return mContactBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mContactBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			// The inflater is created on the first new row and reused for later ones.
			if(inflater==null)
			inflater= LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.contact_added_item,null);
			holder = new Holder();
			holder.ll_people = (LinearLayout) convertView.findViewById(R.id.linearLayout_contact_added_name);
			holder.tv_peopleName = (TextView) convertView.findViewById(R.id.textView_contact_added_name);
			holder.tv_peoplePhone = (TextView) convertView.findViewById(R.id.textView_contact_added_phone);
			holder.tv_peopleEmail = (TextView) convertView.findViewById(R.id.textView_contact_added_emal);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		ContactBean bean = mContactBeans.get(position);
		holder.tv_peopleName.setText(bean.name);
		holder.tv_peoplePhone.setText(bean.phone);
		holder.tv_peopleEmail.setText(bean.email);
		// Null and empty phones are excluded. Rows without a phone get their listener
		// cleared.
		if(bean.phone != null && !"".equals(bean.phone)){
			// A new listener is built on every bind so it captures this row's bean, not the one a
			// recycled row showed before.
			holder.ll_people.setOnClickListener(contactOnClick(holder.ll_people,bean));
		}else{
			holder.ll_people.setOnClickListener(null);
		}
		return convertView;
	}
	
	
	private View.OnClickListener contactOnClick(final View view,final ContactBean people) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopWindow(view,people);
			}
		};
	}
	
	
	/**
	 * Builds a fresh popup on each call and replaces the reference in mPopupWindowContact.
	 */
	private void initPopWindow(final View anchor,final ContactBean people) {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.preview_contact_popup, null);
		View contactAddedItem = LayoutInflater.from(mContext).inflate(R.layout.contact_added_item, null);
		// The window is sized 220 by 100 pixels; the view passed here is replaced by contentView
		// on the next line.
		mPopupWindowContact = new PopupWindow(contactAddedItem.findViewById(R.id.linearLayout_contact_added_name), 220, 100);
		mPopupWindowContact.setContentView(contentView);
		// A background drawable is set so that, together with outside touchability and focus, a
		// touch outside the popup dismisses it.
		mPopupWindowContact.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindowContact.setOutsideTouchable(true);
		Button btn_call = (Button) contentView.findViewById(R.id.button_popup_phoneCall);
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNO = people.phone;
				// A leading "+86" is removed before dialing, so "+86123" dials "123"; other
				// numbers pass unchanged. ACTION_DIAL only fills in the dialer and does not place
				// the call.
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
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("smsto:" + people.phone);   
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);  
				// The context must be a TaskDetailActivityNew, since it is cast here to read the
				// message body.
				intent.putExtra("sms_body", ((TaskDetailActivityNew)mContext).getShareContent());  
				mContext.startActivity(intent);
				mPopupWindowContact.dismiss();
			}
		});

		mPopupWindowContact.setFocusable(true);
		mPopupWindowContact.showAsDropDown(anchor);
	}
	
	class Holder{
		LinearLayout ll_people;
		TextView tv_peopleName;
		TextView tv_peoplePhone;
		TextView tv_peopleEmail;
	}
}
