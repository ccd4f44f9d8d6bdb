/*
 * Shows the people attached to a task as rows with an avatar and a name, each taken from a
 * ContactBean. When isAdd is set, row 0 is drawn as a blank entry without a delete button. Other
 * rows show a delete button only for contacts without a uid, and pressing it passes the row
 * position to the DeleteItem callback set by setmDeleteItem. Avatars load from a URL through
 * ImageLoader2 or from the device contacts provider by numeric contact id. If neither gives an
 * image, a default picture is shown.
 */
package cn.ralvitor.ecalendar.tools.task.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import im.ecloud.ecalendar.R;

import java.io.InputStream;
import java.util.ArrayList;

//添加任务下面的用户列表
public class PeopleAdapter4AddCategory extends EBaseAdapter{
	private Context mContext;
	private ImageLoader2 imageLoader2;
	private LayoutInflater inflater;
	private ArrayList<ContactBean> mContactBeans;
	private DeleteItem mDeleteItem;
	private boolean isAdd ;
	private ContentResolver resolver;
	private static final String TAG="PeopleAdapter4AddCategory";

	public void setmDeleteItem(DeleteItem mDeleteItem) {
		this.mDeleteItem = mDeleteItem;
	}

	public ArrayList<ContactBean> getmContactBeans() {
		return mContactBeans;
	}

	/**
	 * Replaces the list reference; getCount and getView read the new list from the next layout
	 * onward.
	 */
	public void setmContactBeans(ArrayList<ContactBean> mContactBeans) {
		this.mContactBeans = mContactBeans;
	}
	public PeopleAdapter4AddCategory(Context mContext, ArrayList<ContactBean> contactBeans,boolean isAdd) {
		this.mContext = mContext;
		imageLoader2 = ImageLoader2.getInstance(mContext);
		this.mContactBeans = contactBeans;
		resolver = mContext.getContentResolver();
		this.isAdd=isAdd;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			if (inflater == null)
				inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.contact_categroy_item_detial, null);
			holder = new Holder();
			holder.iv_logo_bg_delete = (Button) convertView.findViewById(R.id.btn_city_delete);
			holder.iv_logo = (ImageViewCustom) convertView.findViewById(R.id.imageView_logo);
			holder.tv_peopleName = (TextView) convertView.findViewById(R.id.textView_contact_added_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ContactBean bean = mContactBeans.get(position);
		// With isAdd, the first row is a placeholder: no delete button and a blank image, though
		// its name is still set below.
		if(position==0&&isAdd){
			holder.iv_logo_bg_delete.setVisibility(View.GONE);
			holder.iv_logo.setImageResource(R.drawable.blank);
		}else{
			holder.iv_logo_bg_delete.setVisibility(View.VISIBLE);
			// Beans with a uid never get a delete button; this overrides the visibility set just
			// above.
			if (!TextUtils.isEmpty(bean.uid)){
				holder.iv_logo_bg_delete.setVisibility(View.GONE);
			} else {
				holder.iv_logo_bg_delete.setVisibility(View.VISIBLE);
				// The listener captures this bind's position and is attached again each time a
				// recycled row is bound. A hidden button keeps its old listener, but it cannot be
				// pressed.
				holder.iv_logo_bg_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mDeleteItem != null)
							mDeleteItem.click(position);
					}
				});
			}
			if (bean.contactId == null || "".equals(bean.contactId)) {  
				holder.iv_logo.setImageResource(R.drawable.person_default);
			} else {  
				// A contactId containing "http:" is loaded as an image URL. Any other value must
				// parse as a long contact id; otherwise the NumberFormatException is caught below
				// and the default picture is used.
				if (bean.contactId.contains("http:")) {
		            imageLoader2.displayImage(holder.iv_logo,bean.contactId, R.drawable.person_default,-1L, isLoadOnlyFromCache);
				}else{
					// 本地联系人头像
				    try {  
				        Uri uri =  ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(bean.contactId));
				        // The stream is null when the contact has no photo, which is why the close
				        // call is guarded.
				        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);  
				        UtilsManager.printlog4zxl("e", "zxl.", "bean.icon"+bean.contactId);
				        holder.iv_logo.setImageBitmap(BitmapFactory.decodeStream(input));    
				        if (input != null) input.close();
				    } catch (Exception e) {  
				        e.printStackTrace();  
				        holder.iv_logo.setImageResource(R.drawable.person_default);;  
				    }  
				}  
			}
		}

		holder.tv_peopleName.setText(bean.name);
			
		
		return convertView;
	}

	/**
	 * Callback for the delete button, given the adapter position of the row that was tapped.
	 */
	public interface DeleteItem {
		void click(int index);
	}

	class Holder {
		TextView tv_peopleName;
		ImageViewCustom iv_logo;
		public Button iv_logo_bg_delete;
	}
}
