/*
 * Lets the user pick phone numbers and email addresses from the device contacts and returns the
 * picks to the caller as a JSON array string under the "contacts" extra. onCreate parses the
 * incoming JSON into existingNumbers and a few typed-in entries, reads saved recent picks, loads
 * cached avatar URLs, then starts the contact-loading and avatar-fetch threads. loadContacts
 * merges phone and email rows per contact id, pre-selects contacts whose addresses appear in
 * existingNumbers and links saved recent picks to loaded contacts for the four-slot header.
 * Selection lives in selectedContacts and in each ContactItem's selected flag and checked array,
 * where phones come first and emails follow. The done button and the menu item both save the
 * recent list and serialize the selection before finishing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.ImageLoader2;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.SmoothExpandableListView;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;
import cn.ralvitor.ecalendar.tools.task.util.ContactItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectContactActivity extends EActionBarActivity implements View.OnClickListener {
    /**
     * Message codes posted to the UI handler: avatars ready (also sent after a recent-slot
     * toggle), selection state changed after select-all, and recent header or chip refresh after
     * selection changes.
     */
    static final int MSG_AVATAR_MAP_LOADED = 3;
    static final int MSG_REFRESH_SELECTED_STATUS = 4;
    static final int MSG_REFRESH_RECENT = 7;
    /**
     * Extra key used twice: on the launching intent it holds the already chosen contacts as JSON,
     * and on the result it holds the new selection.
     */
    private static final String CONTACTS = "contacts";


    private LinearLayout topBar;

    /**
     * Set to false in onDestroy, so code holding a reference to this activity can tell it has been
     * destroyed.
     */
    boolean alive = true;
    LinearLayout selectedLayout = null;
    LinearLayout addLayout = null;
    CustomLinearLayout chipContainer = null;
    private Button okButton;
    Button selectAllButton;
    private Button addButton = null;
    HorizontalScrollView selectedScroll;
    private EditText searchEdit;

    ArrayList filteredContacts = new ArrayList<>();
    /** 选中的用于最终生成人列表 **/
    ArrayList selectedContacts = new ArrayList<>();
    /**
     * Used as a set: keys are every name, phone and email from the incoming JSON, and each value
     * is an empty string. loadContacts checks device addresses against it to restore earlier
     * selections.
     */
    private Hashtable existingNumbers = new Hashtable<>();
    /**
     * Maps a phone number or email to an avatar URL; filled by loadAvatarMap and read by
     * loadContacts when each contact is built.
     */
    Hashtable avatarMap = new Hashtable<>();
    private Intent intent;
    private SyncManager syncManager;
    private SettingsManager3 prefs;

    ImageLoader2 imageLoader;

    LayoutInflater inflater;

    /**
     * 50dp converted to pixels in onCreate.
     */
    int avatarSize;

    boolean firstLoad = true;
    int loadedCount = 0;

    /**
     * 是否处于打开状态
     **/
    boolean isOpen;
    /**
     * 是否是修改,已经存在联系人
     **/
    boolean isEdit;
    /**
     * 子类型ID
     **/
    String subCatId = "";

    /**
     * 初始数量
     **/
    int initialCount = 0;
    private ContentResolver contentResolver;
    ContactListAdapter listAdapter;
    ContactSearchAdapter searchAdapter;
    /**
     * The full contact list that select-all and selectExclusive walk; select-all returns early
     * while it is null or empty.
     */
    ArrayList allContacts;
    /**
     * Flips on each select-all press, so a second press clears every selection.
     */
    boolean allSelected = false;
    private View recentContainer;
    private View headerView;
    /**
     * Four fixed header slots for recent picks, with three dividers for the gaps between them;
     * recentEntries index i drives slot i.
     */
    private View[] recentItems = new View[4];
    private View[] dividers = new View[3];
    private ImageViewCustom[] avatarViews = new ImageViewCustom[4];
    private ImageView[] statusIcons = new ImageView[4];
    private TextView[] nameViews = new TextView[4];
    private TextView[] phoneViews = new TextView[4];
    /**
     * Saved recent picks, newest first, capped at four by addRecent and written back by
     * saveRecent.
     */
    private LinkedList recentList = new LinkedList<>();
    private HashMap contactByKey = new HashMap<>();
    /**
     * Saved recent records that matched a loaded contact, in contact load order rather than
     * recency; its indices are the header slot positions.
     */
    private LinkedList recentEntries = new LinkedList<>();
    /**
     * Saved recent records keyed like contactByKey, filled by loadRecent before contacts load so
     * loadContacts can match them.
     */
    private HashMap recentByKey = new HashMap<>();
    /**
     * 顶部输入框输入监听
     **/
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    ProgressDialog progressDialog;
    SmoothExpandableListView contactList;
    /**
     * Receives the MSG_* codes; it is handed this activity at construction.
     */
    Handler handler = new SelectContactUiHandler(this);

    @Override
    public void onClick(View v) {
        // Recent picks are saved before the selection is serialized and the activity finishes.
        if (v == okButton) {// 完成
            saveRecent();
            JSONArray contactArray = new JSONArray();
            try {
                JSONObject itemObj;
                int count = selectedContacts.size();
                ContactItem contactItem;
                int phoneNumber = 0;
                for (int i = 0; i < count; i++) {
                    contactItem = (ContactItem) selectedContacts.get(i);
                    // Total addresses of the contact; it selects which output branch applies.
                    phoneNumber = contactItem.phoneList.size() + contactItem.emailList.size();
                    // 同一联系人只有一个号码
                    if (contactItem.selected && phoneNumber == 1) {
                        // With exactly one address, the joined phone or email field holds just
                        // that value, so it is written directly; the entry is emitted only while
                        // the contact is flagged selected.
                        itemObj = new JSONObject();
                        itemObj.put("name", contactItem.name);
                        if (!TextUtils.isEmpty(contactItem.phone)) {
                            itemObj.put("phone", contactItem.phone);
                        }
                        if (!TextUtils.isEmpty(contactItem.email)) {
                            itemObj.put("email", contactItem.email);
                        }
                        if (TextUtils.isEmpty(contactItem.avatarUrl)) {
                            itemObj.put("icon", "");
                        } else {
                            itemObj.put("icon", contactItem.avatarUrl);
                        }

                        contactArray.put(itemObj);
                    }
                    // 同一联系人的多个号码，只取选中的
                    else if (contactItem.checked != null && phoneNumber > 1) {
                        // Contacts with several addresses emit one object holding name, icon and
                        // the checked addresses.
                        itemObj = new JSONObject();
                        int phoneCount = contactItem.phoneList.size();
                        itemObj.put("name", contactItem.name);
                        if (TextUtils.isEmpty(contactItem.avatarUrl)) {
                            itemObj.put("icon", "");
                        } else {
                            itemObj.put("icon", contactItem.avatarUrl);
                        }

                        // checked holds phones first, then emails, so index j below phoneCount
                        // reads the phone list and the rest read emails at j - phoneCount. Each
                        // checked phone overwrites "phone", so with phones [p0,p1], one email and
                        // checked [true,true,false] the object ends with phone p1 and no email.
                        for (int j = 0; j < contactItem.checked.length; j++) {
                            if (contactItem.checked[j]) {
                                if (j < phoneCount) {
                                    itemObj.put("phone", contactItem.phoneList.get(j));
                                } else {
                                    itemObj.put("email", contactItem.emailList.get(j - phoneCount));
                                }
                            }
                        }
                        contactArray.put(itemObj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CalendarUtils.log("e", "mno->", "发送" + contactArray);
            // The launching intent is reused as the result, so its other extras go back to the
            // caller as well.
            intent.putExtra(CONTACTS, contactArray.toString());
            setResult(Activity.RESULT_OK, intent);
            // Hides the soft keyboard tied to the search field before the window closes.
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            finish();
        } else if (v == selectAllButton) { // 全选
            // Does nothing before contacts are loaded, when the list is empty, or when subCatId is
            // "1003", the same case in which initViews hides this button.
            if (allContacts == null || allContacts.size() == 0 || "1003".equals(subCatId))
                return;
            ContactItem contactItem;
            if (allSelected) {
                allSelected = false;
                int count = allContacts.size();
                for (int i = 0; i < count; i++) {
                    contactItem = (ContactItem) allContacts.get(i);
                    contactItem.selected = false;
                    // Deselecting clears every address flag too, so no stale check survives into
                    // the next serialization.
                    Arrays.fill(contactItem.checked, false);
                }
                selectedContacts.clear();
            } else {
                // 处理已经选中的---->全选
                selectedContacts.clear();
                allSelected = true;
                int count = allContacts.size();
                int phoneN = 0, emailCount = 0;
                boolean condition = false;
                for (int i = 0; i < count; i++) {
                    contactItem = (ContactItem) allContacts.get(i);
                    contactItem.selected = true;
                    condition = false;
                    phoneN = contactItem.phoneList.size();
                    emailCount = contactItem.emailList.size();
                    // 多个号码
                    if (phoneN + emailCount > 1) {
                        for (int j = 0; j < phoneN; j++) {
                            condition = condition || contactItem.checked[j];
                        }
                        if (!condition && phoneN > 0) {
                            contactItem.checked[0] = true;
                        }
                        condition = false;
                        for (int j = phoneN; j < phoneN + emailCount; j++) {
                            condition = condition || contactItem.checked[j];
                        }
                        if (!condition && emailCount > 0) {
                            contactItem.checked[phoneN] = true;
                        }
                    }
                    selectedContacts.add(contactItem);
                }
            }
            // Both the list's selection state and the recent header and chips need redrawing.
            handler.sendEmptyMessage(MSG_REFRESH_SELECTED_STATUS);
            handler.sendEmptyMessage(MSG_REFRESH_RECENT);
        } else if (v == addButton) { // 加号，添加新的联系人
            // Builds a contact from the typed text with no contactId; removeTypedCopy later
            // removes such entries when a device contact with the same name is selected.
            ContactItem newContactItem = new ContactItem();
            newContactItem.name = (searchEdit.getText().toString().trim());
            // Text that is neither a phone number nor an email, such as "abc", only shows an error
            // and adds nothing.
            if (CalendarUtils.isPhoneNumber(newContactItem.name)) {
                newContactItem.phone = newContactItem.name;
                newContactItem.phoneList.add(newContactItem.phone);
            } else if (CalendarUtils.isEmail(newContactItem.name)) {
                newContactItem.email = newContactItem.name;
                newContactItem.emailList.add(newContactItem.email);
            } else {
                searchEdit.setError(getString(R.string.invalid_contact_no));
                return;
            }
            // No checked array is created; with a single address, the output uses the selected
            // flag alone.
            newContactItem.selected = true;// 添加并选中
            selectedContacts.add(newContactItem);
            // Clearing the field also fires searchWatcher.
            searchEdit.setText("");// 清除
            handler.sendEmptyMessage(MSG_REFRESH_RECENT);
        } else if (v == recentItems[0]) {
            toggleRecent(0);
        } else if (v == recentItems[1]) {
            toggleRecent(1);
        } else if (v == recentItems[2]) {
            toggleRecent(2);
        } else if (v == recentItems[3]) {
            toggleRecent(3);
        }
    }


    /**
     * 将内部字符串的联系人解析到数据结构中
     */
    private int parseSelectedContacts(String contactString) {
        JSONArray selectedContactArray = null;
        if (contactString != null && !"".equals(contactString)) {
            try {
                selectedContactArray = new JSONArray(contactString);
                int countContact = selectedContactArray.length();
                JSONObject itemObj = null;
                ContactItem contactItem = null;
                String name = null, phone = null, email = null;
                for (int i = 0; i < countContact; i++) {
                    itemObj = selectedContactArray.getJSONObject(i);
                    // Reset for each element so a missing key cannot inherit the previous
                    // element's value.
                    name = null;
                    phone = null;
                    email = null;
                    if (itemObj.has("name")) {
                        name = itemObj.getString("name");
                    }
                    if (itemObj.has("phone")) {
                        phone = itemObj.getString("phone");
                    }
                    if (itemObj.has("email")) {
                        email = itemObj.getString("email");
                    }

                    if (name != null) {
                        if (name.equals(phone)) {
                            // 手机号、name混在一起
                            contactItem = new ContactItem();
                            contactItem.name = name;
                            contactItem.phone = phone;
                            contactItem.phoneList.add(phone);
                            contactItem.selected = true;
                            selectedContacts.add(contactItem);
                        }
                        // email、name混在一起
                        else if (name.equals(email)) {
                            contactItem = new ContactItem();
                            contactItem.name = name;
                            contactItem.email = email;
                            contactItem.emailList.add(email);
                            contactItem.selected = true;
                            selectedContacts.add(contactItem);
                        }
                    }
                    // 保存数据
                    if (name != null) {
                        // Names are stored as well, because loadContacts re-selects a
                        // single-address contact only when both its name and its address are
                        // present.
                        existingNumbers.put(name, "");
                    }
                    if (phone != null) {
                        existingNumbers.put(phone, "");
                    }
                    if (email != null) {
                        existingNumbers.put(email, "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return selectedContactArray == null ? 0 : selectedContactArray.length();
    }

    /**
     * Moves the chosen address to the front of the recent list. selectedIndex uses the checked
     * layout: below phoneList.size() it is a phone (type 0), otherwise an email (type 1). A
     * matching name, address and type is removed before the new entry goes in front; otherwise a
     * full list drops its oldest. [A,B,C,D] plus E gives [E,A,B,C], and adding C then gives
     * [C,E,A,B].
     */
    final void addRecent(ContactItem contact, int selectedIndex) {
        String phone;
        int type;
        SelectedContact entry;
        if (selectedIndex < contact.phoneList.size()) {
            phone = contact.phoneList.get(selectedIndex);
            type = 0;
        } else {
            phone = contact.emailList.get(selectedIndex - contact.phoneList.size());
            type = 1;
        }

        boolean found = false;
        for (int i = recentList.size() - 1; i >= 0; i--) {
            entry = (SelectedContact) recentList.get(i);
            if (entry.name.equals(contact.name) && entry.address.equals(phone) && entry.type == type) {
                found = true;
                recentList.remove(i);
                break;
            }
        }

        if (!found && recentList.size() >= 4) {
            recentList.removeLast();
        }
        // contactId is copied because saveRecent drops entries that have none.
        entry = new SelectedContact(this);
        entry.contactId = contact.contactId;
        entry.name = contact.name;
        entry.address = phone;
        entry.type = type;
        recentList.addFirst(entry);
    }

    private void loadRecent(String contactString) {
        // Reads the saved recent JSON in stored order, newest first. Entries without "id" are
        // skipped; each kept entry goes into recentList and into recentByKey under id plus
        // address. Invalid JSON leaves whatever was read before the error.
        JSONArray selectedSettingsArray = null;
        if (contactString != null && !"".equals(contactString)) {
            try {
                selectedSettingsArray = new JSONArray(contactString);
                int countContact = selectedSettingsArray.length();
                JSONObject itemObj = null;
                SelectedContact entry = null;
                for (int i = 0; i < countContact; i++) {
                    itemObj = selectedSettingsArray.getJSONObject(i);
                    entry = new SelectedContact(this);
                    if (itemObj.has("id")) {
                        entry.contactId = itemObj.getString("id");
                        if (itemObj.has("name")) {
                            entry.name = itemObj.getString("name");
                        }
                        if (itemObj.has("phone")) {
                            entry.address = itemObj.getString("phone");
                            entry.type = 0;
                        } else if (itemObj.has("email")) {
                            entry.address = itemObj.getString("email");
                            entry.type = 1;
                        }
                        recentByKey.put(entry.contactId + entry.address, entry);
                        recentList.add(entry);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        // Must run after inflater is set, because the recent header is inflated with it.
        topBar = (LinearLayout) findViewById(R.id.top_bar);

        selectedLayout = (LinearLayout) findViewById(R.id.layout_selected);
        addLayout = (LinearLayout) findViewById(R.id.layout_add);
        selectedScroll = (HorizontalScrollView) findViewById(R.id.scroll_selected);
        chipContainer = (CustomLinearLayout) findViewById(R.id.container_chip);
        okButton = (Button) findViewById(R.id.btn_done);
        selectAllButton = (Button) findViewById(R.id.btn_select_all);
        addButton = (Button) findViewById(R.id.btn_add);
        // 顶部搜索输入框
        searchEdit = (EditText) findViewById(R.id.et_search);
        contactList = (SmoothExpandableListView) findViewById(R.id.lv_contacts);

        // Removes the default expand arrow from group rows.
        contactList.setGroupIndicator(null);

        // A blank 40dp footer gives the list extra space at its end.
        View footerView = new View(this);
        footerView.setBackgroundResource(2131296264);
        footerView.setMinimumHeight(CalendarUtils.dipToPx(this, 40.0F));
        contactList.addFooterView(footerView);

        // The header holding the four recent slots stays hidden until refreshRecent finds matched
        // entries.
        headerView = inflater.inflate(R.layout.item_recently_contact_container, null);
        recentContainer = headerView.findViewById(R.id.container_recent);
        recentContainer.setVisibility(View.GONE);
        contactList.addHeaderView(headerView);

        contactList.setOnGroupClickListener(new GroupClickListener(this));
        /** 当点击联系人的手机号码时 */
        contactList.setOnChildClickListener(new ChildClickListener(this));

        contactList.setOnScrollListener(new ListScrollListener(this));
        searchEdit.addTextChangedListener(searchWatcher);

        // Matches the "1003" guard in onClick, where only one contact may be selected at a time.
        if ("1003".equals(subCatId)) {
            selectAllButton.setVisibility(View.GONE);
        } else {
            selectAllButton.setVisibility(View.VISIBLE);
        }

        okButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        contactList.setTextFilterEnabled(true);

        recentItems[0] = headerView.findViewById(R.id.item_recent_1);
        recentItems[0].setOnClickListener(this);
        avatarViews[0] = (ImageViewCustom) headerView.findViewById(R.id.avatar_recent_1);
        avatarViews[0].setCircleShape();
        statusIcons[0] = (ImageView) headerView.findViewById(R.id.icon_status_recent_1);
        nameViews[0] = (TextView) headerView.findViewById(R.id.tv_msg_name_recent_1);
        phoneViews[0] = (TextView) headerView.findViewById(R.id.tv_phone_number_recent_1);
        dividers[0] = headerView.findViewById(R.id.divider_recent_1);

        recentItems[1] = headerView.findViewById(R.id.item_recent_2);
        recentItems[1].setOnClickListener(this);
        avatarViews[1] = (ImageViewCustom) headerView.findViewById(R.id.avatar_recent_2);
        avatarViews[1].setCircleShape();
        statusIcons[1] = (ImageView) headerView.findViewById(R.id.icon_status_recent_2);
        nameViews[1] = (TextView) headerView.findViewById(R.id.tv_msg_name_recent_2);
        phoneViews[1] = (TextView) headerView.findViewById(R.id.tv_phone_number_recent_2);
        dividers[1] = headerView.findViewById(R.id.divider_recent_2);

        recentItems[2] = headerView.findViewById(R.id.item_recent_3);
        recentItems[2].setOnClickListener(this);
        avatarViews[2] = (ImageViewCustom) headerView.findViewById(R.id.avatar_recent_3);
        avatarViews[2].setCircleShape();
        statusIcons[2] = (ImageView) headerView.findViewById(R.id.icon_status_recent_3);
        nameViews[2] = (TextView) headerView.findViewById(R.id.tv_msg_name_recent_3);
        phoneViews[2] = (TextView) headerView.findViewById(R.id.tv_phone_number_recent_3);
        dividers[2] = headerView.findViewById(R.id.divider_recent_3);

        // The fourth slot has no divider; the three dividers sit only between slots.
        recentItems[3] = headerView.findViewById(R.id.item_recent_4);
        recentItems[3].setOnClickListener(this);
        avatarViews[3] = (ImageViewCustom) headerView.findViewById(R.id.avatar_recent_4);
        avatarViews[3].setCircleShape();
        statusIcons[3] = (ImageView) headerView.findViewById(R.id.icon_status_recent_4);
        nameViews[3] = (TextView) headerView.findViewById(R.id.tv_msg_name_recent_4);
        phoneViews[3] = (TextView) headerView.findViewById(R.id.tv_phone_number_recent_4);
    }

    /**
     * 加载所有联系人<br/>
     * 查询所有联系人的名字电话，包含手机和邮箱。
     */
    final ArrayList loadContacts() {
        // Runs two content provider queries: phones sorted by sort_key, then emails unsorted. Rows
        // are merged per CONTACT_ID in a LinkedHashMap, so the result lists phone-bearing contacts
        // in sort order followed by email-only contacts in email query order.
        long start = System.currentTimeMillis();
        ArrayList contacts = new ArrayList<>();
        ArrayList tmpPhones;
        ArrayList tmpEmails;
        if (contentResolver == null) {
            contentResolver = getContentResolver();
        }
        String IDvalue, strName, strPhoneNumber, strEmail;
        LinkedHashMap map = new LinkedHashMap<>();

        String[] queryFields = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // PHOTO_URI is requested on SDK 11 and later, but only the first three columns are read.
        if (Build.VERSION.SDK_INT >= 11) {
            queryFields = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI};
        }
        Cursor phones = contentResolver.query(
                // 指定查询phone的url
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, queryFields, null, null,
                "sort_key ASC");
        if (phones != null) {
            while (phones.moveToNext()) {
                IDvalue = phones.getString(0);
                ContactItem item;

                strName = phones.getString(1);
                strPhoneNumber = phones.getString(2);
                // A contact with several phone rows reuses one ContactItem, and its numbers
                // accumulate in phoneList.
                item = (ContactItem) map.get(IDvalue);
                if (item == null) {
                    item = new ContactItem();
                    map.put(IDvalue, item);
                }
                // The last non-empty display name seen for the id is kept.
                if (!TextUtils.isEmpty(strName)) {
                    item.name = strName;
                }
                if (!TextUtils.isEmpty(strPhoneNumber)) {
                    // Normalizes numbers: "+86 139-1234-5678" loses "+86", then every '-', '+' and
                    // space, giving "13912345678". Numbers that still fail isPhoneNumber are
                    // dropped.
                    if (strPhoneNumber.startsWith("+86")) {
                        strPhoneNumber = strPhoneNumber.substring(3);
                    }
                    strPhoneNumber = strPhoneNumber.replace("-", "").replace("+", "").replace(" ", "");
                    if (CalendarUtils.isPhoneNumber(strPhoneNumber)) {
                        item.phoneList.add(strPhoneNumber);
                        // The avatar is looked up by the normalized number; a later match on the
                        // same contact overwrites an earlier one.
                        if (avatarMap.containsKey(strPhoneNumber)) {
                            item.avatarUrl = (String) avatarMap.get(strPhoneNumber);
                        }
                    }
                }
            }
            phones.close();
        }

        queryFields = new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA};
        phones = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, queryFields, null, null,
                null);
        if (phones != null) {
            while (phones.moveToNext()) {
                IDvalue = phones.getString(0);
                ContactItem item;

                strName = phones.getString(1);
                strEmail = phones.getString(2);

                item = (ContactItem) map.get(IDvalue);
                if (item == null) {
                    item = new ContactItem();
                    map.put(IDvalue, item);
                }
                if (!TextUtils.isEmpty(strName)) {
                    item.name = strName;
                }
                if (!TextUtils.isEmpty(strEmail)) {
                    // Emails are kept as read, without format checks.
                    item.emailList.add(strEmail);
                    if (avatarMap.containsKey(strEmail)) {
                        item.avatarUrl = (String) avatarMap.get(strEmail);
                    }
                }
            }
            phones.close();
        }
        // Second pass: sets ids, builds checked arrays and joined strings, restores earlier
        // selections and links recent records.
        Set entrySet = map.entrySet();
        Iterator entryIterator = entrySet.iterator();
        Map.Entry entry;
        ContactItem item;
        StringBuilder phoneBuffer = new StringBuilder();
        int total, pIndex;
        while (entryIterator.hasNext()) {
            entry = (Map.Entry) entryIterator.next();
            IDvalue = (String) entry.getKey();
            item = (ContactItem) entry.getValue();

            item.contactId = IDvalue;
            total = item.phoneList.size() + item.emailList.size();
            // Contacts with neither a usable phone nor an email are skipped and never returned.
            if (total == 0) {//当没有电话号码和邮箱时
                continue;
            }
            // One flag per address, phones first then emails; an existing array is kept.
            if (item.checked == null) {
                item.checked = new boolean[total];
            }
            if (existingNumbers == null) {
                existingNumbers = new Hashtable<>();
            }
            tmpPhones = item.phoneList;
            tmpEmails = item.emailList;

            // pIndex keeps counting from the phone loop into the email loop, so email k lands at
            // phoneList.size() + k.
            pIndex = 0;
            phoneBuffer.setLength(0);
            Iterator iterator = tmpPhones.iterator();
            while (iterator.hasNext()) {
                strPhoneNumber = (String) iterator.next();
                phoneBuffer.append(strPhoneNumber);
                // For multi-address contacts, any address found in existingNumbers checks its slot
                // and adds the contact once; in edit mode of an open item it is also marked not
                // removable.
                if (total > 1) {//有多个号码
                    if (existingNumbers.containsKey(strPhoneNumber)) {
                        item.checked[pIndex] = true;
                        item.selected = true;
                        if (!selectedContacts.contains(item)) {
                            if (isEdit && isOpen) {
                                item.removable = false;
                            }
                            selectedContacts.add(item);
                        }
                    }
                }
                pIndex++;
                phoneBuffer.append(',');
            }
            // Removes the trailing comma, so phones ["1","2"] become "1,2".
            if (phoneBuffer.length() > 0) {
                phoneBuffer.deleteCharAt(phoneBuffer.length() - 1);
            }
            item.phone = phoneBuffer.toString();

            phoneBuffer.setLength(0);
            iterator = tmpEmails.iterator();
            while (iterator.hasNext()) {
                strEmail = (String) iterator.next();
                phoneBuffer.append(strEmail);
                if (total > 1) {//有多个号码
                    if (existingNumbers.containsKey(strEmail)) {
                        item.checked[pIndex] = true;
                        item.selected = true;
                        if (!selectedContacts.contains(item)) {
                            if (isEdit && isOpen) {
                                item.removable = false;
                            }
                            selectedContacts.add(item);
                        }
                    }
                }
                pIndex++;
                phoneBuffer.append(',');
            }
            if (phoneBuffer.length() > 0) {
                phoneBuffer.deleteCharAt(phoneBuffer.length() - 1);
            }
            item.email = phoneBuffer.toString();

            // 如果是没有名称，则Email或者Phone作名称
            if ("".equals(item.name) || item.name == null) {
                // An email is preferred over a phone as the fallback name.
                if (item.emailList.size() > 0) {
                    item.name = item.emailList.get(0);
                } else if (item.phoneList.size() > 0) {
                    item.name = item.phoneList.get(0);
                }
            }

            // 只有一个号码
            if (total == 1) {
                if (existingNumbers.containsKey(item.name) && (existingNumbers.containsKey(item.phone)
                        || (existingNumbers.containsKey(item.email)))) {
                    item.selected = true;
                    if (isEdit && isOpen) {
                        item.removable = false;
                    }
                    removeTypedCopy(item.name);
                    selectedContacts.add(item);
                }
            }
            // Links each saved recent record for this contact's addresses so toggleRecent and
            // refreshRecent can reach the ContactItem.
            for (String number : item.phoneList) {
                if (recentByKey.containsKey(IDvalue + number)) {
                    recentEntries.add(recentByKey.get(IDvalue + number));
                    contactByKey.put(item.contactId + number, item);
                }
            }
            for (String email : item.emailList) {
                if (recentByKey.containsKey(IDvalue + email)) {
                    recentEntries.add(recentByKey.get(IDvalue + email));
                    contactByKey.put(item.contactId + email, item);
                }
            }

            contacts.add(item);
        }
        // Logs how long the load took in milliseconds.
        Log.i("pqr Contacts", "read contacts cost " + (System.currentTimeMillis() - start) + "ms");
        return contacts;
    }

    private void removeTypedCopy(String name) {
        // Walks backwards so removing an entry does not skip the next one; only entries without a
        // contactId, i.e. typed-in ones, are removed.
        for (int i = selectedContacts.size() - 1; i >= 0; i--) {
            ContactItem c = (ContactItem) selectedContacts.get(i);
            if (TextUtils.isEmpty(c.contactId) && name != null && name.equals(c.name)) {
                selectedContacts.remove(i);
            }
        }
    }

    private void toggleRecent(int pos) {
        // Indices beyond the matched recent entries do nothing.
        if (pos >= recentEntries.size()) {
            return;
        }
        SelectedContact record = (SelectedContact) recentEntries.get(pos);
        // Records whose contact was not loaded, or has no address flags, are ignored.
        ContactItem contact = (ContactItem) contactByKey.get(record.contactId + record.address);
        if (contact == null || contact.checked == null || contact.checked.length == 0) {
            return;
        }

        // Finds the record's address in the checked layout; if it is not found, index ends at
        // checked.length.
        int index = 0;// 该号码在号码列表中的下标
        while (index < contact.checked.length) {
            String address = null;
            if (index < contact.phoneList.size()) {
                address = contact.phoneList.get(index);
            } else if (index < contact.phoneList.size() + contact.emailList.size()) {
                address = contact.emailList.get(index - contact.phoneList.size());
            }
            if (address != null && address.equals(record.address)) {
                break;
            }
            index++;
        }

        // 已经存在选中状态-->取消选中
        if (contact.selected) {
            // 容错处理
            if (contact.checked != null) {
                // With this address checked, or only one address, it is unchecked; checked.length
                // == 1 also clears a single-address contact that was selected without its flag
                // set. Otherwise other addresses of the same type are cleared and this one is
                // checked: phones [p0,p1], email e0, checked [true,false,true], tapping p1 gives
                // [false,true,true].
                if (contact.checked[index] || contact.checked.length == 1) {
                    // 取消选中
                    contact.checked[index] = false;
                } else {
                    // 去掉同类型其他选中状态的号码
                    if (record.type == 0) {
                        Arrays.fill(contact.checked, 0, contact.phoneList.size(), false);
                    } else {
                        Arrays.fill(contact.checked, contact.phoneList.size(), contact.checked.length, false);
                    }
                    contact.checked[index] = true;
                }
                // selected becomes the OR of all flags; a contact with none left leaves
                // selectedContacts.
                boolean selected = false;
                for (boolean aN : contact.checked) {
                    selected = (selected || aN);
                }
                contact.selected = selected;

                if (!selected) {
                    selectedContacts.remove(contact);
                }
            }
        } else { // 设置选中状态
            // 容错处理
            if (contact.checked != null && index < contact.checked.length) {
                // In the "1003" case the list is emptied and every other contact is deselected, so
                // only this contact stays selected.
                contact.checked[index] = true;
                contact.selected = true;
                if ("1003".equals(subCatId)) {
                    selectedContacts.clear();
                    selectExclusive(contact);
                }
            }
            selectedContacts.add(contact);
        }
        // The header is redrawn at once; the handler messages refresh the rest.
        refreshRecent();
        handler.sendEmptyMessage(MSG_AVATAR_MAP_LOADED);
        handler.sendEmptyMessage(MSG_REFRESH_RECENT);
    }

    private void saveRecent() {
        // An empty recent list leaves the stored value unchanged. Entries without an id are
        // skipped, and order is kept newest first, as loadRecent expects.
        int count = recentList.size();
        if (count == 0) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            SelectedContact contact;
            JSONObject itemObj;
            for (int i = 0; i < count; i++) {
                contact = (SelectedContact) recentList.get(i);
                itemObj = new JSONObject();
                if (!TextUtils.isEmpty(contact.contactId)) {
                    itemObj.put("id", contact.contactId);
                    if (!TextUtils.isEmpty(contact.name)) {
                        itemObj.put("name", contact.name);
                    }
                    if (!TextUtils.isEmpty(contact.address)) {
                        if (contact.type == 0) {
                            itemObj.put("phone", contact.address);
                        } else {
                            itemObj.put("email", contact.address);
                        }
                    }
                    jsonArray.put(itemObj);
                }
            }
            prefs.setRecentContacts(jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void refreshRecent() {
        // Shows up to four matched records and hides the header when there are none.
        if (recentEntries.size() == 0) {
            recentContainer.setVisibility(View.GONE);
        } else {
            recentContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < recentEntries.size() && i < 4; i++) {
                SelectedContact recordItem = (SelectedContact) recentEntries.get(i);
                ContactItem contact = (ContactItem) contactByKey.get(recordItem.contactId + recordItem.address);

                recentItems[i].setVisibility(View.VISIBLE);
                // Avatars are loaded only for contacts that have a URL.
                if (!TextUtils.isEmpty(contact.avatarUrl)) {
                    imageLoader.displayImage(avatarViews[i], contact.avatarUrl, R.drawable.person_image_empty, -1L);
                }
                // A slot shows selected only when the contact's first checked address is this
                // record's address; with checked [false,true] and a record for the second phone,
                // the slot is selected.
                if (contact == null || !contact.selected || contact.checked == null || contact.checked.length <= 0) {
                    statusIcons[i].setImageResource(R.drawable.ic_circle_unselect);
                } else {
                    int index = 0;
                    for (; index < contact.checked.length && !contact.checked[index]; index++) {
                    }
                    String phoneNumber = null;
                    if (index < contact.phoneList.size()) {
                        phoneNumber = contact.phoneList.get(index);
                    } else if (index < contact.phoneList.size() + contact.emailList.size()) {
                        phoneNumber = contact.emailList.get(index - contact.phoneList.size());
                    }
                    if (phoneNumber != null && phoneNumber.equals(recordItem.address)) {
                        statusIcons[i].setImageResource(R.drawable.ic_circle_select);
                    } else {
                        statusIcons[i].setImageResource(R.drawable.ic_circle_unselect);
                    }
                }
                nameViews[i].setText(recordItem.name);
                phoneViews[i].setText(recordItem.address);
            }
            // Hides the slots left unused when fewer than four records exist.
            for (int i = recentEntries.size(); i < 4; i++) {
                recentItems[i].setVisibility(View.GONE);
            }
            // With n records, dividers 0 to n-2 show and the rest hide: n = 1 hides all three, n =
            // 4 shows all three.
            for (int i = 0; i < (recentEntries.size() - 1) && i < 3; i++) {
                dividers[i].setVisibility(View.VISIBLE);
            }
            for (int i = recentEntries.size() - 1; i < 3; i++) {
                if (i >= 0) {
                    dividers[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 定时获取头像，距上次获取满一天才重新获取
     */
    final void fetchAvatarsIfDue() {
        // Starts SyncThread only when at least 24 * 60 * 60 * 1000 = 86,400,000 ms have passed
        // since the stored avatar sync time.
        SettingsManager settingsManager = SettingsManager.getInstance(
                this);
        long lastSyncTime = settingsManager.getAvatarSyncTime();
        if (System.currentTimeMillis() - lastSyncTime >= 24 * 60 * 60 * 1000) {
            SyncThread syncThread = new SyncThread(this, settingsManager);
            syncThread.start();
        }
    }

    /**
     * 加载联系人头像地址到map中<br/>
     * 联系人电话或邮箱为key,头像地址为value<br/>
     * 数据来自{@link SettingsManager#getAvatarData()}中json的data数组，
     * 每项含avatar和contact
     */
    final void loadAvatarMap() {
        // Expects {"data":[{"contact":...,"avatar":...}]}. Items missing either key are skipped,
        // and a repeated contact keeps the last avatar. Any exception is swallowed: entries added
        // before it stay and no message is sent. onCreate calls this before starting the contact
        // thread, so loadContacts sees these entries.
        String avatarStr = SettingsManager.getInstance(this).getAvatarData();
        if (!TextUtils.isEmpty(avatarStr)) {
            try {
                JSONObject avatarJsonObject = new JSONObject(avatarStr);
                JSONArray array = avatarJsonObject.getJSONArray("data");
                JSONObject tempJSONObject;
                for (int i = 0; i < array.length(); i++) {
                    tempJSONObject = array.getJSONObject(i);
                    if (tempJSONObject.has("avatar") && tempJSONObject.has("contact")) {
                        avatarMap.put(tempJSONObject.getString("contact"), tempJSONObject.getString("avatar"));
                    }
                }
                handler.sendEmptyMessage(MSG_AVATAR_MAP_LOADED);
            } catch (Exception e) {
            }
        }
    }

    private void loadAvatars() {
        // Starts the avatar fetch on its own thread.
        AvatarFetchThread fetchThread = new AvatarFetchThread(this);
        fetchThread.start();
    }

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews needs inflater, and existingNumbers and recentByKey must be
        // filled before the load thread starts, because loadContacts reads both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        setTitle((CharSequence) getString(R.string.task_select_user));

        intent = getIntent();
        syncManager = SyncManager.getInstance(this);
        prefs = SettingsManager3.getInstance(this);
        imageLoader = ImageLoader2.getInstance(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        avatarSize = CalendarUtils.dipToPx(getApplicationContext(), 50.0F);
        String contactSource = intent.getStringExtra(CONTACTS);
        String recentSource = prefs.getRecentContacts();
        // Both default to false; together they mark pre-selected contacts as not removable.
        isOpen = getIntent().getBooleanExtra("isOpen", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // May be null when the extra is absent; each "1003".equals check handles null.
        subCatId = intent.getStringExtra("sub_catId");
        inflater = LayoutInflater.from(this);
        initViews();
        // 已经存在的联系人，通过全局号码记录，指示应该被选中
        initialCount = parseSelectedContacts(contactSource);
        loadRecent(recentSource);
        contentResolver = getContentResolver();

        loadAvatarMap();
        ContactLoadThread loadThread = new ContactLoadThread(this);
        loadThread.start();
        loadAvatars();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_contact, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the superclass teardown.
        alive = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes without setting a result, so the caller gets RESULT_CANCELED.
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                finish();
                break;
            case R.id.select_finished:
                // Same serialization as the done button: single-address contacts need the selected
                // flag, and multi-address ones write their checked addresses.
                saveRecent();
                JSONArray contactArray = new JSONArray();
                try {
                    JSONObject itemObj;
                    int count = selectedContacts.size();
                    ContactItem contactItem;
                    int phoneNumber = 0;
                    for (int i = 0; i < count; i++) {
                        contactItem = (ContactItem) selectedContacts.get(i);
                        phoneNumber = contactItem.phoneList.size() + contactItem.emailList.size();
                        // 同一联系人只有一个号码
                        if (contactItem.selected && phoneNumber == 1) {
                            itemObj = new JSONObject();
                            itemObj.put("name", contactItem.name);
                            if (!TextUtils.isEmpty(contactItem.phone)) {
                                itemObj.put("phone", contactItem.phone);
                            }
                            if (!TextUtils.isEmpty(contactItem.email)) {
                                itemObj.put("email", contactItem.email);
                            }
                            if (TextUtils.isEmpty(contactItem.avatarUrl)) {
                                itemObj.put("icon", "");
                            } else {
                                itemObj.put("icon", contactItem.avatarUrl);
                            }

                            contactArray.put(itemObj);
                        }
                        // 同一联系人的多个号码，只取选中的
                        else if (contactItem.checked != null && phoneNumber > 1) {
                            itemObj = new JSONObject();
                            int phoneCount = contactItem.phoneList.size();
                            itemObj.put("name", contactItem.name);
                            if (TextUtils.isEmpty(contactItem.avatarUrl)) {
                                itemObj.put("icon", "");
                            } else {
                                itemObj.put("icon", contactItem.avatarUrl);
                            }
                            // As in onClick, a later checked phone or email overwrites an earlier
                            // one.
                            for (int j = 0; j < contactItem.checked.length; j++) {
                                if (contactItem.checked[j]) {
                                    if (j < phoneCount) {
                                        itemObj.put("phone", contactItem.phoneList.get(j));
                                    } else {
                                        itemObj.put("email", contactItem.emailList.get(j - phoneCount));
                                    }
                                }
                            }
                            contactArray.put(itemObj);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CalendarUtils.log("e", "mno->", "发送" + contactArray);
                // The selection goes back on the launching intent under the same extra key it
                // arrived with.
                intent.putExtra(CONTACTS, contactArray.toString());
                setResult(Activity.RESULT_OK, intent);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                finish();
                break;
            default:
                break;
        }
        // The superclass is still called after finish for every item.
        return super.onOptionsItemSelected(item);
    }

    public void selectExclusive(ContactItem clickItem) {
        // Single-selection mode: compares by reference, sets only the clicked item's selected
        // flag, and clears both flag and checked array on every other contact; the clicked item's
        // checked array is left as it is.
        int count = allContacts.size();
        for (int i = 0; i < count; i++) {
            ContactItem contactItem = (ContactItem) allContacts.get(i);
            if (contactItem == clickItem) {
                contactItem.selected = true;
            } else {
                contactItem.selected = false;
                if (contactItem.checked != null) {
                    Arrays.fill(contactItem.checked, false);
                }
            }
        }
    }
}
