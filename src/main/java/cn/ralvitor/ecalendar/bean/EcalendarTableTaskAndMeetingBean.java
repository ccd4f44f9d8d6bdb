/*
 * Carries the extra fields of a task or meeting row (people, place, end time, colour, cover, media
 * and a refer object) and converts them to and from the row's JSON data text. beanDataToString and
 * beanDataToString4media start from storedData, which reparses the current data so keys this bean
 * does not own survive, and then overwrite the keys it does own. stirngToBeanData goes the other
 * way: it fills the place, end time, flags and refer fields and sorts each "medias" entry into a
 * list by its type and its "D" action. The end-time fields fall back to the row's n-columns or its
 * start columns when no "nDate" object is stored.
 */
package cn.ralvitor.ecalendar.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableTaskAndMeetingBean extends EcalendarTableDataBean {

	/**
	 * Written and read under the key "peoples".
	 */
	public JSONArray contacts = new JSONArray();
	/**
	 * x and y are reset to 0 by clearPlace and are written inside the "place" object.
	 */
	public double x = 0.000;
	public double y = 0.000;
	public String address = "";
	public String cover = "";
    public String mapPicPath="";
	public boolean isSmsNotice = false;// 短信提醒
	public boolean isAllDayTask = false;
	/**
	 * End-time fields; the month is 1-based, since getEndTime converts to and from Calendar's
	 * 0-based months.
	 */
	public int eyear = 0;
	public int emonth = 0;
	public int edate = 0;
	public int ehour = 0;
	public int eminute = 0;
	public String color= "";
	/**
	 * Stays null until a parse creates it; every serializer checks it for null before iterating.
	 */
	public ArrayList<NoteBookMediaBean> picList = null;
	/**
	 * Media entries whose action is "D" land in the delete lists; they are still serialized so the
	 * removal travels with the data.
	 */
	public ArrayList<NoteBookMediaBean> deletePicList = new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> voiceList = new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> deleteVoiceList = new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> attachmentList= new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> deleteAttachmentList= new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookTodoBean> todolist = new ArrayList<NoteBookTodoBean>();
	/**
	 * Raw refer object; refType, refUid and refDataId mirror its three keys through buildReferData
	 * and setReferDataFromJSON.
	 */
	public JSONObject refer;
	public String refType = "";
	public String refUid = "";
	public String refDataId = "";
	public Uri mUri = null;
	public long calendarId = -1;
	public int mCalendarId;
	public String calendarAccount;
	public String timezone;
	public EcalendarTableTaskAndMeetingBean() {
		// clear() sets lineType back to this same 3.
		lineType = 3;
	}

	/**
	 * Resets exactly the four fields that beantoPlaceJsonString writes.
	 */
	public void clearPlace() {
		x = 0.000;
		y = 0.000;
		address = "";
		mapPicPath = "";
	}

	/**
	 * All six media lists go into one "medias" array in the order pictures, deleted pictures,
	 * voices, deleted voices, attachments, deleted attachments; on parse they are told apart only
	 * by type and action.
	 */
	public String beanDataToString() {
		JSONObject obj = storedData();
		try {
			obj.put("peoples", contacts);
			// Stored as an object here; stirngToBeanData reads it back through getString and
			// jsonStringToPlace reparses that text.
			obj.put("place", beantoPlaceJsonString());
			obj.put("isSmsNotice", isSmsNotice);
			obj.put("nDate", beantoNDateJsonString());
			obj.put("isAllDayTask", isAllDayTask);
			obj.put("color", color);
			obj.put("cover", cover);
			JSONArray array = new JSONArray();
			if (picList != null) {
				for (NoteBookMediaBean nbpb : picList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			if (deletePicList != null) {
				for (NoteBookMediaBean nbpb : deletePicList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			if (voiceList != null) {
				for (NoteBookMediaBean nbpb : voiceList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			if (deleteVoiceList != null) {
				for (NoteBookMediaBean nbpb : deleteVoiceList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			if (attachmentList != null) {
				for (NoteBookMediaBean nbpb : attachmentList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			if (deleteAttachmentList != null) {
				for (NoteBookMediaBean nbpb : deleteAttachmentList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			obj.put("medias", array);
			// When refer is null, any "refer" already in the stored data is kept, because
			// storedData started from it.
			if(refer!=null)obj.put("refer",refer);
		} catch (JSONException e) {
			// On a JSONException the keys put before the failure stay, and the partly filled
			// object is still returned.
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * The same output as beanDataToString, except that the media array comes from the caller and
	 * refer is not written; a stored "refer" still passes through.
	 */
	public String beanDataToString4media(JSONArray array) {
		JSONObject obj = storedData();
		try {
			obj.put("peoples", contacts);
			obj.put("place", beantoPlaceJsonString());
			obj.put("isSmsNotice", isSmsNotice);
			obj.put("nDate", beantoNDateJsonString());
			obj.put("isAllDayTask", isAllDayTask);
			obj.put("color", color);
			obj.put("cover", cover);
			obj.put("medias", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * The stored data JSON, so that the keys this bean does not hold (a task's reminder list,
	 * priority, createTime) stay; its "allDay" mark and reminder list follow an edit.
	 */
	private JSONObject storedData() {
		JSONObject obj = new JSONObject();
		try {
			// Empty data starts from a fresh object; invalid data makes the constructor throw, so
			// obj stays empty and every stored key is lost.
			if (!TextUtils.isEmpty(data)) {
				obj = new JSONObject(data);
			}
			// The flag is only rewritten when the key is already present, so rows without "allDay"
			// don't gain it.
			if (obj.has("allDay")) {
				obj.put("allDay", isAllDayTask ? 1 : 0);
			}
			JSONArray advances = obj.optJSONArray("advances");
			// The commas on both sides make the match exact: with advances [0,15], advance 5 does
			// not match ",0,15,", so the list becomes [5], while advance 15 keeps [0,15]; with
			// isRing 0 the list is left alone.
			if (advances != null && isRing != 0 && !("," + advances.join(",") + ",").contains("," + advance + ",")) {
				obj.put("advances", new JSONArray().put(advance));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Returns null for null or empty input without touching any field; otherwise it returns this,
	 * even if parsing stopped partway.
	 */
	public EcalendarTableTaskAndMeetingBean stirngToBeanData(String jsonString) {
		if (jsonString == null || jsonString.equals("")) {
			return null;
		}
		
		try {
			JSONObject obj = new JSONObject(jsonString);
			contacts = obj.has("peoples") ? obj.getJSONArray("peoples"): new JSONArray();
			// A missing "place" passes "", so jsonStringToPlace returns early and the old place
			// fields stay.
			jsonStringToPlace(obj.has("place") ? obj.getString("place") : "");
			jsonStringToNDate(obj.has("nDate") ? obj.getJSONObject("nDate"):null);
			// optInt gives 0 for a missing "allDay", so a row with neither key becomes not
			// all-day.
			isAllDayTask = obj.has("isAllDayTask") ? obj.getBoolean("isAllDayTask") : obj.optInt("allDay") == 1;
			isSmsNotice = obj.has("isSmsNotice") ? obj.getBoolean("isSmsNotice"): false;
			color = obj.has("color") ? obj.getString("color") : "";
			cover = obj.has("cover") ? obj.getString("cover") : "";
			// refer and its mirrored fields are only replaced when the key exists.
			if (obj.has("refer")) {
				refer = obj.getJSONObject("refer");
				setReferDataFromJSON();
			}
			JSONArray array =  obj.has("medias")?obj.getJSONArray("medias"):null;
			// A missing or empty "medias" empties picList only; the other lists keep their
			// contents.
			if (array != null && array.length() > 0) {
				if (picList == null) {
					picList = new ArrayList<NoteBookMediaBean>();
				} else {
					picList.clear();
				}
				int length = array.length();
				for (int i = 0; i < length; i++) {
					// Each entry has its own try, so one malformed entry is skipped and the rest
					// still load.
					try {
						NoteBookMediaBean mediaBean = new NoteBookMediaBean();
						JSONObject media = array.getJSONObject(i);
						// action is read before type because the routing below depends on it.
						if (media.has("action")) {
							mediaBean.action = media.getString("action");
						}
						if (media.has("path")) {
							mediaBean.path = media.getString("path");
						}
						if (media.has("size")) {
							mediaBean.size = media.getString("size");
						}
						if (media.has("media_id")) {
							mediaBean.mideaId = media.getString("media_id");
						}
						if (media.has("name")) {
							mediaBean.name = media.getString("name");
						}
						// Entries without a type, or with a type other than 1, 2 or 3, are parsed
						// but kept in no list.
						if (media.has("type")) {
							mediaBean.type = media.getInt("type");
							if (mediaBean.type == 1) {
								if ("D".equals(mediaBean.action)) {
									deletePicList.add(mediaBean);
								} else {
									picList.add(mediaBean);
								}
							} else if (mediaBean.type == 2) {
								if ("D".equals(mediaBean.action)) {
									deleteVoiceList.add(mediaBean);
								} else {
									voiceList.add(mediaBean);
								}
							}
							else if (mediaBean.type == 3) {
								if ("D".equals(mediaBean.action)) {
									deleteAttachmentList.add(mediaBean);
								} else {
									attachmentList.add(mediaBean);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				if (picList != null) {
					picList.clear();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Builds the "nDate" object from the five end fields exactly as stored, so the month stays
	 * 1-based.
	 */
	public JSONObject beantoNDateJsonString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("year", eyear);
			obj.put("month", emonth);
			obj.put("date", edate);
			obj.put("hour", ehour);
			obj.put("minute", eminute);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * With null, the end is the row's end columns (a task saved by the task screens), or the start
	 * when they are empty. getInt throws on a missing key, so fields
	 * before that key take new values and later ones keep their old values.
	 */
	public void jsonStringToNDate(JSONObject obj) {
		if ((obj == null || "".equals(obj.toString())) && nyear > 0) {
			eyear = nyear;
			emonth = nmonth;
			edate = ndate;
			ehour = nhour;
			eminute = nminute;
			return;
		}
		if (obj == null || "".equals(obj.toString())) {
			eyear = syear;
			emonth = smonth;
			edate = sdate;
			ehour = shour;
			eminute = sminute;
			return;
		}
		try {

			eyear = obj.getInt("year");
			emonth = obj.getInt("month");
			edate = obj.getInt("date");
			ehour = obj.getInt("hour");
			eminute = obj.getInt("minute");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the caller's array under "medias" with no other keys.
	 */
	public String mediasToJsonString(JSONArray array) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("medias", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * x and y go in as numbers; jsonStringToPlace reads them as text and parses them with
	 * parseDouble.
	 */
	public JSONObject beantoPlaceJsonString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("x", x);
			obj.put("y", y);
			obj.put("address", address);
			obj.put("mapPicPath", mapPicPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Holds the same entries as the "medias" of beanDataToString, but here deleted attachments
	 * come before attachments.
	 */
	public JSONObject beantoMediaJsonString() {
		JSONObject obj = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			if (picList != null) {
				for (NoteBookMediaBean nbpb : picList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			
			if (deletePicList != null) {
				for (NoteBookMediaBean nbpb : deletePicList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}

			if (voiceList != null) {
				for (NoteBookMediaBean nbpb : voiceList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			
			if (deleteVoiceList != null) {
				for (NoteBookMediaBean nbpb : deleteVoiceList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			
			if (deleteAttachmentList != null) {
				for (NoteBookMediaBean nbpb : deleteAttachmentList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			
			if (attachmentList != null) {
				for (NoteBookMediaBean nbpb : attachmentList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			
			obj.put("medias", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Routes entries the same way as stirngToBeanData; a null array returns without clearing
	 * anything, while an empty one empties picList.
	 */
	public void jsonStringToMedia(JSONArray array) {
		if (array == null || array.equals("")) {
			return;
		}
		
		if (array != null && array.length() > 0) {
			if (picList == null) {
				picList = new ArrayList<NoteBookMediaBean>();
			} else {
				picList.clear();
			}
			int length = array.length();
			for (int i = 0; i < length; i++) {
				try {
					NoteBookMediaBean mediaBean = new NoteBookMediaBean();
					JSONObject media = array.getJSONObject(i);
					if (media.has("action")) {
						mediaBean.action = media.getString("action");
					}
					if (media.has("path")) {
						mediaBean.path = media.getString("path");
					}
					if (media.has("size")) {
						mediaBean.size = media.getString("size");
					}
					if (media.has("media_id")) {
						mediaBean.mideaId = media.getString("media_id");
					}
					if (media.has("name")) {
						mediaBean.name = media.getString("name");
					}
					if (media.has("type")) {
						mediaBean.type = media.getInt("type");
						if (mediaBean.type == 1) {
							if ("D".equals(mediaBean.action)) {
								deletePicList.add(mediaBean);
							} else {
								picList.add(mediaBean);
							}
						} else if (mediaBean.type == 2) {
							if ("D".equals(mediaBean.action)) {
								deleteVoiceList.add(mediaBean);
							} else {
								voiceList.add(mediaBean);
							}
						}
						else if (mediaBean.type == 3) {
							if ("D".equals(mediaBean.action)) {
								deleteAttachmentList.add(mediaBean);
							} else {
								attachmentList.add(mediaBean);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (picList != null) {
				picList.clear();
			}
		}
	}

	public void jsonStringToPlace(String placeJsonString) {
		// An empty string leaves all place fields unchanged.
		if (placeJsonString == null || placeJsonString.equals("")) {
			return;
		}
		String temp;
		try {
			JSONObject obj = new JSONObject(placeJsonString);
			if (obj.has("x")) {
				String x = obj.getString("x");
				// An empty x or y string resets the coordinate to 0.0 instead of failing in
				// parseDouble.
				if(!TextUtils.isEmpty(x)){
					this.x = Double.parseDouble(x);
				}else{
					this.x=0.0;
				}
			}
			
			if (obj.has("y")) {
				String y = obj.getString("y");
				if(!TextUtils.isEmpty(y)){
					this.y = Double.parseDouble(y);
				}else{
					this.y=0.0;
				}
			}
			address = obj.has("address") ? obj.getString("address") : "";
			// A suffix is appended unless it is exactly "()": address "Park" with address1 "(North
			// gate)" gives "Park(North gate)".
			temp = obj.has("address1") ? obj.getString("address1") : "";
			if (!temp.equals("()")) {
				address += temp;
			}

			mapPicPath = obj.has("mapPicPath")?obj.getString("mapPicPath"):"";
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException e){
		    e.printStackTrace();
		} 
	}

	/**
	 * Sets the end to one hour after the start, and Calendar carries any overflow: 23:30 on the
	 * last day of a month becomes 00:30 on the first of the next month, with the year rolling over
	 * in December.
	 */
	public void getEndTime() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, syear);
		c.set(Calendar.MONTH, smonth - 1);
		c.set(Calendar.DATE, sdate);
		c.set(Calendar.HOUR_OF_DAY, shour);
		c.set(Calendar.MINUTE, sminute);
		c.add(Calendar.MINUTE, 60);
		eyear = c.get(Calendar.YEAR);
		emonth = c.get(Calendar.MONTH) + 1;
		edate = c.get(Calendar.DATE);
		ehour = c.get(Calendar.HOUR_OF_DAY);
		eminute = c.get(Calendar.MINUTE);
	}
	
	/**
	 * Creates refer when it is null, so that beanDataToString writes the three reference fields.
	 */
	public void buildReferData(){
		if (refer == null) refer = new JSONObject();
		try {
			refer.put("ref_type", refType);
			refer.put("ref_user_id",refUid);
			refer.put("ref_data_id",refDataId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getString throws on a missing key, so the fields after that key keep their previous values.
	 */
	public void setReferDataFromJSON(){
		if (refer != null) {
			try {
				refType = refer.getString("ref_type");
				refUid = refer.getString("ref_user_id");
				refDataId = refer.getString("ref_data_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public EcalendarTableTaskAndMeetingBean clone() {
		EcalendarTableTaskAndMeetingBean bean = null;
		try{
			bean = (EcalendarTableTaskAndMeetingBean)super.clone();
		}catch(Exception e){
		    e.printStackTrace();
		}
		return bean;
	}

	public void clear() {
		advance = 0;
		catId = 0;
		color = "";
		contacts = new JSONArray();
		cycle = 0;
		cycleWeek = 0;
		data = "";
		edate = 0;
		ehour = 0;
		eminute = 0;
		emonth = 0;
		eyear = 0;
		flag = 0;
		id = -1;
		isAllDayTask = false;
		isNeedShowNow = false;
		isNeedShowTime = false;
		isNormal = 1;
		isRing = 0;
		isSmsNotice = false;
		isSyn = 0;
		lineType = 3;
		ndate = 0;
		nhour = 0;
		nminute = 0;
		nmonth = 0;
		note = "";
		noteLabelName = "";
		nyear = 0;
		otherData = "";
		ring = "";
		sdate = 0;
		shour = 0;
		sid = "";
		sminute = 0;
		smonth = 0;
		snoozeAtTime = "";
		syear = 0;
		time = 0;
		timezone = "";
		title = "";
		tx = 0;
		clearPlace();
	}
	@Override
	public String toString() {
		return super.toString();
	}
}
