package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Cloneable so that clone() can call Object.clone without it throwing
 * CloneNotSupportedException.
 */
public class EcalendarLightBean implements Cloneable {
    public int id;
    public String sid;
    public int flag;
    public int isSyn;
    public int lineType;
    public String title;
    public String note;
    public int catId;
    public int sub_catId;
    public int isRing;
    public int isNormal;
    public int syear,smonth,sdate;
    public int shour,sminute;
    /**
     * 重复标记位
     */
    public int cycle;
    /**
     * 重复周标记位
     */
    public int cycleWeek;

    /**
     * JSON text of the item; getBirIconPic reads its "peoples" object and calEndTime its "nDate"
     * object, while the other parsers take their JSON as an argument.
     */
    public String data;
    public boolean isNeedShowTime;
    public boolean isNeedShowNow;
    public Event event;
    //是否全天任务
    public boolean isAlldayTask;
    public boolean isSysCalendar; // 判断是否为系统日程
    public int needShowViewType;//首页显示类型
    public String image;//提醒图标
    public String astroName;//星座名

    /**
     * Starts as null, unlike the other lists; jsonStringToBean allocates it when media arrive, and
     * getNewTitle treats null as zero pictures.
     */
    public ArrayList<NoteBookMediaBean> picList = null;
    public ArrayList<NoteBookMediaBean> voiceList = new ArrayList<NoteBookMediaBean>();
    public ArrayList<NoteBookTodoBean> todolist = new ArrayList<NoteBookTodoBean>();
    public ArrayList<NoteBookMediaBean> attachmentList = new ArrayList<>();
    public ArrayList<TodoItemBean> todoList4Todo = new ArrayList<>();

    public String yi;
    public String ji;
    public String nongli_month, nongli_date;
    public int cnb_normalYear;
    public int cnb_normalMonth;
    public int cnb_normalDate;
    public int cnb_chinaMonth_cyl_int;
    public int cnb_chinaDate_cyl_int;
    public String cnb_chinaYear_cyl_str;
    public String cnb_chinaMonth_str;
    public int weatherTypeIconId;
    public String temp;
    public String tempHighAndLow;
    public String aqi;
    public String weather;
    public String city;
    public String warn;
    public String imgUrl;
    public String week;
    public String path;
    public String url;
    public String fengmianTitle;
    public int padid;
    public String animalYear;
    public String sourceTitle;
    public String sourceNote;
    public String icon_birPic;  //生日展示小图片
    public int format_versioncode = 25;
    public long time = 0;	// 系统的时间
    public boolean isTimeBean = false;
    public int isDone = 0; //0未完成，1完成
    public int star = 0;//0未加星标，1加星标
    /**
     * Not assigned in this class, so it stays null unless a caller sets it; toString prints it
     * through Arrays.toString, which gives "null" for a null array.
     */
    public int[] jiangGeDays;

    /**
     * Packed ARGB colour tested by getColorBorW; only its low 24 bits are used there.
     */
    public int colorIntValue;
    public int type;
    public boolean isWaiting;


    public long sFormatTime = 0;

    public boolean isToday; // 是否是今天的项目

    /**
     * Written only by calEndTime and stays "" when data has no complete "nDate" object.
     */
    public String endTime = "";	//任务的结束时间
    /**
     * getPeople appends to this list without clearing it, and getContactsForMail reads it.
     */
    public ArrayList<ContactBean> peopleBeans = new ArrayList<ContactBean>();
    public String contactsForMail = "";
    public String contactsForSMS = "";



    //协同任务相关
    public String createrUid = ""; //日程的拥有者(协同任务)
    public String createrNick = ""; //日程所有者名字(协同任务)
    public String createrIcon = ""; //创建者头像
    /**
     * Replaced by jsonStringToBean4Task and read entry by entry by getPeople.
     */
    public JSONArray contacts = new JSONArray(); //参与人（协同任务）
    /**
     * Cleared and rebuilt in place by jsonStringToBean4Task, so the same buffer object is kept
     * across calls.
     */
    public StringBuffer contactsStr = new StringBuffer(); //参与人名字，以","分隔
    public String address = ""; //协同任务的地点
    public String mapPicPath = ""; //转换后的地图
    public String color = "";//背景颜色

    /**
     * Resets the fields to their defaults and allocates fresh lists. Fields not set here, such as
     * syear, yi, ji, week and jiangGeDays, keep the Java defaults of zero, false or null.
     */
    public EcalendarLightBean() {
        super();
        id = -1;
        sid = "";
        flag = 5;
        isSyn = 0;
        lineType = 1;
        title = "";
        note = "";
        catId = -1;
        sub_catId = 0;
        isRing = 2;
        isNormal = 1;
        cycle = 0;
        cycleWeek = 0;
        data = "";
        isNeedShowTime = false;
        isNeedShowNow = false;
        needShowViewType = 1;
        image = "";
        picList = null;
        voiceList = new ArrayList<NoteBookMediaBean>();
        todolist = new ArrayList<NoteBookTodoBean>();
        attachmentList = new ArrayList<NoteBookMediaBean>();
        todoList4Todo = new ArrayList<>();
        astroName = "";
        weatherTypeIconId = -1;
        temp = "";
        tempHighAndLow = "";
        aqi = "";
        weather = "";
        city = "";
        warn = "";
        imgUrl = "";
        path = "";
        url = "";
        fengmianTitle = "";
        animalYear = "";
        sourceTitle = "";
        sourceNote = "";
        icon_birPic = "";
        format_versioncode = 25;
        time = 0;
        isTimeBean = false;
        isDone = 0;
        star = 0;

        createrUid = "";
        createrNick = "";
        createrIcon = "";
        contacts = new JSONArray();
        contactsStr = new StringBuffer();
        address = "";
        mapPicPath = "";
        color = "";
        type = -1;
        isWaiting = false;
    }

    /**
     * 判断背景是偏黑还是偏白
     * <br>颜色值的RGB部分大于#888888的RGB部分时视为偏白
     */
    public boolean getColorBorW(){
        boolean temp = false;
        // Per the javadoc the reference RGB is 0x888888. Example: colorIntValue 0xFF999999 masks
        // to 0x999999, which is greater, so the result is true; 0xFF7FFFFF masks to 0x7FFFFF and
        // gives false, even though two of its channels are at full value.
        int rgbInt1 = MyMonthView.getColor("#888888");
        // The two packed int colors are compared by their RGB bits, not by channel brightness.
        // true means the background counts as light.
        if((rgbInt1 & 0xFFFFFF)<(colorIntValue & 0xFFFFFF)){//背景为白色
            temp = true;
        }
        return temp;
    }



    /**
     * 返回按12或24小时制格式化的时分字符串
     * @return 	返回字符串
     * */
    public String getHourAndMinute() {
        return UtilsManager.get24Or12HourTime(shour, sminute);
    }

    /**
     * Strips markup through UtilsManager.htmlToString, trims the text, stores it in title and
     * returns it, so calling it changes the bean as well as giving a value.
     */
    public String getTitle(String str) {
        String str_title =UtilsManager.htmlToString(str).trim();

        if(str_title==null || str_title.equals(""))
        {
            title = "";
        }
        else
        {
            title = str_title;
        }

        return title;
    }

    /**
     * Like getTitle but without trimming, and it writes note. getNewTitle calls this with title
     * too, so after that call note holds the converted title text.
     */
    public String getContent(String str) {
        String str_content =UtilsManager.htmlToString(str);

        if(str_content==null || str_content.equals(""))
        {
            note = "";
        }
        else
        {
            note = str_content;
        }

        return note;
    }

    /**
     * 新建或者编辑笔记，若有标题，取标题为item标题，没有则笔记内容
     */
    public String getNewTitle(){
        String itemTitle = "";
        int voiceSize = 0, picSize = 0, todoSize = 0, attachmentSize = 0;
        if (picList == null) {
            picSize = 0;
        }else {
            picSize = picList.size();
        }
        if (voiceList == null) {
            voiceSize = 0;
        }else {
            voiceSize = voiceList.size();
        }
        if (attachmentList == null) {
            attachmentSize = 0;
        }else {
            attachmentSize = attachmentList.size();
        }

        if (todolist == null) {
            todoSize = 0;
        }else {
            todoSize = todolist.size();
        }

        // A non-empty note always wins. Otherwise a non-blank title is used, and otherwise a label
        // is chosen from the media counts, which needs exactly one kind of media present.
        if (TextUtils.isEmpty(note)) {
            if (!TextUtils.isEmpty(title.trim())) {
                itemTitle = getContent(title);
            }else if(voiceSize > 0 && picSize <= 0 && todoSize <= 0 && attachmentSize <= 0){
                itemTitle = ApplicationManager.ctx.getString(R.string.voiceNote);
            }else if(voiceSize <=0 && picSize > 0 && todoSize <= 0 && attachmentSize <= 0){
                itemTitle = picSize+" " + ApplicationManager.ctx.getString(R.string.picNote);
            }else if(todoSize > 0 && picSize <= 0 && voiceSize <= 0 && attachmentSize <= 0){
               itemTitle = ApplicationManager.ctx.getString(R.string.todoNote);
            }else if(todoSize <= 0 && picSize <= 0 && voiceSize <= 0 && attachmentSize > 0){
                itemTitle = ApplicationManager.ctx.getString(R.string.attachmentNote);
            }else {
                itemTitle = ApplicationManager.ctx.getString(R.string.notitleNote);
            }
        }else{
            itemTitle = getContent(note);
        }
        return itemTitle;
    }


    /**
     * 将jsonstring 解析成bean里面的object，用于详情与编辑
     * @param string data里面的
     */
    public void jsonStringToBean(String string) {
        // A null or empty string returns at once and leaves every media list untouched.
        if (string == null || string.equals("")) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(string);
            // A missing "medias" key leaves mediaArr null, so a lone "image" value can still
            // create the array below.
            JSONArray mediaArr = obj.has("medias") ? obj.getJSONArray("medias") : null;

            /**
             * 单独的image字段作为一张图片加入medias
             */
            if (obj.has("image") && !"".equals(obj.getString("image"))) {
                // The top-level "image" becomes one extra type-1 entry appended after any "medias"
                // entries, with blank text, size, id and action.
                if (null == mediaArr) {
                    mediaArr = new JSONArray();
                }

                JSONObject imageObj = new JSONObject();
                imageObj.put("path", obj.getString("image"));
                imageObj.put("text", "");
                imageObj.put("size", "");
                imageObj.put("media_id", "");
                imageObj.put("type", "1");
                imageObj.put("action", "");
                mediaArr.put(imageObj);
            }
            if(mediaArr != null && mediaArr.length() > 0){
                // Only picList is reset here. Voice and attachment entries are added to whatever
                // those lists already hold.
                if(picList == null){
                    picList = new ArrayList<NoteBookMediaBean>();
                }else{
                    picList.clear();
                }
                int arrayLength = mediaArr.length();
                for (int i = 0; i < arrayLength; i++) {
                    // Each entry has its own try, so one malformed entry is skipped and the rest
                    // are still read.
                    try {
                        NoteBookMediaBean bean = new NoteBookMediaBean();
                        JSONObject mediaObj = mediaArr.getJSONObject(i);

                        /**
                         * action为D的媒体已删除，不加入列表
                         */
                        if (mediaObj.has("action")) {
                            bean.action = mediaObj.getString("action");
                        }
                        if (mediaObj.has("path")) {
                            bean.path = mediaObj.getString("path");
                        }
                        if (mediaObj.has("size")) {
                            bean.size = mediaObj.getString("size");
                        }
                        if (mediaObj.has("media_id")) {
                            bean.mideaId = mediaObj.getString("media_id");
                        }
                        if (mediaObj.has("name")) {
                            bean.name = mediaObj.getString("name");
                        }
                        // An entry with no "type", or a type other than 1, 2 or 3, is parsed but
                        // put in no list; any type-matched entry whose action is "D" is also left
                        // out.
                        if(mediaObj.has("type")){
                            bean.type = mediaObj.getInt("type");
                            if(bean.type == 1){       //添加图片
                                if(!"D".equals(bean.action)){
                                    picList.add(bean);
                                }
                            }else if(bean.type == 2){//添加录音
                                if(!"D".equals(bean.action)){
                                    voiceList.add(bean);
                                }
                            }else if (bean.type == 3) { //添加附件
                                if (!"D".equals(bean.action)) {
                                    attachmentList.add(bean);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                // With no media at all, an existing picList is emptied but kept non-null.
                if (null != picList) {
                    picList.clear();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getAlldayTaskFromData(String string){
        if (string == null||string.equals("")) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(string);
            // A missing key sets false. Text that fails to parse leaves isAlldayTask unchanged.
            isAlldayTask = obj.has("isAllDayTask") ? obj.getBoolean("isAllDayTask") : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取生日头像路径
     */
    public void getBirIconPic() {
        // Reads the bean's own data field rather than an argument. icon_birPic is left as it was
        // when data is empty or has no "peoples" object with an "icon" value.
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsb = new JSONObject(data);

                if (jsb.has("peoples")){    //有peoples字段
                    JSONObject contact = jsb.getJSONObject("peoples");
                    if (contact.has("icon")) {
                        icon_birPic = contact.getString("icon");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object clone(){
        Object o = null;
        try{
            o = super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Returns true only when "refer" holds a JSON object. getJSONObject throws for a missing or
     * non-object value, and the catch then returns false, as it does for unparsable text.
     */
    public boolean getRefer(String str_data){
        boolean result = false;
        if (str_data == null||str_data.equals("")) {
            return false;
        }
        try {
            JSONObject obj = new JSONObject(str_data);
            JSONObject obj_refer = obj.getJSONObject("refer");
            if (obj_refer != null) {
                result = true;
            }else{
                result = false;
            }
            UtilsManager.printlog4zxl("e", "zxl", "getRefer->" +result);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    public void jsonStringToBean4Todo(String json){
        // Null or empty input changes nothing.
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject jsb = new JSONObject(json);
                // isDone and star fall back to 0 when their keys are absent, even if the bean held
                // other values before.
                isDone = jsb.has("isDone")?jsb.getInt("isDone"):0;
                star = jsb.has("star")?jsb.getInt("star"):0;
                JSONArray array = jsb.has("list")?jsb.getJSONArray("list"):null;
                if(array != null){
                    todoList4Todo.clear();
                    for(int i = 0; i < array.length(); i++){
                        TodoItemBean item = new TodoItemBean();
                        JSONObject obj = array.getJSONObject(i);
                        // A missing "done" reads as 0 and a missing "text" as "".
                        item.done = obj.has("done")?obj.getInt("done"):0;
                        item.text = obj.has("text")?obj.getString("text"):"";
                        todoList4Todo.add(item);
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    public String beanToJsonString(){
        JSONObject jsb = new JSONObject();
        try {
            jsb.put("isDone", isDone);
            jsb.put("star", star);
            JSONArray array =  new JSONArray();
            for(TodoItemBean item : todoList4Todo){
                JSONObject obj = new JSONObject();
                obj.put("text", item.text);
                obj.put("done", item.done);
                array.put(obj);
            }
            jsb.put("list", array);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsb.toString();
    }

    /**
     * 协同任务详情，把data字符串转成对象使用
     * @param dataString 任务的data字符串
     */
    public void jsonStringToBean4Task(String dataString) {
        try {
            JSONObject obj = new JSONObject(dataString);
            // A missing "color" clears the field to "".
            color = obj.has("color") ? obj.getString("color") : "";
            // A missing "peoples" resets contacts to an empty array. An entry without "name"
            // is skipped in contactsStr.
            contacts = obj.has("peoples") ? obj.getJSONArray("peoples") : new JSONArray();
            // contactsStr is emptied before rebuilding so repeated calls do not pile up names.
            contactsStr.setLength(0);
            contactsStr.delete(0, contactsStr.length());
            for (int j = 0; j < contacts.length(); j++) {
                if (contacts.getJSONObject(j).has("name")) {
                    // Example: peoples [{"name":"A"},{"phone":"1"},{"name":"B"}] builds "A,B,",
                    // and the step after the loop drops the trailing comma to give "A,B".
                    contactsStr.append(contacts.getJSONObject(j).getString("name") + ",");
                }
            }
            if (contactsStr.length() > 0) {
                contactsStr.deleteCharAt(contactsStr.length() - 1);
            }
            // "place" holds JSON as a string, not a nested object, so it is read with getString
            // and parsed again by jsonStringToPlace.
            String place = obj.has("place") ? obj.getString("place") : "";
            jsonStringToPlace(place);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void jsonStringToPlace(String json){
        // An empty or null place leaves address and mapPicPath as they were.
        if(json == null||json.equals("")){
            return;
        }
        try{
            JSONObject jsb = new JSONObject(json);
            address = jsb.has("address")?jsb.getString("address"):"";
            String str_address2 = jsb.has("address1")?jsb.getString("address1"):"";
            // address1 is appended unless it is exactly "()". Example: address "X" with address1
            // "(Y)" gives "X(Y)", while address1 "()" leaves "X".
            if(!str_address2.equals("()")){
                address = address + str_address2;
            }
            // A missing "mapPicPath" clears the field to "".
            mapPicPath = jsb.has("mapPicPath")?jsb.getString("mapPicPath"):"";
        }catch (JSONException e){
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

    }

    /**
     * 根据日程的catId进而获取该分类的类型
     */
    public int getGroupTypeByCatId(Context context, int catId) {
        // The catId parameter hides the field of the same name; only the argument is used.
        int type = 0;
        Cursor cursor = null;
        // The database is opened before the -1 check, so a catId of -1 still opens it but runs no
        // query and returns 0.
        DBManager dbManager = DBManager.open(context);
        if (catId != -1) {
            cursor = dbManager.getOneNoteBookGroupById(catId);
            if (null != cursor && cursor.moveToFirst()) {
                // Reads the int at column index 7 of the first row. No matching row leaves the
                // result at 0, and the cursor is closed in both cases.
                type = cursor.getInt(7);
            }
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        return type;
    }

    @Override
    public String toString() {
        // Dumps nearly every field for logging. Null strings print as "null" inside the quotes,
        // and jiangGeDays goes through Arrays.toString.
        return "EcalendarLightBean{" +
                "id=" + id +
                ", sid='" + sid + '\'' +
                ", flag=" + flag +
                ", isSyn=" + isSyn +
                ", lineType=" + lineType +
                ", title='" + title + '\'' +
                ", note='" + note + '\'' +
                ", catId=" + catId +
                ", sub_catId=" + sub_catId +
                ", isRing=" + isRing +
                ", isNormal=" + isNormal +
                ", syear=" + syear +
                ", smonth=" + smonth +
                ", sdate=" + sdate +
                ", shour=" + shour +
                ", sminute=" + sminute +
                ", cycle=" + cycle +
                ", cycleWeek=" + cycleWeek +
                ", data='" + data + '\'' +
                ", isNeedShowTime=" + isNeedShowTime +
                ", isNeedShowNow=" + isNeedShowNow +
                ", event=" + event +
                ", isAlldayTask=" + isAlldayTask +
                ", isSysCalendar=" + isSysCalendar +
                ", needShowViewType=" + needShowViewType +
                ", image='" + image + '\'' +
                ", astroName='" + astroName + '\'' +
                ", picList=" + picList +
                ", voiceList=" + voiceList +
                ", todolist=" + todolist +
                ", attachmentList=" + attachmentList +
                ", todoList4Todo=" + todoList4Todo +
                ", yi='" + yi + '\'' +
                ", ji='" + ji + '\'' +
                ", nongli_month='" + nongli_month + '\'' +
                ", nongli_date='" + nongli_date + '\'' +
                ", cnb_normalYear=" + cnb_normalYear +
                ", cnb_normalMonth=" + cnb_normalMonth +
                ", cnb_normalDate=" + cnb_normalDate +
                ", cnb_chinaMonth_cyl_int=" + cnb_chinaMonth_cyl_int +
                ", cnb_chinaDate_cyl_int=" + cnb_chinaDate_cyl_int +
                ", cnb_chinaYear_cyl_str='" + cnb_chinaYear_cyl_str + '\'' +
                ", cnb_chinaMonth_str='" + cnb_chinaMonth_str + '\'' +
                ", weatherTypeIconId=" + weatherTypeIconId +
                ", temp='" + temp + '\'' +
                ", tempHighAndLow='" + tempHighAndLow + '\'' +
                ", aqi='" + aqi + '\'' +
                ", weather='" + weather + '\'' +
                ", city='" + city + '\'' +
                ", warn='" + warn + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", week='" + week + '\'' +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", fengmianTitle='" + fengmianTitle + '\'' +
                ", padid=" + padid +
                ", animalYear='" + animalYear + '\'' +
                ", sourceTitle='" + sourceTitle + '\'' +
                ", sourceNote='" + sourceNote + '\'' +
                ", icon_birPic='" + icon_birPic + '\'' +
                ", format_versioncode=" + format_versioncode +
                ", time=" + time +
                ", isTimeBean=" + isTimeBean +
                ", isDone=" + isDone +
                ", star=" + star +
                ", jiangGeDays=" + Arrays.toString(jiangGeDays) +
                ", createrUid='" + createrUid + '\'' +
                ", createrNick='" + createrNick + '\'' +
                ", createrIcon='" + createrIcon + '\'' +
                ", contacts=" + contacts +
                ", contactsStr=" + contactsStr +
                ", address='" + address + '\'' +
                ", mapPicPath='" + mapPicPath + '\'' +
                ", color='" + color + '\'' +
                ", colorIntValue=" + colorIntValue +
                ", type=" + type +
                ", isWaiting=" + isWaiting +
                ", sFormatTime=" + sFormatTime +
                '}';
    }

    /**
     * 作为一个事件加载其他信息
     */
    public void calculateForEvent(Context context) {
        // Order matters: getContactsForMail reads peopleBeans, which getPeople fills from
        // contacts. Because getPeople appends, a second call adds the participants again.
        calEndTime(context);

        getPeople();
        getContactsForMail();
    }

    /**
     * 计算结束时间
     */
    public void calEndTime(Context context) {
        try{
            JSONObject jsbData = new JSONObject(data);
            if (jsbData.has("nDate")) {
                JSONObject jsbNdate = jsbData.getJSONObject("nDate");
                // All five keys are needed; if any is missing, endTime keeps its previous value.
                if (!jsbNdate.has("year") || !jsbNdate.has("month")
                        || !jsbNdate.has("date") || !jsbNdate.has("hour")
                        || !jsbNdate.has("minute")) {
                    return;
                }
                int eYear = jsbNdate.getInt("year");
                int eMonth = jsbNdate.getInt("month");
                int eDate = jsbNdate.getInt("date");
                int eHour = jsbNdate.getInt("hour");
                int eMin = jsbNdate.getInt("minute");

                // Months are 1-based in "nDate", hence the eMonth - 1 index into the month-name
                // array.
                String[] monArray = context.getResources().getStringArray(R.array.month_english);
                if(eYear == syear){
                    endTime = UtilsManager.get24Or12HourTime(eHour, eMin);
                    // Same year: time only when the end falls on the start day. Example: start
                    // month 3 day 4, end month 3 day 5 at 9:30 gives the third month name followed
                    // by "5" and then the formatted time.
                    if((eMonth != smonth || eDate != sdate) && eMonth <= monArray.length){
                        endTime = monArray[eMonth - 1]+ " "  + eDate + " " + endTime;
                    }
                }else {
                    endTime = UtilsManager.get24Or12HourTime(eHour, eMin);
                    // A different year always gets the full form: month name, day, a comma, then
                    // eYear and the time.
                    endTime =  (monArray[eMonth - 1] + " " + eDate +", "+eYear + " "+ endTime);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 获取参与人
     */
    public void getPeople(){
        try{
            // Entries come from contacts, so jsonStringToBean4Task or another writer of contacts
            // must run first.
            for(int i = 0, len = contacts.length(); i < len; i++){
                JSONObject people_json = contacts.getJSONObject(i);
                ContactBean contactBean = new ContactBean();
                contactBean.name = people_json.has("name") ? people_json.getString("name") : null;
                contactBean.phone = people_json.has("phone") ? people_json.getString("phone") : null;
                contactBean.email = people_json.has("email") ? people_json.getString("email") : null;
                contactBean.icon = people_json.has("icon")?people_json.getString("icon"):null;
                contactBean.contactId = people_json.has("contactId")?people_json.getString("contactId"):null;
                String name = "";
                // The display name is the part of the name before "@", or the whole name without
                // one. With an empty name it comes from the email's part before "@", and with
                // neither it is "".
                if(!TextUtils.isEmpty(contactBean.name)){
                    if(contactBean.name.contains("@")){
                        name = contactBean.name.substring(0, contactBean.name.indexOf("@"));
                    }else{
                        name = contactBean.name;
                    }
                }else if(!TextUtils.isEmpty(contactBean.email)){
                    name = contactBean.email.contains("@") ? contactBean.email.substring(0,contactBean.email.indexOf("@")) : contactBean.email;
                }
                // Example: a 20-character name is cut to its first 15 characters.
                if(name.length() > 15){
                    name = name.substring(0,15);
                }
                // The raw name is overwritten with the shortened display form, so the full value
                // is no longer kept in the bean.
                contactBean.name = name;
                peopleBeans.add(contactBean);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**获取协同任务的参与人，邮箱以','分隔，手机号以';'分隔**/
    public void getContactsForMail(){
        StringBuilder builder = new StringBuilder();
        StringBuilder sms = new StringBuilder();
        // Example: participants with emails a@x and b@x and phones 1 and 2 give "a@x,b@x" and
        // "1;2". A participant with neither adds nothing and no separator.
        int i = 0, size = peopleBeans.size();
        for(; i < size; i++){
            if(!TextUtils.isEmpty(peopleBeans.get(i).email)){
                // A separator goes between entries that have an email or phone.
                if(builder.length() > 0){
                    builder.append(",");
                }
                builder.append(peopleBeans.get(i).email);
            }
            if(!TextUtils.isEmpty(peopleBeans.get(i).phone)){
                if(sms.length() > 0){
                    sms.append(";");
                }
                sms.append(peopleBeans.get(i).phone);
            }
        }
        contactsForMail = builder.toString();
        contactsForSMS = sms.toString();
    }

}
