/*
 * Shows the device contacts as an expandable list for picking task participants, with the contacts
 * named in a JSON string given by the host pre-checked. setSelectedContacts fills contactKeySet.
 * getContactsData merges phone and email rows per contact id into ContactItems, marks those whose
 * keys are in that set and adds them to selectedContactItems. getSelectedContacts turns the
 * selection back into a JSON array of name/phone/email/icon objects. Each ContactItem's checked
 * array has one flag per key, phones first and then emails, and the child-click listener,
 * uiHandler's what 3 and getSelectedContacts all index it that way. The confirm button adds a
 * free-typed entry.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.SmoothExpandableListView;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.manager.ThemeManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;
import cn.ralvitor.ecalendar.tools.task.util.ContactItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectContactView extends LinearLayout implements View.OnClickListener{
    Context context;
    private SyncManager syncManager;
    private InputMethodManager inputMethodManager;
	ContentResolver contentResolver;
	ThemeManager userInfoManager;
    ArrayList contactsList;
    ContactAdapter contactAdapter;
    ContactChangeListener changeListener;
    
    boolean showAll=true;
    /**
     * When editMode and editOpen are both true, contacts pre-selected from contactKeySet get
     * removable=false.
     */
    boolean editMode;
    boolean editOpen;
    LayoutInflater inflater;
    
	private View contentView;
	LinearLayout groupContainer=null;
	LinearLayout selectedContainer=null;
	HorizontalScrollView selectedScrollView;
	CustomLinearLayout selectedFlowLayout=null;
	private Button confirmButton=null;

	SmoothExpandableListView contactExpandList;

	private EditText searchEdit;
	/**
	 * uiHandler's what 3 walks this list to re-apply checks from contactKeySet.
	 */
	ArrayList allContactItems=new ArrayList();
    /**
     * Filled by getContactsData and the confirm button. getSelectedContacts serializes it.
     */
    ArrayList selectedContactItems=new ArrayList();
	/**
	 * Holds the names, phones and emails passed to setSelectedContacts. Only the keys matter;
	 * every value is an empty string.
	 */
	private Hashtable contactKeySet=new Hashtable();
	Hashtable serverUserSet=new Hashtable();
	int selectedCount=0;
	String subCatId="";
	/**
	 * While true, any typed text is cleared by the search watcher.
	 */
	boolean loading= false;
	/**
	 * Number of JSON entries passed to setSelectedContacts.
	 */
	int selectedSize=0;
	ProgressDialog progressDialog;
	@Override
	public void onClick(View v) {
		if (v == confirmButton) {			
			ContactItem item=new ContactItem();
			item.name=searchEdit.getText().toString().trim();
			if (CalendarUtils.isPhoneNumber(item.name)) {
				item.phones = item.name;
				item.phoneList.add(item.phones);
			}else if (CalendarUtils.isEmail(item.name)) {
				item.emails=item.name;	
				item.emailList.add(item.emails);
			}
			item.selected=true;		
			selectedContactItems.add(item);
			searchEdit.setText("");
			uiHandler.sendEmptyMessage(7);
		}
	}
    public void setSelectedContacts(String jsonContacts){
        this.selectedSize=this.addContactKeys(jsonContacts);
        
    }
    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }
    /**
     * Adds the name, phone and email of each object to contactKeySet and skips missing fields. For
     * example [{"name":"A","phone":"123"}] adds A and 123 and returns 1. Null or empty input
     * returns 0. A malformed element stops the loop, keeps the earlier keys, and the array length
     * is still returned.
     */
    private int addContactKeys(String jsonContacts) {
		int length = 0;
		JSONArray ja = null;
		if (jsonContacts != null&&!"".equals(jsonContacts)) {
			try {
				ja = new JSONArray(jsonContacts);
				length = ja.length();
				for (int i = 0; i < length; i++) {
					JSONObject joi = ja.getJSONObject(i);
					String name = null;
					if (joi.has("name")) {
						name = joi.getString("name");
					}

					String phone = null;
					if (joi.has("phone")) {
						phone = joi.getString("phone");
					}
					
					String email = null;
					if (joi.has("email")) {
						email = joi.getString("email");
					}
					
					if (name!=null) {
						contactKeySet.put(name, "");
					}
					if (phone!=null) {
						contactKeySet.put(phone, "");
					}
					if (email!=null) {
						contactKeySet.put(email, "");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			length = ja != null ? ja.length() : 0;
		}
		return length;
	}
	private void initViews() {
        groupContainer= (LinearLayout) contentView.findViewById(R.id.contact_container);
        selectedContainer=(LinearLayout) contentView.findViewById(R.id.contact_selected_container);
        selectedScrollView=(HorizontalScrollView)contentView.findViewById(R.id.contact_selected_scrollView);
        selectedFlowLayout= (CustomLinearLayout) contentView.findViewById(R.id.contact_selected_flow_Layout);

        confirmButton= (Button) contentView.findViewById(R.id.rt_submit_btn);
		
        searchEdit =(EditText) contentView.findViewById(R.id.et_search_keyword);
        contactExpandList=(SmoothExpandableListView)contentView.findViewById(R.id.eav_task_contact);
        
        contactExpandList.setGroupIndicator(null);
        // A 40dp spacer added as the list footer.
        View v = new View(context);
		v.setBackgroundResource(R.drawable.month_grid_selector);
		v.setMinimumHeight(CalendarUtils.dipToPx(context, 40.0F));
		contactExpandList.addFooterView(v);
        // Returning true consumes group taps, so groups expand and collapse only through the
        // search text and uiHandler.
        contactExpandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {		
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
        contactExpandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				((ContactItem) contactsList.get(groupPosition)).checked[childPosition] 
						= ((CheckBox)v).isChecked();
				return true;
			}
		});

        searchEdit.addTextChangedListener(searchWatcher);
        confirmButton.setOnClickListener(this);
        contactExpandList.setTextFilterEnabled(true);
    }

	public SelectContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context=context;
        this.syncManager=SyncManager.getInstance(context);
        inputMethodManager=(InputMethodManager)context.getSystemService( Context.INPUT_METHOD_SERVICE);
		contentResolver = context.getContentResolver();
		userInfoManager = CalendarDataManager.getInstance(context).getThemeManager();
		inflater = LayoutInflater.from(context);
		contentView =inflater.inflate(R.layout.task_contact,null);
        initViews();
		addView(contentView);
	}
    private TextWatcher searchWatcher=new TextWatcher(){

		@Override
		public void afterTextChanged(Editable arg0) {			
			// A non-empty keyword expands every group and an empty one collapses them. During
			// loading the field is cleared instead, which fires this watcher again. The adapter
			// filter runs in every case.
			if (!loading) {
				String keyword=searchEdit.getText().toString().trim();
				int groupCounte=contactAdapter.getGroupCount();
				if (!TextUtils.isEmpty(keyword)) {
					for (int i = 0; i < groupCounte; i++) {
						contactExpandList.expandGroup(i);
					}
				}else {
					for (int i = 0; i < groupCounte; i++) {
						contactExpandList.collapseGroup(i);
					}
				}
			} else {
				searchEdit.setText("");
			}
			contactAdapter.getFilter().filter(arg0);
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {	
		}
	
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
    	
    };

    private void getContactInfoFromServer() {
		// Cleared before the fetch thread starts so entries from an earlier fetch are dropped.
		this.serverUserSet.clear();
		ContactFetchThread thread = new ContactFetchThread(this);
		thread.start();
    }
    
    /**
     * Runs two queries, phone rows ordered by sort_key and email rows unordered, and merges both
     * by contact id into a LinkedHashMap. Contacts met in the phone query keep that order, and
     * email-only contacts follow.
     */
    private ArrayList getContactsData(){
    	long startTime=System.currentTimeMillis();
    	ArrayList clist = new ArrayList();
    	if (contentResolver==null) {
    		contentResolver= context.getContentResolver();
		}
    	LinkedHashMap allContactMap = new LinkedHashMap();
      	String[] phone;
        
		if (Build.VERSION.SDK_INT >= 11) {
			phone = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.PHOTO_URI };
		}else{
			phone = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
					ContactsContract.CommonDataKinds.Phone.NUMBER };
		}
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone, 
        		null, null, "sort_key ASC");
        
        if (cursor != null && cursor.getCount() != 0){

    		while (cursor.moveToNext()) {    
    			String contactId = cursor.getString(0);
    			String contactName = cursor.getString(1);
    			String contactPhone = cursor.getString(2);
    			
    			// Rows with the same contact id merge into one item, so a contact with two numbers
    			// yields one ContactItem with two phones.
    			ContactItem item = (ContactItem) allContactMap.get(contactId);
    			
    			if (item == null) {
    				item = new ContactItem();
    				allContactMap.put(contactId, item);
    			}
    			
    			item.id = contactId;
    			if(! TextUtils.isEmpty(contactName) ) {
    				item.name=contactName;
    			}
    			
    			if (!TextUtils.isEmpty(contactPhone)) {
    				// Normalization example: "+86 138-0000-0000" loses the +86 prefix, then
    				// dashes, plus signs and spaces, giving "13800000000". It is kept only if
    				// isPhoneNumber accepts it.
    				if(contactPhone.startsWith("+86")) {
    					contactPhone = contactPhone.substring(3);
    				}
    				
    				contactPhone = contactPhone.replace("-", "");
    				contactPhone = contactPhone.replace("+", "");
    				contactPhone = contactPhone.replace(" ", "");
     
    				if (CalendarUtils.isPhoneNumber(contactPhone)) {
    					item.phoneList.add(contactPhone);
    				}
    			}
			}
    		cursor.close(); 
        } else if (cursor != null) {
        	cursor.close();
        }
        
        phone = new String[] { ContactsContract.CommonDataKinds.Email.CONTACT_ID, 
        		ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
        		ContactsContract.CommonDataKinds.Email.DATA };
        cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, phone, 
        		null, null, null);
        
        if (cursor != null && cursor.getCount() != 0){
	        while(cursor.moveToNext()){  
				String contactId = cursor.getString(0);
				String contactName = cursor.getString(1);
				String contactMail = cursor.getString(2);
				
				ContactItem item = (ContactItem) allContactMap.get(contactId);
    			if (item == null) {
    				item = new ContactItem();
    				allContactMap.put(contactId, item);
    			}
    			item.id = contactId;
    			if(!TextUtils.isEmpty(contactName)) {
    				item.name=contactName;  
    			}
				
				if(!TextUtils.isEmpty(contactMail)) { 
					item.emailList.add(contactMail); 
				}
	        } 
    		cursor.close();      
        } else if (cursor != null) {
        	cursor.close();
        }
   
        ContactItem contactItem = null;
      	StringBuilder sb = new StringBuilder();
      	int keySize;
      	int keyIndex;
      	
        for (Map.Entry entry : (Set<Map.Entry>) allContactMap.entrySet()) {

        	contactItem = (ContactItem) entry.getValue();
        	keySize = contactItem.phoneList.size() + contactItem.emailList.size();
        	// Contacts with no phone and no email are skipped and never reach the returned list.
        	if (keySize == 0) {
        		continue;
        	}
        	
        	if (contactItem.checked == null) {
        		// Sized once to the key count. An existing array is kept, so checks set earlier
        		// survive.
        		contactItem.checked = new boolean[keySize];
        		
        	}
        	
        	if ( this.contactKeySet == null) {
        		this.contactKeySet = new Hashtable();
        	}
        	
        	sb.setLength(0);
        	keyIndex = 0;
        	for (String key : (ArrayList<String>)contactItem.phoneList) {
            	sb.append(key);

            	// For a multi-key contact each key found in contactKeySet is checked at its index,
            	// and the contact joins selectedContactItems only once.
            	if (keySize > 1 && this.contactKeySet.containsKey(key)) {
            		contactItem.checked[keyIndex] = true;
            		contactItem.selected = true;
            		if (!selectedContactItems.contains(contactItem)) {
						if(editMode&&editOpen){
							contactItem.removable=false;
						}
            			selectedContactItems.add(contactItem);
            		}
            	}
            	
            	keyIndex++;
            	
        		// Keys are joined with commas and the trailing comma is removed. For example
        		// ["111","222"] gives "111,222".
        		sb.append(',');
			}
        	
        	
        	if (sb.length() > 0) {
        		sb.deleteCharAt(sb.length()-1);
			}
        	
        	contactItem.phones = sb.toString();
        	
        	sb.setLength(0);
        	for (String key : (ArrayList<String>)contactItem.emailList) {
        		sb.append(key);
        		
            	if (keySize > 1 && this.contactKeySet.containsKey(key)) {
            		contactItem.checked[keyIndex] = true;
            		
            		contactItem.selected = true;
            		if (!selectedContactItems.contains(contactItem)) {
						if(editMode&&editOpen){
							contactItem.removable=false;
						}
            			selectedContactItems.add(contactItem);
            		}
            	}

        		sb.append(',');
            	keyIndex++;
			}
        	
        	if (sb.length() > 0) {
        		sb.deleteCharAt(sb.length()-1);
			}
        	
        	contactItem.emails = sb.toString();
        	
        	// A contact without a name falls back to its first email, else its first phone.
        	if ("".equals(contactItem.name)||(contactItem.name == null)) {
				if(contactItem.emailList.size()>0){
					contactItem.name=(String) contactItem.emailList.get(0);
				}else if(contactItem.phoneList.size()>0){
					contactItem.name=(String) contactItem.phoneList.get(0);
				}
			}
        	
        	// A single-key contact is pre-selected only when contactKeySet holds both its name and
        	// its only key. For example, name A with phone 123 needs both A and 123 in the set.
        	if (keySize == 1 && this.contactKeySet.containsKey(contactItem.name) 
        			&& (this.contactKeySet.containsKey(contactItem.phones) 
        			|| this.contactKeySet.containsKey(contactItem.emails))) {
        		contactItem.selected = true;
        		if (editMode&&editOpen) {
        			contactItem.removable=false;
				}
        		selectedContactItems.add(contactItem);
        	}
        	
        	clist.add(contactItem);
        }
        
        Log.i("jmk Contacts", "read contacts cost " + (System.currentTimeMillis() - startTime) + "ms");

        return clist;
    }
	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 expands all groups while a search keyword is present. what 3 re-marks checks
			// from contactKeySet, skipping items with no checked array, then posts what 1.
			case 1:
				String filterKeyword = searchEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(filterKeyword)) {
					int groupCount = contactAdapter.getGroupCount();
					for (int i = 0; i < groupCount; i++) {
						contactExpandList.expandGroup(i);
					}
				}
	       	 	break;
				
			case 3:
				
				int count = allContactItems.size();
				
				for (int i = 0; i < count; i++) {					
					ContactItem contactItem = (ContactItem) allContactItems.get(i);
				
					if (contactItem.checked == null) {
						continue;
					}
					
					for (int j = 0, size = contactItem.phoneList.size(); j < size; j++) {
						if (contactKeySet.containsKey(contactItem.phoneList.get(j))) {					
							contactItem.checked[j] = true;
						}
					}
					
					// Email flags sit after the phone flags. With two phones, email j=0 is index
					// 2.
					int index = contactItem.phoneList.size();
					
					for (int j = 0, size = contactItem.emailList.size(); j < size; j++) {
						if (contactKeySet.containsKey(contactItem.emailList.get(j))) {					
							contactItem.checked[index +j] = true;
						}
					}
				}
				
				uiHandler.sendEmptyMessage(1);
				break;
			}
		}  
	};
    /**
     * Selects only the contact at selectedIndex. All others are deselected and have their checks
     * cleared; the selected one keeps its checks. An index out of range deselects every contact.
     */
    public void setSelectedIndex(int selectedIndex){
    	int length = contactsList.size();
    	ContactItem contactItem;
    	for (int i = 0; i < length; i++) {
    		contactItem = (ContactItem) contactsList.get(i);
    		if (selectedIndex == i) {
				contactItem.selected = true;
			}else {
				contactItem.selected = false;
    			if (contactItem.checked != null) {
    				Arrays.fill(contactItem.checked, false);
    			}

			}
		}
    }
    
	/**
	 * Puts every entry of the stored JSON's "data" array into serverUserSet and then posts what 3.
	 * Any parse error stops silently and what 3 is not posted.
	 */
	final void getZhwnlUserInfoFromDb(){
		String serverUserInfo = SettingsManager.getInstance(context).getServerUserInfo();

		if (!TextUtils.isEmpty(serverUserInfo)) {
			try {
				JSONObject jsonObject = new JSONObject(serverUserInfo);
				JSONArray userArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < userArray.length(); i++) {
					serverUserSet.put(userArray.getString(i), "");
				}
				uiHandler.sendEmptyMessage(3);
			} catch (Exception e) {

			}
		}
	}
    public void setEditIsOpen(boolean isOpen) {
    	this.editOpen=isOpen;
    }
    public void setEditIsEdit(boolean isEdit) {
    	this.editMode=isEdit;
    }

    /**
     * A selected single-key contact gives one object. A multi-key contact gives one object built
     * from its checked flags, and is left out when nothing is checked. The icon holds the contact
     * id or an empty string. The keyboard is hidden before returning.
     */
    public String getSelectedContacts(){
    	JSONArray contactJson = new JSONArray();
    	ContactItem item = null;
    	try {
    		int contactSize = selectedContactItems.size();

        	for (int i = 0; i < contactSize; i++) {
        		item = (ContactItem) selectedContactItems.get(i);
        		int keySize = item.phoneList.size() + item.emailList.size();
        		if (item.selected && keySize == 1) {
                	JSONObject json = new JSONObject();
            		json.put("name",item.name);
            		if (!TextUtils.isEmpty(item.phones)) { 
            			json.put("phone", item.phones);
					}
            		if (!TextUtils.isEmpty(item.emails)) { 
            			json.put("email", item.emails);
					}
            		
            		if (TextUtils.isEmpty(item.id)) {
            			json.put("icon","");
					}else {
						json.put("icon",item.id);

					}
            		contactJson.put(json);
				} else if (item.checked != null && keySize > 1) {
                	JSONObject json = new JSONObject();
                	int phoneSize = item.phoneList.size();
                	
    				json.put("name", item.name);
                	if (TextUtils.isEmpty(item.id)) {
                		json.put("icon","");
					}else {
						json.put("icon",item.id);
					}
					// JSONObject.put overwrites, so when several phones are checked the last one
					// wins. With two phones and checked [true,true,false] the second phone is
					// sent.
					for (int j = 0; j < item.checked.length; j++) {
						if (item.checked[j]) {
							if (j < phoneSize) {
								json.put("phone", item.phoneList.get(j));
							} else {
								json.put("email", item.emailList.get(j - phoneSize));
							}
						}
					}
					
                	if (json.has("phone") || json.has("email")) {
                		contactJson.put(json);
                	}
				}
        		
        		
    		}

        	
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	CalendarUtils.log("e","rtv->","发送"+contactJson);
    	inputMethodManager.hideSoftInputFromWindow(
    			searchEdit.getWindowToken(), 0);
    	return contactJson.toString();
    }
}
