/*
 * Holds a diary entry's weather text and its media, sorted into picture, voice and attachment
 * lists plus a matching delete list for each, and converts them to and from JSON. jsonStringToBean
 * parses a JSON string into these fields and folds a top-level "image" value into the "medias"
 * array as a picture entry. beanToJsonString writes all six lists back into one "medias" array.
 * getNoteBookInfoString and setNoteBookInfoToBean round-trip the date, time, category id and
 * weather through a second JSON shape. getTitle and getContent trim text into the inherited title
 * and note fields, and clone copies the six lists.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能描述：</b>日历中的日记本bean<br>
 */
public class EcalendarTableNoteBook extends EcalendarTableDataBean {

	/**
	 * Read from and written to the JSON keys city, weather, temph and templ, so the temperatures
	 * are kept as text, not numbers.
	 */
	public String city = ""; // 城市
	public String weather = ""; // 天气
	public String temph = ""; // 高温
	public String templ = ""; // 低温

	public String image = "";
	public String category_name = "";

	public String timeString = ""; // 添加日记的时间（为自定义时间）
	public String dateString = ""; // 添加日记的日期（为自定义时间）

	public boolean isVisibleBig = true; // 用于是否显示分组名字
	public String sourceTitle = ""; // 用于来源分组标题

	public boolean isCheck = false; // 是否已选中
	
	/**
	 * Unlike the other lists this one starts as null; jsonStringToBean creates it on the first
	 * non-empty media array, and beanToJsonString and clone both accept null here.
	 */
	public ArrayList<NoteBookMediaBean> picList = null;
	/**
	 * The delete lists hold entries whose action is "D"; beanToJsonString still writes them out,
	 * so the action value is what tells them apart.
	 */
	public ArrayList<NoteBookMediaBean> deletePicList = new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> voiceList = new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> deleteVoiceList = new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> attachmentList = new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> deleteAttachmentList = new ArrayList<NoteBookMediaBean>();
	
	
	public EcalendarTableNoteBook() {
	}

	/**
	 * <b>函数描述：</b>截取前50个字符作为标题，同时写入title字段<br>
	 */
	public String getTitle(String originalTitle) {
		// Null and empty input both give "". Longer text is cut to its first 50 chars with no
		// marker, so a 60-char text keeps chars 0 to 49.
		if (originalTitle != null && !"".equals(originalTitle)) {
			if (originalTitle.length() > 50) {
				title = originalTitle.substring(0, 50);
			} else {
				title = originalTitle;
			}
		} else {
			title = "";
		}
		return title;
	}

	/**
	 * <b>函数描述：</b>截取前30个字符作为内容摘要，同时写入note字段<br>
	 */
	public String getContent(String originalContent) {
		if (originalContent != null && !"".equals(originalContent)) {
			if (originalContent.length() > 30) {
				// Unlike getTitle, a cut here appends "...": a 40-char input becomes 30 chars plus
				// "...", 33 in all, while exactly 30 chars is kept unchanged.
				note = originalContent.substring(0, 30) + "...";
			} else {
				note = originalContent;
			}
		} else {
			note = "";
		}
		return note;
	}

	/**
	 * <b>函数描述：</b>解析JSON字符串，填充天气信息及图片、语音、附件列表<br>
	 */
	public void jsonStringToBean(String jsonObjectString) {

		// Null or empty input returns at once and leaves every field and list as it was.
		if (jsonObjectString == null || jsonObjectString.equals("")) {
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(jsonObjectString);
			// A missing key resets the field to "" instead of keeping its earlier value.
			city = jsonObject.has("city") ? jsonObject.getString("city") : "";
			weather = jsonObject.has("weather") ? jsonObject.getString("weather") : "";
			temph = jsonObject.has("temph") ? jsonObject.getString("temph") : "";
			templ = jsonObject.has("templ") ? jsonObject.getString("templ") : "";
			JSONArray jsona = null;
			if (jsonObject.has("medias")) {
				jsona = jsonObject.getJSONArray("medias");
			}
			// A non-empty "image" value is appended after any "medias" entries as a type 1 entry
			// with an empty action, so it ends up in picList; getInt below also accepts the string
			// "1".
			if (jsonObject.has("image")&&!"".equals(jsonObject.getString("image"))) {
				if (jsona == null) {
					jsona = new JSONArray();
				}
				JSONObject temp = new JSONObject();
				temp.put("path", jsonObject.getString("image"));
				temp.put("text", "");
				temp.put("size", "");
				temp.put("media_id", "");
				temp.put("type", "1");
				temp.put("action", "");
				jsona.put(temp);
			}
			if (jsona != null && jsona.length() > 0) {
				// picList and the voice, attachment and delete lists are all reset here before
				// the entries are appended to them.
				if (picList == null) { 
					picList = new ArrayList<NoteBookMediaBean>();
				} else { 
					picList.clear();
				}
				deletePicList.clear();
				voiceList.clear();
				deleteVoiceList.clear();
				attachmentList.clear();
				deleteAttachmentList.clear();
				// Every list was cleared above, so the lists hold only the entries of this input.
				int length = jsona.length();
				for (int i = 0; i < length; i++) {
					// Each entry has its own try, so one malformed entry is logged and skipped
					// while the rest still load.
					try {
						NoteBookMediaBean bean = new NoteBookMediaBean();
						JSONObject mediaJsonObject = jsona.getJSONObject(i);
						if (mediaJsonObject.has("action")) {
							bean.action = mediaJsonObject.getString("action");
						}
						if (mediaJsonObject.has("path")) {
							bean.path = mediaJsonObject.getString("path");
						}
						if (mediaJsonObject.has("size")) {
							bean.size = mediaJsonObject.getString("size");
						}
						if (mediaJsonObject.has("media_id")) {
							bean.mideaId = mediaJsonObject.getString("media_id");
						}
						if (mediaJsonObject.has("name")) {
							bean.name = mediaJsonObject.getString("name");
						}
						// An entry with no "type", or a type other than 1, 2 or 3, is parsed but
						// added to no list.
						if (mediaJsonObject.has("type")) {
							bean.type = mediaJsonObject.getInt("type");
							if (bean.type == 1) {//图片
								// Only an action of exactly "D" goes to a delete list; any other
								// action, empty included, counts as a live item.
								if("D".equals(bean.action)){
									deletePicList.add(bean);
								}else{
									picList.add(bean);
								}
							}else if (bean.type == 2) {//语音
								if("D".equals(bean.action)){
									deleteVoiceList.add(bean);
								}else{
									voiceList.add(bean);
								}
							}else if(bean.type == 3){//附件
								if("D".equals(bean.action)){
									deleteAttachmentList.add(bean);
								}else{
									attachmentList.add(bean);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (picList != null) {
				picList.clear();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * <b>函数描述：</b>把Bean对象转换成JSon字符串<br> <b>参数定义：</b>无<br> <b>返回值：</b>String字符串<br>
	 * 
	 */
	public String beanToJsonString() {
		// Entries are written in the order pictures, deleted pictures, voices, deleted voices,
		// attachments, deleted attachments, each with its type and action, so jsonStringToBean can
		// sort them back into the same lists.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("city", city);
			jsonObject.put("weather", weather);
			jsonObject.put("temph", temph);
			jsonObject.put("templ", templ);
			JSONArray jsona = new JSONArray();
			if (picList != null) {
				for (NoteBookMediaBean nbpb : picList) {
					JSONObject obj = new JSONObject();
					obj.put("path", nbpb.path);
					obj.put("size", nbpb.size);
					obj.put("media_id", nbpb.mideaId);
					obj.put("type", nbpb.type);
					obj.put("action", nbpb.action);
					obj.put("name", nbpb.name);
					jsona.put(obj);
				}
			}
			if (deletePicList != null) {
				for (NoteBookMediaBean nbpb : deletePicList) {
					JSONObject obj = new JSONObject();
					obj.put("path", nbpb.path);
					obj.put("size", nbpb.size);
					obj.put("media_id", nbpb.mideaId);
					obj.put("type", nbpb.type);
					obj.put("action", nbpb.action);
					obj.put("name", nbpb.name);
					jsona.put(obj);
				}
			}
			if (voiceList != null) {
				for (NoteBookMediaBean nbpb : voiceList) {
					JSONObject obj = new JSONObject();
					obj.put("path", nbpb.path);
					obj.put("size", nbpb.size);
					obj.put("media_id", nbpb.mideaId);
					obj.put("type", nbpb.type);
					obj.put("action", nbpb.action);
					obj.put("name", nbpb.name);
					jsona.put(obj);
				}
			}
			if (deleteVoiceList != null) {
				for (NoteBookMediaBean nbpb : deleteVoiceList) {
					JSONObject obj = new JSONObject();
					obj.put("path", nbpb.path);
					obj.put("size", nbpb.size);
					obj.put("media_id", nbpb.mideaId);
					obj.put("type", nbpb.type);
					obj.put("action", nbpb.action);
					obj.put("name", nbpb.name);
					jsona.put(obj);
				}
			}
			if (attachmentList != null) {
				for (NoteBookMediaBean nbpb : attachmentList) {
					JSONObject obj = new JSONObject();
					obj.put("path", nbpb.path);
					obj.put("size", nbpb.size);
					obj.put("media_id", nbpb.mideaId);
					obj.put("type", nbpb.type);
					obj.put("action", nbpb.action);
					obj.put("name", nbpb.name);
					jsona.put(obj);
				}
			}
			if (deleteAttachmentList != null) {
				for (NoteBookMediaBean nbpb : deleteAttachmentList) {
					JSONObject obj = new JSONObject();
					obj.put("path", nbpb.path);
					obj.put("size", nbpb.size);
					obj.put("media_id", nbpb.mideaId);
					obj.put("type", nbpb.type);
					obj.put("action", nbpb.action);
					obj.put("name", nbpb.name);
					jsona.put(obj);
				}
			}
			jsonObject.put("medias", jsona);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On an exception the keys put so far are still returned.
		return jsonObject.toString();
	}

	/**
	 * <b>函数描述：</b>把天气信息和传入的媒体数组转换成JSon字符串<br> <b>参数定义：</b>媒体JSONArray<br> <b>返回值：</b>String数据<br>
	 * 
	 */
	public String mediasToJsonString(JSONArray jsona) {
		// Same top-level shape as beanToJsonString, but the caller's array is stored as "medias"
		// and the media lists are not used.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("city", city);
			jsonObject.put("weather", weather);
			jsonObject.put("temph", temph);
			jsonObject.put("templ", templ);
			jsonObject.put("medias", jsona);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * <b>函数描述：</b>获取note另外的属性，包括year,month, date, hour ,minute, catid及天气信息<br>
	 * <b>参数定义：</b><br>
	 * 
	 * @return 返回一个String
	 */
	public String getNoteBookInfoString() {
		// Uses the inherited start fields under the keys year, month, date, hour, minute and
		// catid, alongside the weather strings.
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("year", syear);
			jsonobj.put("month", smonth);
			jsonobj.put("date", sdate);
			jsonobj.put("hour", shour);
			jsonobj.put("minute", sminute);
			jsonobj.put("catid", catId);
			jsonobj.put("city", city);
			jsonobj.put("weather", weather);
			jsonobj.put("temph", temph);
			jsonobj.put("templ", templ);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}

	/**
	 * <b>函数描述：</b>把传入的String数据转化成bean中的数据<br>
	 * <b>参数定义：</b><br>
	 * 
	 * @param jsonstring 需要解析的json数据
	 */
	public void setNoteBookInfoToBean(String jsonstring) {

		if (jsonstring == null || jsonstring.equals("")) {
			return;
		}

		try {
			JSONObject json = new JSONObject(jsonstring);

			// Unlike jsonStringToBean there is no has() check, so a missing key throws and stops
			// here: if "hour" is absent, year, month and date are updated but minute, catid and
			// the weather keep their old values.
			syear = json.getInt("year");
			smonth = json.getInt("month");
			sdate = json.getInt("date");
			shour = json.getInt("hour");
			sminute = json.getInt("minute");
			catId = json.getInt("catid");
			city = json.getString("city");
			weather = json.getString("weather");
			temph = json.getString("temph");
			templ = json.getString("templ");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public EcalendarTableNoteBook clone(){
		EcalendarTableNoteBook bean = null;
		try {
			// super.clone copies fields shallowly, so each list is replaced with a new list;
			// adding to or removing from the copy's lists leaves the source alone, but the
			// NoteBookMediaBean items are shared. On failure null is returned.
			bean = (EcalendarTableNoteBook) super.clone();
			bean.picList = copyList(picList);
			bean.deletePicList = copyList(deletePicList);
			bean.voiceList = copyList(voiceList);
			bean.deleteVoiceList = copyList(deleteVoiceList);
			bean.attachmentList = copyList(attachmentList);
			bean.deleteAttachmentList = copyList(deleteAttachmentList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bean;
	}

	/**
	 * A null list stays null, so a clone of an entry whose picList was never created also has a
	 * null picList.
	 */
	private static ArrayList<NoteBookMediaBean> copyList(ArrayList<NoteBookMediaBean> list) {
		return list == null ? null : new ArrayList<NoteBookMediaBean>(list);
	}

}
