/*
 * Reads birthday events from the device contacts, shows them in a selectable list and writes the
 * chosen ones into the calendar database as birthday entries. getContacts runs a background query,
 * gathers each entry's phone and contact id, and passes the list to the handler, which swaps it
 * into birthdayListBean and binds a ListAdapter. The import button starts a second thread that
 * converts each selected bean with BirthdayToFestival and then inserts or updates a row, depending
 * on whether a match already exists. Both threads report only through handler message codes: 5 or
 * 6 open pd_loading, and 1 to 4 close it and update the screen.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.search.SearchEntranceActivity;

import im.ecloud.ecalendar.R;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class ImportBirthdayActivity extends EActivity {
	private LayoutInflater inflater;
	/**
	 * Replaced as a whole by handler message 1. The adapter reads it, the select-all toggle edits
	 * it on the UI thread, and the import thread walks it.
	 */
	private ArrayList<BirthdayBean> birthdayListBean = new ArrayList<BirthdayBean>();
	private ListView lv_contacts;
	private Button btn_ok; // 确认导入
	private ToggleButton tb_select; // 全选
	private LinearLayout ll_button;
	private ListAdapter listAdapter;
	private Context c;
	/**
	 * Stays true until a non-empty contact list arrives. While it is true, pressing the import
	 * button does nothing.
	 */
	private boolean isEmpty = true;
	private TextView tv_empty;
	/**
	 * Set by the import thread once it meets any selected bean. It decides whether message 3 or
	 * message 4 is sent afterwards.
	 */
	private boolean isSelectItem = false;
	private FrameLayout frameLayout1;
	/**
	 * Taken from the launching intent. When true, leaving the screen by import or by back also
	 * opens ECalendar.
	 */
	private boolean isIntroduce;
	/**
	 * Created anew by message 5 or 6 and cancelled by messages 1 to 4. Each worker thread sends
	 * its show message first, so the cancel finds a dialog.
	 */
	private ProgressDialog pd_loading;
	private CnNongLiManager nongliManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.import_birthday_activity);
		// A missing extra defaults to false, which means normal mode.
		isIntroduce = getIntent().getBooleanExtra("isIntroduce", false);
		init();
		// This must run after init, because message 1 writes to the views that init looks up.
		getContacts();
	}

	private void init() {
		c = this;
		inflater = LayoutInflater.from(c);
		nongliManager = new CnNongLiManager();
		frameLayout1  = (FrameLayout) findViewById(R.id.frameLayout1);
		applyBackgroundAndInset(frameLayout1);
		lv_contacts  = (ListView) findViewById(R.id.listView1);
		btn_ok = (Button) findViewById(R.id.button1);
		ll_button = (LinearLayout) findViewById(R.id.linearLayout2);
		tv_empty = (TextView) findViewById(R.id.textView_contact_empty);
		tb_select = (ToggleButton) findViewById(R.id.toggleButton1);
		// One listener factory serves both controls, and onClick tells them apart by view
		// identity.
		btn_ok.setOnClickListener(onClick());
		tb_select.setOnClickListener(onClick());
	}

	private OnClickListener onClick() {

		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == btn_ok) {
					if (!isEmpty) {
						// Database work runs off the UI thread, and every screen change goes
						// through the handler.
						new Thread() {
							public void run() {
								handler.sendEmptyMessage(6);
								DBManager db = DBManager.open(c);
								for (BirthdayBean bbean : birthdayListBean) {
									if (bbean != null && bbean.isSelect()) {
										isSelectItem = true;
										EcalendarTableBirthday bean = BirthdayToFestival(bbean);
										if (bean != null) {
											// Lunar entries (type 1) get their day clamped. Years
											// up to 1900 are dropped to 0, a known year caps the
											// day at nongliManager.monthDays for that year and
											// month, and a yearless day is capped at 30, so a
											// yearless day of 31 becomes 30.
											if (bbean.getBirthdayType() == 1  ) {
												if (bean.syear != 0) {
													if (bean.syear <= 1900) {
														bean.syear = 0;
													} else {
														int monthDays = nongliManager.monthDays(bean.syear, bean.smonth);
														if (bean.sdate > monthDays) {
															bean.sdate = monthDays;
														}
													}
												} else {
													if (bean.sdate > 30) {
														bean.sdate = 30;
													}
												}
											}
											// Only the row count and the first column of the first
											// row are used. They decide between insert and update
											// and give the id to update.
											Cursor cur = db.getQueryBirthdayExists(bean);
											int count = 0;
											if (cur != null) {
												count = cur.getCount();
											}
											int birthday_id = -1;
											if (cur != null && cur.moveToFirst()) {
												birthday_id = cur.getInt(0);
											}
											if (cur != null) {
												cur.close();
											}
											if (count <= 0) {
												bean.flag = 5;
												bean.isSyn = 0;
												// The data string is rebuilt here because the
												// clamping above may have changed syear or sdate
												// after BirthdayToFestival built it.
												bean.data = bean.beanToBirthdayString();
												db.insertOneDataToEcalendarTableData(bean);
											} else {
												bean.flag = 6;
												bean.isSyn = 0;
												bean.id = birthday_id;
												db.updateOneDataToEcalendarTableDataBirthDay(bean);
											}

										}
									}
								}
								SearchEntranceActivity.is_dataCount_changed = true;
								// The result is set before finish, so the caller sees RESULT_OK
								// whichever branch follows.
								setResult(RESULT_OK);
								if (isSelectItem) {
									handler.sendEmptyMessage(3);
									if (isIntroduce) {
										startActivity(new Intent(c, ECalendar.class));
										finish();
									} else {
										ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
										finish();
									}
								} else {
									handler.sendEmptyMessage(4);
								}
							}
						}.start();
					}
				} else if (v == tb_select) {
					// Select-all copies the toggle's state to every bean, then redraws the list so
					// the ticks match.
					if (tb_select.isChecked()) {
						for (BirthdayBean bean : birthdayListBean) {
							bean.setSelect(true);
						}
					} else {
						for (BirthdayBean bean : birthdayListBean) {
							bean.setSelect(false);
						}
					}
					listAdapter.notifyDataSetChanged();
				}
			}
		};
	}

	/**
	 * Parses the contact's birthday text into date fields and fills in the fixed reminder
	 * settings. It returns null if any parse fails, which includes a null birthday or too few
	 * parts, and the import loop skips a null result.
	 */
	private EcalendarTableBirthday BirthdayToFestival(BirthdayBean bean) {
		EcalendarTableBirthday etbb = new EcalendarTableBirthday();
		// The dash split is the default. Leading "--" is removed first, so "--05-12" becomes
		// ["05","12"], read as month 5, day 12 with no year. A comma, slash or dot in the text
		// replaces this split below.
		String[] date = bean.getBirthday().replaceAll("--", "").split("-");
		if (bean.getBirthday().contains(",")) {
			date = bean.getBirthday().split(",");
		} else if (bean.getBirthday().contains("/")) {
			date = bean.getBirthday().split("/");
		} else if (bean.getBirthday().contains(".")) {
			date = bean.getBirthday().split("\\.");
		}
		try {

			// A dash is tested before the other separators, so text that holds both is parsed from
			// the split chosen above. That split uses the comma, slash or dot when one is present.
			if (bean.getBirthday().contains("-")) { // 只有两段时表示没有年份
				if (date.length == 2) {
					etbb.syear = 0;
					etbb.smonth = Integer.parseInt(date[0]);
					etbb.sdate = Integer.parseInt(date[1]);
				} else {
					int s1 = Integer.parseInt(date[0]);
					int s2 = Integer.parseInt(date[1]);
					int s3 = 	Integer.parseInt(date[2]);
					
					// A third part above 40 is taken as a trailing year. For example, "05-12-1990"
					// gives year 1990, month 5, day 12, while "1990-05-12" has 12 last and is read
					// year first.
					if (s3 > 40) {
						
						etbb.syear = s3;
						etbb.smonth = s1;
						etbb.sdate = s2;
					} else {
						etbb.syear = s1;
						etbb.smonth = s2;
						etbb.sdate = s3;
					}
					// A year outside UtilsManager.minYear to maxYear is dropped to 0, which means
					// the birthday is kept without a year.
					if (etbb.syear < UtilsManager.minYear || etbb.syear > UtilsManager.maxYear) {
						etbb.syear = 0;
					}

				}
				// The n-fields are copied from the solar values unchanged.
				etbb.nyear = etbb.syear;
				etbb.nmonth = etbb.smonth;
				etbb.ndate = etbb.sdate;
			} else if (bean.getBirthday().contains(",")) {
				// Handles "Month day, year" text. For example, "May 12, 1990" splits into "May 12"
				// and " 1990", so the year is 1990 and the day is 12. The month name is matched
				// against R.array.month_english to give index+1, or month 1 if nothing matches.
				if (date.length == 2) {
					int s1 = Integer.parseInt(date[1].trim());
					if (s1 > 40) {
						etbb.syear =s1;
						String data2[] = date[0].split(" ");
						if (data2.length > 1) {
							etbb.sdate = Integer.parseInt(data2[1]);
							if (TextUtils.isDigitsOnly(data2[0])) {
								etbb.smonth = Integer.parseInt(data2[0]);
							} else {
								etbb.smonth = 1;
								String[] months = ApplicationManager.ctx.getResources().getStringArray(R.array.month_english);
								for (int i = 0; i < months.length; i++) {
									if (months[i].equals(data2[0])) {
										etbb.smonth = i + 1;
									}
								}
							}
						} else {
							// With no space in the first part, month and day both default to 1.
							etbb.smonth = 1;
							etbb.sdate = 1;
						}
					} else {
					// A second part of 40 or less means "month,day" with no year.
					etbb.syear = 0;
					etbb.smonth = Integer.parseInt(date[0]);
					etbb.sdate = Integer.parseInt(date[1]);
					}
				} else {
					int s1 = Integer.parseInt(date[0]);
					int s2 = Integer.parseInt(date[1]);
					int s3 = 	Integer.parseInt(date[2]);
					
					if (s3 > 40) {
						
						etbb.syear = s3;
						etbb.smonth = s1;
						etbb.sdate = s2;
					} else {
						etbb.syear = s1;
						etbb.smonth = s2;
						etbb.sdate = s3;
					}
					if (etbb.syear < UtilsManager.minYear || etbb.syear > UtilsManager.maxYear) {
						etbb.syear = 0;
					}
				}
				etbb.nyear = etbb.syear;
				etbb.nmonth = etbb.smonth;
				etbb.ndate = etbb.sdate;
			} else if (bean.getBirthday().contains(".")) {//yyyy.MM.dd
				if (date.length == 2) {
					etbb.syear = 0;
					etbb.smonth = Integer.parseInt(date[0]);
					etbb.sdate = Integer.parseInt(date[1]);
				} else {
					int s1 = Integer.parseInt(date[0]);
					int s2 = Integer.parseInt(date[1]);
					int s3 = 	Integer.parseInt(date[2]);
					if (s3 > 40) {
						
						etbb.syear = s3;
						etbb.smonth = s1;
						etbb.sdate = s2;
					} else {
						etbb.syear = s1;
						etbb.smonth = s2;
						etbb.sdate = s3;
					}
					if (etbb.syear < UtilsManager.minYear || etbb.syear > UtilsManager.maxYear) {
						etbb.syear = 0;
					}
				}
				etbb.nyear = etbb.syear;
				etbb.nmonth = etbb.smonth;
				etbb.ndate = etbb.sdate;
			} else if (bean.getBirthday().contains("/")) {//yyyy/MM/dd
				if (date.length == 2) {
					etbb.syear = 0;
					etbb.smonth = Integer.parseInt(date[0]);
					etbb.sdate = Integer.parseInt(date[1]);
				} else {
					int s1 = Integer.parseInt(date[0]);
					int s2 = Integer.parseInt(date[1]);
					int s3 = 	Integer.parseInt(date[2]);
					
					if (s3 > 40) {
						
						etbb.syear = s3;
						etbb.smonth = s1;
						etbb.sdate = s2;
					} else {
						etbb.syear = s1;
						etbb.smonth = s2;
						etbb.sdate = s3;
					}
					if (etbb.syear < UtilsManager.minYear || etbb.syear > UtilsManager.maxYear) {
						etbb.syear = 0;
					}
				}
				etbb.nyear = etbb.syear;
				etbb.nmonth = etbb.smonth;
				etbb.ndate = etbb.sdate;
			} else if (bean.getBirthday().length() == 8) {// yyyyMMdd
				etbb.syear = Integer.parseInt(bean.getBirthday().substring(0, 4));
				if (etbb.syear < UtilsManager.minYear || etbb.syear > UtilsManager.maxYear) {
					etbb.syear = 0;
				}
				etbb.smonth = Integer.parseInt(bean.getBirthday().substring(4, 6));
				etbb.sdate = Integer.parseInt(bean.getBirthday().substring(6, 8));
				etbb.nyear = etbb.syear;
				etbb.nmonth = etbb.smonth;
				etbb.ndate = etbb.sdate;
			}
			// Every imported birthday gets a 10:00 time.
			etbb.shour = 10;
			etbb.sminute = 0;
			etbb.nhour = etbb.shour;
			etbb.nminute = etbb.sminute;
			etbb.name = bean.getName();
			etbb.icon = "";
			etbb.phone = bean.getPhone();
			etbb.data = etbb.beanToBirthdayString();
			etbb.title = bean.getName();
			etbb.isRing = 2;
			etbb.cycle = 1;
			etbb.lineType = 2;
			etbb.sub_catId = 1003;
			Calendar c = Calendar.getInstance();
			// Calendar months are zero-based, hence smonth - 1. When the year was dropped, syear
			// is 0 here.
			c.set(etbb.syear, etbb.smonth - 1, etbb.sdate, etbb.shour, etbb.sminute);
			etbb.time = c.getTimeInMillis();
			// Type 0 is marked as a solar date and type 1 as lunar. Any other type leaves isNormal
			// at its default.
			if (bean.getBirthdayType() == 0) {
				etbb.isNormal = 1; // 阳历
			} else if (bean.getBirthdayType() == 1) {
				etbb.isNormal = 0; // 农历
			}
		} catch (Exception e) {
			etbb = null;
		}
		return etbb;
	}

	private void getContacts() {
		new Thread() {
			public void run() {
				try {
					// Message 5 opens the "reading" dialog before the query starts.
					handler.sendEmptyMessage(5);
					ArrayList<BirthdayBean> tempListBean= new ArrayList<BirthdayBean>();
					ContentResolver cr = getContentResolver();
					Uri uri = ContactsContract.Data.CONTENT_URI;
					String projection[] = new String[] { ContactsContract.Data.DATA1, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.RAW_CONTACT_ID };
					// Selects only the event rows whose event type is birthday. Column order in
					// the projection matches the getString and getInt indexes below.
					String selection = Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "' and " + ContactsContract.CommonDataKinds.Event.TYPE + "='" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + "'";
					Cursor cursor = cr.query(uri, projection, selection, null, null);
					// ContactsContract needs API level 5, so older systems report the error
					// message instead.
					if (Build.VERSION.SDK_INT >= 5) {
						if (cursor != null && cursor.moveToFirst()) {
							do {
								BirthdayBean bean = new BirthdayBean();
								// Trimming keeps surrounding whitespace out of the date parsing.
								// The contact id stored as the icon is parsed back in getView
								// to load the photo.
								bean.setBirthday(cursor.getString(0).trim());
								bean.setName(cursor.getString(1));
								int raw_contact_id = cursor.getInt(2);
								// Each birthday row costs two more queries: one for the phone and
								// one for the contact id.
								String phone_number = getPhone(raw_contact_id);
								bean.setPhone(phone_number);
								bean.setIcon(getContactId(raw_contact_id));
								tempListBean.add(bean);
							}while (cursor.moveToNext());
						}
						// The new list travels in the message. The field is replaced only on the
						// UI thread.
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = tempListBean;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(2);
					}
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception e) {
					// Any failure in reading, including a null birthday on trim, ends with the
					// error toast.
					UtilsManager.println("异常："+e.getMessage());
					handler.sendEmptyMessage(2);
				}

			};
		}.start();
	}

	/**
	 * Built while the activity field is initialised on the UI thread, so messages from the worker
	 * threads are handled there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				pd_loading.cancel();
				// The old list is cleared before the new one is swapped in. On the first load it
				// is the empty initial list.
				birthdayListBean.clear();
				birthdayListBean = (ArrayList<BirthdayBean>) msg.obj;
				// An empty result hides the list and buttons and shows the empty text. It leaves
				// isEmpty true, so the relabelled button does nothing when pressed.
				if (birthdayListBean.size() == 0) {
					isEmpty = true;
					tb_select.setEnabled(false);
					btn_ok.setText(R.string.back);
					tv_empty.setText(R.string.no_birthday);
					lv_contacts.setVisibility(View.GONE);
					ll_button.setVisibility(View.GONE);
					tv_empty.setVisibility(View.VISIBLE);
				} else {
					isEmpty = false;
					tb_select.setEnabled(true);
					btn_ok.setText(R.string.import_msg);
					lv_contacts.setVisibility(View.VISIBLE);
					ll_button.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
					// A fresh adapter is bound on every load, and it reads the field that has just
					// been replaced.
					listAdapter = new ListAdapter();
					lv_contacts.setAdapter(listAdapter);
				}
				break;
			case 2:
				pd_loading.cancel();
				Toast.makeText(c, R.string.import_error, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				pd_loading.cancel();
				// On success, the table is flagged for backup, the contact import is recorded, and
				// views are refreshed. A DataChangedEvent is then posted over EventBus.
				MyPreferences.getInstance(c).setIsTableDataNeedBackUp(true);
				Toast.makeText(c, R.string.import_birthday_success, Toast.LENGTH_SHORT).show();
				MyPreferencesSimple pre = MyPreferencesSimple.getInstance(ImportBirthdayActivity.this);
				pre.setIsContactImportBir(true);
				RefreshManager.getInstance(getApplicationContext()).refreshSoftwareView(5, -100);
				// The main screen's discover page recounts on this event, as after the other imports.
				EventBus.getDefault().post(new DataChangedEvent(6));
				break;
			case 4:
				pd_loading.cancel();
				Toast.makeText(c, R.string.import_empty, Toast.LENGTH_SHORT).show();
				break;
				
			case 5:
				pd_loading = new ProgressDialog(ImportBirthdayActivity.this);
				pd_loading.setCanceledOnTouchOutside(false);
				pd_loading.setMessage(getResources().getString(R.string.readingBirthday));
				pd_loading.show();
				break;
			case 6:
				// Message 6 differs from message 5 only in its text. It is sent when an import
				// starts.
				pd_loading = new ProgressDialog(ImportBirthdayActivity.this);
				pd_loading.setCanceledOnTouchOutside(false);
				pd_loading.setMessage(getResources().getString(R.string.loadingBirthday));
				pd_loading.show();
				break;
			}
		}
	};

	/**
	 * Returns the first phone number stored for the raw contact, or "" when it has none. The id is
	 * compared as a quoted value inside the selection.
	 */
	private String getPhone(int raw_contact_id) {
		String phone = "";
		ContentResolver cr = getContentResolver();
		Uri uri = ContactsContract.Data.CONTENT_URI;
		String projection[] = new String[] { ContactsContract.Data.DATA1 };
		String selection = Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' and " + Data.RAW_CONTACT_ID + "='" + raw_contact_id + "'";
		Cursor cursor = cr.query(uri, projection, selection, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			phone = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return phone;
	}

	/**
	 * Returns the contact id of the raw contact, or "" when there is none.
	 */
	private String getContactId(int raw_contact_id) {
		String id = "";
		// Queries the single raw contact row through its id URI. The contact id is read as a
		// string because it is stored in the bean's icon field.
		Uri uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, raw_contact_id);
		Cursor cursor = getContentResolver().query(uri, new String[] { ContactsContract.RawContacts.CONTACT_ID }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			id = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return id;
	}

	/**
	 * Every method reads birthdayListBean directly, so the list shown follows the field's current
	 * value.
	 */
	final class ListAdapter extends BaseAdapter {
		/**
		 * Shared across getView calls. Each row view keeps its own Holder in its tag.
		 */
		private Holder holder;

		@Override
		public int getCount() {
			return birthdayListBean.size();
		}

		@Override
		public Object getItem(int position) {
			return birthdayListBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Only a new row view inflates and looks up its child views. A recycled view reuses
			// the Holder saved in its tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.import_birthday_activity_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.textView1);
				holder.tv_birthday = (TextView) convertView.findViewById(R.id.textView_date);
				holder.cb_select   = (ImageView) convertView.findViewById(R.id.checkBox1);
				holder.imbt_icon = (ImageButton) convertView.findViewById(R.id.imbt_importbir_icon);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			final BirthdayBean bean = birthdayListBean.get(position);
			holder.tv_name.setText(bean.getName());
			holder.tv_birthday.setText(bean.getBirthday());
			if (bean.isSelect()) {
				holder.cb_select.setBackgroundResource(R.drawable.tick_on);
			} else {
				holder.cb_select.setBackgroundResource(R.drawable.tick_off);
			}
			// The icon field holds the contact id. The photo is read and decoded on the UI thread
			// on every bind, and any failure falls back to the default image.
			if (bean.getIcon() != null && !"".equals(bean.getIcon())) {
				try {
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(bean.getIcon()));
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
					holder.imbt_icon.setImageBitmap(BitmapFactory.decodeStream(input));
					if (input != null) input.close();
				} catch (Exception e) {
					e.printStackTrace();
					holder.imbt_icon.setImageResource(R.drawable.person_default);
				}
			} else {
				holder.imbt_icon.setImageResource(R.drawable.person_default);
			}
			// The listener is replaced on each bind and captures this position's bean, so a
			// recycled row toggles the item it now shows.
			holder.cb_select.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bean.isSelect()) {
						bean.setSelect(false);
					} else {
						bean.setSelect(true);
					}
					// Redrawing the list updates the tick for the new state.
					listAdapter.notifyDataSetChanged();
				}
			});

			return convertView;

		}

	}

	/**
	 * Caches one row's child views, so a recycled row view skips findViewById.
	 */
	final class Holder {
		TextView tv_name;
		TextView tv_birthday;
		ImageView cb_select;
		ImageButton imbt_icon;
	}

	/**
	 * In intro mode, back opens the main screen before finishing. Other keys go to the system.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isIntroduce) {
				startActivity(new Intent(c, ECalendar.class));
			}
			finish();
			// Returning true consumes the key, so the system's own back handling does not also
			// run.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
