/*
 * Builds month and day views of a calendar that pairs Gregorian dates with Chinese lunar dates,
 * and places stored reminders, festivals, notes and tasks on them. LoadMonthDays turns one
 * Gregorian month into per-day beans through CnNongLiManager. AddNotice, also reached through
 * RefreshNotice, reads the month's rows from DBManager and attaches each occurrence to its day by
 * list index. LoadMonthDays2Task does the same placement but produces a flat list of
 * EcalendarTableNoticeBean entries. The single-day readers test each row's repeat rule against one
 * date, and jianGeDays computes a rule's next occurrence, which getNearestFestivalDate uses to
 * pick the closest festival.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoticeBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.task.util.MyTaskDataLoader;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no month data between calls beyond the preferences handles. Each loader builds fresh
 * lists, so one instance can serve several months in turn.
 */
public class CnNongLiUtils {
	/**
	 * Preferences handle. LoadMonthDays fetches it lazily, and AddNotice and the single-day reader
	 * reassign it. AddNotice reads the three ring switches from it.
	 */
	private MyPreferences myPre;
	private MyPreferencesSimple myPreSimple;
	/**
	 * Returns one CnDayBean per day of the Gregorian month, in day order; month is 1-based. The
	 * lunar list from calNongliByMonth is walked in step with a Calendar that moves one day per
	 * element, so the element count sets the list length. When isSyncGetNotice is true, reminders
	 * are attached before returning; otherwise RefreshNotice can attach them later. isReadNote is
	 * passed on to AddNotice and decides whether notes may appear.
	 */
	public ArrayList<CnDayBean> LoadMonthDays(Context ctx,int year,int month,boolean isSyncGetNotice,boolean isReadNote)
	{
		if (myPre==null) {
			myPre = MyPreferences.getInstance(ctx);
		}
		myPre.getSystemFestivalType();//系统节日显示为农历或者公历
		ArrayList<CnDayBean> mylist=new ArrayList<CnDayBean>();
		Calendar cal=Calendar.getInstance();
		// The month is converted to Calendar's 0-based month here. The day starts at 1 and moves
		// forward with cal.add at the end of each loop pass.
		cal.set(year, month-1, 1);
		CnDayBean cdb;	
		String[] weeks=ctx.getResources().getStringArray(R.array.zhouX);	
		int fnyear=year,fnmonth=month;	
		int localType=ApplicationManager.getLanguageType();
		CnNongLiManager nongLiManager=new CnNongLiManager();
		// Each element holds one day's lunar data. Index 0 is the lunar year, 1 the month, 2 the
		// day, 3 to 5 the cyclical year, month and day numbers, and 6 a leap-month flag of 1.
		ArrayList<long[]> list=nongLiManager.calNongliByMonth(fnyear, month);//获取当月公历月份及其相应农历信息
	
		/*先勝 0
		 *友引 1
		 *先負 2 
		 *仏滅 3
		 *大安 4
		 *赤口 5*/
		String[] jpNongli= null;
		int[] jpnl=null;
		// Language type 2 fills the day text with one of the six rokuyo names instead. jpnl holds
		// one index into jpNongli per day of the month, read with the same counter i as the lunar
		// list.
		if (localType==2) {
			jpNongli= new String[]{"先勝","友引","先負","仏滅","大安","赤口"};
			jpnl=new JPCalendarUtil().getRokuYoByMonth(fnyear, month);
		}
		int i=0;
		for (long[] data : list) {
			cdb=new CnDayBean(ctx);
			cdb.normalYear = fnyear;
			cdb.normalMonth = fnmonth;
			cdb.normalDate = cal.get(Calendar.DAY_OF_MONTH);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekPosition runs from 0
			// for Sunday to 6 for Saturday. This is the numbering isRightTaskDay expects, and it
			// also indexes the weeks string array.
			cdb.weekPosition=cal.get(Calendar.DAY_OF_WEEK)-1;
			cdb.week=weeks[cdb.weekPosition];
			cdb.chinaYear=(int) data[0];
			cdb.chinaMonth=(int) data[1];
			cdb.chinaDate=(int) data[2];
			cdb.isLeapMonth=(data[6]==1);
			
			if (localType<=1) {//如果语言是中文或者繁体-都是显示农历或者公历
				cdb.chinaYear_str=String.valueOf(cdb.chinaYear);
				// Lunar months and days are 1-based, so each is shifted down by one to index the
				// name tables. A leap month gets the 闰 prefix in front of its month name.
				cdb.chinaMonth_str=(data[6]==1?"闰":"")+CnNongLiManager.lunarMonth[cdb.chinaMonth-1];
				cdb.chinaDate_str=CnNongLiManager.lunarDate[cdb.chinaDate-1];
			}else if(localType==2){//如果语言是日语-显示"先勝","友引","先負","仏滅","大安","赤口"
				cdb.chinaDate_str=jpNongli[jpnl[i]];
			}
			// weekOfYear follows the default Calendar's locale rules for the first day of the week
			// and the first week of the year.
			cdb.weekOfYear=cal.get(Calendar.WEEK_OF_YEAR);
			mylist.add(cdb);
			cal.add(Calendar.DAY_OF_MONTH, 1);			
			i++;
		}
		// The lunar list is emptied once its values have been copied into the day beans; the
		// method reads it nowhere after this.
		list.clear();
		if (isSyncGetNotice) {
			AddNotice(ctx, mylist,isReadNote);
		}
		return mylist;
	}
	
	private int getMotherDay(int year,int month)//母亲节，未计算，返回-1
	{
		int m_MotherDay=-1;
		return m_MotherDay;
			
	}


	private int getFatherDay(int year,int month)//父亲节，未计算，返回-1
	{
		int m_fatherDay=-1;
		return m_fatherDay;
	}
	
	/**
	 * Reads the comma-separated minute counts under the key times and returns them as clock texts
	 * joined by commas. For "480,1230" the pieces are 08:00 and 20:30. The trailing comma is
	 * dropped by keeping only the text before the last comma.
	 */
	public String  timeJsonTOString( String jsonString){
		StringBuffer sb=new StringBuffer();
	try {
		JSONObject jsonObject = new JSONObject(jsonString);
		String time = jsonObject.getString("times");
		String[] array = time.split(",");
		for (String j : array) {
			sb.append(timeToString(Integer.parseInt(j))+",");
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}

		return sb.substring(0,sb.lastIndexOf(","));
		
	}
	/**
	 * 将分钟转换为指定的格式
	 * @param time
	 * @return
	 */
	public String timeToString(int time){
		// Minutes are split into hours and remainder, and each part gets a leading zero only when
		// below 10; 545 gives 9 and 5, so 09:05. There is no wrap at a day, so 1440 minutes or
		// more give hours past 23.
		int h = time/60;
		int m = time%60;
		return (h>9?"":"0")+h+":"+(m>9?"":"0")+m;

	}
	
	private int getThanksgivingDay(int year,int month)//感恩节，未计算，返回-1
	{
		int m_thanksgivingDay = -1;
		return m_thanksgivingDay;
	}

	
	private int getQingMingDay(int year,int month)//清明节，未计算，返回-1
	{
		int m_qingMingStartDay = -1;
		return m_qingMingStartDay;		
	}
/**
 * 刷新的时候使用	
 * @param ctx
 * @param list
 */	
	public void RefreshNotice(Context ctx,ArrayList<CnDayBean> list)
	{
		// AddNotice only increments counters and appends to each day's lists. That is why counts,
		// festival entries and per-day beans are cleared first; without this step a refresh would
		// double every marker. A null list is ignored. isReadNote is passed as true, so only the
		// password state can hide notes.
		if (list!=null) {
			
		int size=list.size();
		for (int i = 0; i < size; i++) {
			CnDayBean cdb=list.get(i);
			cdb.eventNum=0;
			if (cdb.festivalList!=null) cdb.festivalList.clear();
			cdb.oneDayAllData.clear();
		}
		AddNotice(ctx, list,true);
		}
	}


	/**
	 * 添加提醒
	 * @param ctx
	 * @param list
	 * 
	 */
	private void AddNotice(Context ctx,ArrayList<CnDayBean> list,boolean isReadNote)
	{
		
		// Fills eventNum, festivalList and oneDayAllData of a month's day beans from the stored
		// rows. The list must start at day 1 of one Gregorian month and hold at least two days,
		// because the first entry and the last two entries define the lunar windows. The Gregorian
		// year and month come from the first bean. The lunar span is split into a first lunar
		// month that starts at the first day and a second lunar month that ends at the last day.
		ApplicationManager app=(ApplicationManager) ctx.getApplicationContext();//获取全局变量
		boolean isHaveSetNotePwd=(!TextUtils.isEmpty(MyPreferences.getInstance(ctx).getNoteBookPsw()));
		if (isHaveSetNotePwd) {
			
			// isHaveSetNotePwd ends up true only when a notebook password is stored and the
			// application flag still asks for it. While it is true, notes are left out whatever
			// isReadNote says.
			isHaveSetNotePwd=app.isNeedUserInputPsw;//是否需要输入密码
		}
		
		int i=0;
		int next_n_monthP;
		//公历日历中的第一个日期
		int year=list.get(0).normalYear;
		int month=list.get(0).normalMonth;
		
		//农历日历中的第一个日期(作为农历日历中的第一区间的起点)
		int year_n_1 = list.get(0).chinaYear;
		int month_n_1 = list.get(0).chinaMonth;
		int date_n_1 = list.get(0).chinaDate;
		boolean isLeapMonth_1 =  list.get(0).isLeapMonth;
		
		//农历日历中的最后一个日期(作为农历日历中的第二区间的终点)
		next_n_monthP= list.size()-1;
		// A Gregorian month can touch three lunar months. For example, day 1 is the last day of
		// lunar month A, days 2 to 30 are month B with 29 days, and day 31 opens month C. In that
		// case the last day is dropped from the second window, so only A and B are queried and
		// placed.
		if (list.get(list.size()-1).chinaMonth!=list.get(list.size()-2).chinaMonth&&month_n_1!=list.get(list.size()-2).chinaMonth) {
			next_n_monthP= list.size()-2;
		}
		int year_n_2 = list.get(next_n_monthP).chinaYear;
		int month_n_2 = list.get(next_n_monthP).chinaMonth;
		boolean isLeapMonth_2 = list.get(next_n_monthP).isLeapMonth;
		// monthDays is the number of Gregorian days. It is the upper bound for every list index
		// used below.
		int monthDays=list.size();
		//第一区域农历总天数
		int monthNongliDays_1 = UtilsManager.getOneMonthDays(false,year_n_1, month_n_1,isLeapMonth_1?1:0);//第一个间隔区域的农历总天数
		
		//第二区域农历总天数
		int monthNongliDays_2 = UtilsManager.getOneMonthDays(false,year_n_2, month_n_2,isLeapMonth_2?1:0);//第二个间隔区域的农历总天数
		// Lunar days become list indices through the first lunar month's length. Day d of the
		// first month lands at d minus the first lunar day. Day d of the second month lands at d
		// plus that length minus the first lunar day. Example: the month starts on lunar day 20 of
		// a 30-day month; lunar day 25 is index 5, and lunar day 3 of the next month is index 13.
		DBManager db=DBManager.open(ctx);
		// Holds the group ids the user hid and the group ids whose reminders are muted. Both are
		// used only as key sets: indexOfKey below zero means the id is absent.
		SparseIntArray allNotShowGroupIdsMap=db.getAllNotShowGroupIds();
		SparseIntArray allNotNoticeGroupIdsMap=db.getAllNotNoticeGroupIds();
		// One query covers the Gregorian month and both lunar windows. Each returned row is still
		// tested against its repeat rule below before it is placed on any day.
		Cursor cur=db.getOneMonthAllDataFromEcalendarTableData(year, month, year_n_1, month_n_1, year_n_2, month_n_2);
		int catId;
		int sub_catId;
		String[] str_astroNames=ctx.getResources().getStringArray(R.array.astro_name);
		myPre=MyPreferences.getInstance(ctx);
		//用于设置所有的系统节日的提醒状态
		boolean isSystemFestRing=myPre.getSystemFestivalIsRing();
		// The three ring switches mute whole kinds of reminders further down, after the per-group
		// mute. Either check can turn isRing off on its own.
		boolean isCustomFestRing=myPre.getMeFestivalIsRing();
		boolean isTaskRing=myPre.getScheduleIsRing();
		
		if (cur!=null && cur.moveToFirst()) {
			UtilsManager.println(year+"-"+month+"月提醒数据行数="+ cur.getCount());;
			EcalendarLightBean bean;
			int lineType;
			boolean isNoticeDisplay;//是否显示在提醒的日历标识上（判断标准是,隐藏分组的提醒(比如:日历笔记-生日,纪念日)
			//外层循环，每个循环可以获取一条数据
			do {
				// Column positions follow the table layout: 5 lineType, 8 catId, 28 sub_catId, 9
				// isRing, 11 calendar kind, 12 to 16 start date and time, 23 cycle, 24 cycleWeek,
				// 25 data. Every loader in this class reads the same positions.
				lineType=cur.getInt(5);
				catId=cur.getInt(8);
				sub_catId=cur.getInt(28);
				//isNoticeDisplay，用来处理分组(即catId)过滤
				//1.sub_catId==998,999 为系统节日 这两个数据需要通过数据库分组设置中的标识来判断,因为有的用户可能选择了不显示系统节日
				//2.sub_catId>1000 为自定义节日,提醒
				isNoticeDisplay=(allNotShowGroupIdsMap.indexOfKey(catId)<0)||(catId==-1&&(sub_catId==998||sub_catId==999));
				//隐藏分组，不显示.(隐藏分组在这里是指一级分组,不是二级分组,在一级分组显示的情况下
				//所有的二级分组都会显示(除非二级分组也选择了不显示(这个时候的二级分组catID都为-1,只有在唯一性时才可使用),如果一级分组不显示,
				//那么所有的二级分组都不显示。
				if (isNoticeDisplay) {
					// Notes (lineType 1) pass only when no password prompt is pending and the
					// caller asked for notes; every other row type passes.
					if (lineType!=1 || (!isHaveSetNotePwd && isReadNote)){
						
						bean= new EcalendarLightBean();
						bean.id=cur.getInt(0);
						bean.sid=cur.getString(1);
						bean.flag=cur.getInt(2);
						bean.isSyn=cur.getInt(3);
						bean.lineType=lineType;
						bean.title=cur.getString(6);
						// sourceTitle starts as the raw title. The note branch sets it again, to
						// the same raw text, before stripping markup.
						bean.sourceTitle=cur.getString(6);
						bean.note=cur.getString(7);
						bean.catId=catId;
						bean.sub_catId=sub_catId;
						
						// A row other than a note that has no sub-group moves its catId into
						// sub_catId and gets catId -1. The sub_catId checks below (998, 999, 1000,
						// 1003 and the rest) then see the group number. Notes keep both values as
						// stored.
						if( bean.sub_catId==0&&bean.lineType!=1){
							bean.sub_catId=bean.catId;
							bean.catId=-1;
						}
						//将一些不会出现标题的数据加上标题 (a note keeps its own: its heading is in note)
						bean.title=TextUtils.isEmpty(bean.title.trim())&&bean.lineType!=1?UtilsManager.getNoticeCatName(bean.sub_catId):bean.title;
		
						//用于设置所有的节日以及任务的提醒设置
						if (allNotNoticeGroupIdsMap.indexOfKey(catId)>=0) {
							// A muted group forces isRing to 0. The lookup uses the catId read
							// from the row, not the value after the swap above.
							bean.isRing=0;
						}else {
							bean.isRing=cur.getInt(9);
						}
						bean.isNormal=cur.getInt(11);
						bean.syear=cur.getInt(12);
						bean.smonth=cur.getInt(13);
						bean.sdate=cur.getInt(14);
						bean.shour=cur.getInt(15);
						bean.sminute=cur.getInt(16);
						bean.cycle=cur.getInt(23);
						bean.cycleWeek=cur.getInt(24);
						bean.data=cur.getString(25);
						// A row with a sid gets creator uid, nick and icon from a second query by
						// sid. That cursor is closed whether or not it had a row.
						if (!TextUtils.isEmpty(bean.sid)) {
							Cursor tempCur=db.getOneDataCreaterBySid(bean.sid);
							if (tempCur!=null && tempCur.moveToFirst()) {
								bean.createrUid=tempCur.getString(2);
								bean.createrNick=tempCur.getString(3);
								bean.createrIcon=tempCur.getString(4);
							}
							
							if (tempCur!=null) { 
								tempCur.close();
							}
						}
						// needShowViewType is set per lineType: 0 for notes, 8 for lineType 3, 6
						// for lineType 4 and 1 for the rest. Each of the first three parses its
						// data JSON with its own bean method.
						switch (bean.lineType) {
						case 1:
							bean.needShowViewType=0;
							bean.jsonStringToBean(bean.data);
							
							//开始处理标题不规范的问题
							String title=bean.title;
							bean.sourceTitle=title;
							if (title.contains("<inputs")) {
								bean.todolist=UtilsManager.getTodoList(title);
								title=title.replaceAll("<inputs.*?</inputs>", "");//change title
							}
							
							bean.title=title.replaceAll("(<.*?>)|\n", "");
							// The raw note is kept in sourceNote before getNewTitle's result
							// replaces note.
							bean.sourceNote=bean.note;//保存源数据
							bean.note=bean.getNewTitle();//修改笔记内容
							bean.getTitle(bean.title);
							break;
						case 3:
							bean.needShowViewType=8;
							bean.getAlldayTaskFromData(bean.data);
							break;
						case 4:
							bean.needShowViewType=6;
							bean.jsonStringToBean4Todo(bean.data);
							break;
						default:
							bean.needShowViewType=1;
							break;
						}
						// Global switches: with system-festival ringing off, sub_catId 998 and 999
						// go silent. With task ringing off, 1000 goes silent. With custom ringing
						// off, every sub_catId above 1000 except 5001 goes silent.
						if (!isSystemFestRing&&(bean.sub_catId==998||bean.sub_catId==999)) {
							bean.isRing=0;
						}else if (!isTaskRing&&bean.sub_catId==1000) {
							bean.isRing=0;
						}else if (!isCustomFestRing&&(bean.sub_catId>1000&&bean.sub_catId!=5001)) {
							bean.isRing=0;
						}
						if (bean.sub_catId==1003) {//生日特殊处理
							bean.getBirIconPic();
							// The sign is looked up only when the start year is non-zero, from the
							// start year, month, day and calendar kind.
							if (bean.syear!=0) {
								bean.astroName=UtilsManager.getAstro(str_astroNames, bean.syear, bean.smonth, bean.sdate, bean.isNormal);
							}
						}else if (bean.sub_catId==1000) {//任务特殊处理
							bean.jsonStringToBean4Task(bean.data);
							bean.calculateForEvent(ctx);
						}
						// For Gregorian rows, sdate is a day of the current month, so the matching
						// day bean is list.get(sdate - 1).
						if (bean.isNormal==1) {
							switch (bean.cycle) {
							case 0:
								/*一次性*/
								 if (bean.sdate<=monthDays) {
									// lineType 2 rows are also listed in the day's festivalList as
									// a small JSON object holding title and sub_catId; the list is
									// created on first use. The empty catch keeps the count and
									// the bean even if building the object fails.
									if (bean.lineType==2 ) {
										try {
											if (list.get(bean.sdate-1).festivalList==null) {
												list.get(bean.sdate-1).festivalList=new ArrayList<JSONObject>();
											}
											JSONObject obj=new JSONObject();
											obj.put("title", bean.title);
											obj.put("sub_catId", bean.sub_catId);
											list.get(bean.sdate-1).festivalList.add(obj);
										} catch (Exception e) {
									}
								}
									// Rows with sub_catId 5001 are attached to the day but not
									// counted in eventNum here. The yearly branch below counts
									// them.
									if(bean.sub_catId!=5001)
								list.get(bean.sdate-1).eventNum++;
								list.get(bean.sdate-1).addOneBean2oneDayAllData(bean);
								}
								break;
							case 1:
								/*年提醒*/
								if (bean.sdate>monthDays) bean.sdate=monthDays;
								// The yearly day was clamped to the month's length just above, so
								// day 31 shows on day 30 of a 30-day month. Yearly rows appear
								// from their start year on. For birthdays (1003) and anniversaries
								// (1004) with a known year, a count from getYearsString is
								// appended to the title, plus the sign for birthdays. The
								// festivalList entry is made before that, so it keeps the plain
								// title.
								if (year>=bean.syear) {
									if (bean.lineType==2) {
										try {
											if (list.get(bean.sdate-1).festivalList==null) {
												list.get(bean.sdate-1).festivalList=new ArrayList<JSONObject>();
											}
											JSONObject obj=new JSONObject();
											obj.put("title", bean.title);
											obj.put("sub_catId", bean.sub_catId);
											list.get(bean.sdate-1).festivalList.add(obj);
											if (bean.sub_catId==1003) {
												bean.title=bean.title+(bean.syear>0?("["+UtilsManager.getYearsString(year-bean.syear,1003)+"]"):"")+"  "+bean.astroName;
											}else if (bean.sub_catId==1004) {
												bean.title=bean.title+(bean.syear>0?("["+UtilsManager.getYearsString(year-bean.syear,1004)+"]"):"");
											
											}
										} catch (Exception e) {}
										
									}
								
									list.get(bean.sdate-1).eventNum++;
									list.get(bean.sdate-1).addOneBean2oneDayAllData(bean);
								}
								
								break;
							case 2:
									/*月提醒*/
								if (year>bean.syear||(year==bean.syear&&month>=bean.smonth)) {
									// Monthly rows appear from their start month on. The test
									// compares (year, month) pairs in order, and the day is
									// clamped to the month's length before it becomes an index.
									if (bean.sdate>monthDays)  bean.sdate=monthDays;
									if (bean.lineType==2) {
										try {
											if (list.get(bean.sdate-1).festivalList==null) {
												list.get(bean.sdate-1).festivalList=new ArrayList<JSONObject>();
											}
											JSONObject obj=new JSONObject();
											obj.put("title", bean.title);
											obj.put("sub_catId", bean.sub_catId);
											list.get(bean.sdate-1).festivalList.add(obj);
										} catch (Exception e) {
									}
									}
									list.get(bean.sdate-1).eventNum++;
									list.get(bean.sdate-1).addOneBean2oneDayAllData(bean);
									
								}
								break;
							case 3:
								/*周提醒*/
								if (year>bean.syear||(year==bean.syear&&month>=bean.smonth)) {
									// Weekly rows: every day whose weekday bit is set in cycleWeek
									// gets the row, except that days before the start date are
									// skipped in the start month. The bean's start fields are
									// moved to each matching day before it is attached, and the
									// same bean object is passed to every matching day.
									for(CnDayBean cb:list)
									{
										if (isRightTaskDay(cb.weekPosition, bean.cycleWeek)) {
											//如果要求显示的日期是在第一个实例的月份，，则第一个实例往后推，，不要显示之前的提醒
											if (year==bean.syear&&month==bean.smonth) {
												//如果是这个月的提醒日期大于等于设置的第一次提醒时间
												if (cb.normalDate>=bean.sdate) {
													bean.syear=cb.normalYear;
													bean.smonth=cb.normalMonth;
													bean.sdate=cb.normalDate;
													
													if (bean.lineType==2 ) {
														try {
															if (list.get(bean.sdate-1).festivalList==null) {
																list.get(bean.sdate-1).festivalList=new ArrayList<JSONObject>();
															}
															JSONObject obj=new JSONObject();
															obj.put("title", bean.title);
															obj.put("sub_catId", bean.sub_catId);
															list.get(bean.sdate-1).festivalList.add(obj);
														} catch (Exception e) {
														}
													}
													
													if(bean.sub_catId!=5001)
													list.get(bean.sdate-1).eventNum++;
													list.get(bean.sdate-1).addOneBean2oneDayAllData(bean);
												}
												
											}else {
												//第一层循环，从第一个实例的下一个区间的第一笔数据开始
												bean.syear=cb.normalYear;
												bean.smonth=cb.normalMonth;
												bean.sdate=cb.normalDate;
												
												if (bean.lineType==2) {
													try {
														if (list.get(bean.sdate-1).festivalList==null) {
															list.get(bean.sdate-1).festivalList=new ArrayList<JSONObject>();
														}
														JSONObject obj=new JSONObject();
														obj.put("title", bean.title);
														obj.put("sub_catId", bean.sub_catId);
														list.get(bean.sdate-1).festivalList.add(obj);
													} catch (Exception e) {
														e.printStackTrace();
												}
												}
												if(bean.sub_catId!=5001)
												list.get(bean.sdate-1).eventNum++;
												list.get(bean.sdate-1).addOneBean2oneDayAllData(bean);
												
											}
										}
										
									}
								}
								break;
							case 4:
								/*隔月提醒*/
								if (year>bean.syear||(year==bean.syear&&month>=bean.smonth)) {
									// Every-N-months rows keep N in cycleWeek, and the gap counts
									// whole months since the start. Example: a start in month 11
									// with N = 3, shown in month 2 of the next year, gives 12 + 2
									// - 11 = 3. That divides by 3, so the row shows on its start
									// day, clamped to the month's length.
									int jiangeMonth=(year-bean.syear)*12+month-bean.smonth;
									if (jiangeMonth%bean.cycleWeek==0) {
										if (bean.sdate>monthDays)  bean.sdate=monthDays;
										list.get(bean.sdate-1).eventNum++;
										list.get(bean.sdate-1).addOneBean2oneDayAllData(bean);
									}
								}
								break;
							case 5:
								/*隔日提醒*/
								if (year>bean.syear||(year==bean.syear&&month>=bean.smonth)) {
									int jiangeDay=0;
									for(CnDayBean cb:list)
									{
										// Every-N-days rows: with cycle 0, jianGeDays returns the
										// plain signed day difference from the start to this day.
										// A match moves the start to that day, so later gaps are
										// measured from the last match; the step stays N because
										// each match is a multiple of N. A negative gap in the
										// start month can also divide by N, so the date check
										// keeps only days on or after the start.
										jiangeDay=jianGeDays(true, bean.syear, bean.smonth, bean.sdate, false, cb.normalYear, cb.normalMonth, cb.normalDate,0,0)[0];
										if (jiangeDay%bean.cycleWeek==0) {
											if (year==bean.syear&&month==bean.smonth) {
												if (cb.normalDate>=bean.sdate) {
													bean.syear=cb.normalYear;
													bean.smonth=cb.normalMonth;
													bean.sdate=cb.normalDate;
													list.get(bean.sdate-1).eventNum++;
													list.get(bean.sdate-1).addOneBean2oneDayAllData(bean);
												}
											}else {
												bean.syear=cb.normalYear;
												bean.smonth=cb.normalMonth;
												bean.sdate=cb.normalDate;
												
												list.get(bean.sdate-1).eventNum++;
												list.get(bean.sdate-1).addOneBean2oneDayAllData(bean);
											}
										}
									}
								}
								break;
							case 6:
								/*每天提醒*/
								if (year>bean.syear||(year==bean.syear&&month>=bean.smonth)) {
									// Daily rows fill every day from the start month on. Within
									// the start month itself, days before the start date are
									// skipped.
									for(CnDayBean cb:list)
									{
										//如果要求显示的日期是在第一个实例的月份，，则第一个实例往后推，，不要显示之前的提醒
										if (year==bean.syear&&month==bean.smonth) {
											if (cb.normalDate>=bean.sdate) {
												bean.syear=cb.normalYear;
												bean.smonth=cb.normalMonth;
												bean.sdate=cb.normalDate;
												list.get(bean.sdate-1).eventNum++;
												list.get(bean.sdate-1).addOneBean2oneDayAllData(bean);
											}
										}else {
											bean.syear=cb.normalYear;
											bean.smonth=cb.normalMonth;
											bean.sdate=cb.normalDate;
											list.get(bean.sdate-1).eventNum++;
											list.get(bean.sdate-1).addOneBean2oneDayAllData(bean);
										
										}
									}
								}
								break;
							default:
								break;
							}
						}
						else if (bean.isNormal==0) {
							//农历
							switch (bean.cycle) {
							case 0:
									/*一次性*/
								if (bean.syear==year_n_1&&bean.smonth==month_n_1) {
									
									// Lunar one-time rows are checked against both windows. A day
									// past the window month's length is clamped to its last day.
									// The index is then tested against 0 and monthDays, because
									// the lunar month usually starts before or ends after the
									// Gregorian month.
									if (bean.sdate>monthNongliDays_1)  bean.sdate=monthNongliDays_1;
									i=bean.sdate-date_n_1;
									if (i >=0&&i<monthDays)
									{
										if(bean.lineType==2){
											try {
												if (list.get(i).festivalList==null) {
													list.get(i).festivalList=new ArrayList<JSONObject>();
												}
												JSONObject obj=new JSONObject();
												obj.put("title", bean.title);
												obj.put("sub_catId", bean.sub_catId);
												list.get(i).festivalList.add(obj);
											} catch (Exception e) {}
										}
										list.get(i).eventNum++;
										list.get(i).addOneBean2oneDayAllData(bean);
										
									}
								}
									
								if (bean.syear==year_n_2&&bean.smonth==month_n_2) {
									if (bean.sdate>monthNongliDays_2)  bean.sdate=monthNongliDays_2;
									// In the second window, the first lunar month takes the first
									// indices from date_n_1 to its end. Day d of the second month
									// therefore sits at position monthNongliDays_1 - date_n_1 + d.
									i=bean.sdate+monthNongliDays_1-date_n_1;
									if (i >=0&&i<monthDays)
									{
										if(bean.lineType==2){
											try {
												if (list.get(i).festivalList==null) {
													list.get(i).festivalList=new ArrayList<JSONObject>();
												}
												JSONObject obj=new JSONObject();
												obj.put("title", bean.title);
												obj.put("sub_catId", bean.sub_catId);
												list.get(i).festivalList.add(obj);
											} catch (Exception e) {}
										}
										list.get(i).eventNum++;
										
										list.get(i).addOneBean2oneDayAllData(bean);
									}
								}
								break;
							case 1:
								/*年提醒*/
								if (bean.smonth==month_n_1&&year_n_1>=bean.syear) {
									// Lunar yearly rows match on month number only, from their
									// start lunar year on; the leap flags are not compared. The
									// age or anniversary count uses the lunar year of the window
									// that matched: year_n_1 here, year_n_2 below.
									if (bean.sdate>monthNongliDays_1)  bean.sdate=monthNongliDays_1;
									i=bean.sdate-date_n_1;
									if (i >=0 &&i<monthDays)
									{
										if(bean.lineType==2){
											try {
												if (list.get(i).festivalList==null) {
													list.get(i).festivalList=new ArrayList<JSONObject>();
												}
												JSONObject obj=new JSONObject();
												obj.put("title", bean.title);
												obj.put("sub_catId", bean.sub_catId);
												list.get(i).festivalList.add(obj);
												if (bean.sub_catId==1003) {
													//如果是生日，，计算年龄
													bean.title=bean.title+(bean.syear>0?("["+UtilsManager.getYearsString(year_n_1-bean.syear,1003)+"]"):"")+"  "+bean.astroName;
												}else if (bean.sub_catId==1004) {
													//如果是纪念日，，计算第几周年
													bean.title=bean.title+(bean.syear>0?("["+UtilsManager.getYearsString(year_n_1-bean.syear,1004)+"]"):"");
												}
											} catch (Exception e) {}
										}
										list.get(i).eventNum++;
										list.get(i).addOneBean2oneDayAllData(bean);
									}
								}
								
								if (bean.smonth==month_n_2&&year_n_2>=bean.syear) {
									if (bean.sdate>monthNongliDays_2)  bean.sdate=monthNongliDays_2;
									i=bean.sdate+monthNongliDays_1-date_n_1;
									if (i >=0 &&i<monthDays)
									{
										if(bean.lineType==2){
											try {
												if (list.get(i).festivalList==null) {
													list.get(i).festivalList=new ArrayList<JSONObject>();
												}
												JSONObject obj=new JSONObject();
												obj.put("title", bean.title);
												obj.put("sub_catId", bean.sub_catId);
												list.get(i).festivalList.add(obj);
												
												if (bean.sub_catId==1003) {
													//如果是生日，，计算年龄
													bean.title=bean.title+(bean.syear>0?("["+UtilsManager.getYearsString(year_n_2-bean.syear,1003)+"]"):"")+"  "+bean.astroName;
												}else if (bean.sub_catId==1004) {
													//如果是纪念日，，计算第几周年
													bean.title=bean.title+(bean.syear>0?("["+UtilsManager.getYearsString(year_n_2-bean.syear,1004)+"]"):"");
												}
											} catch (Exception e) {}
										}
										list.get(i).eventNum++;
										list.get(i).addOneBean2oneDayAllData(bean);
									}
								}
								break;
							case 2:
								/*月提醒*/
								if (year_n_1>bean.syear||(year_n_1==bean.syear&&month_n_1>=bean.smonth)) {
									// Lunar monthly rows appear in each window whose lunar year
									// and month are not before the start. The day is clamped to
									// that window's month length before indexing.
									if (bean.sdate>monthNongliDays_1)  bean.sdate=monthNongliDays_1;
									i=bean.sdate-date_n_1;
									if (i >= 0&&i<monthDays)
									{
		
										if(bean.lineType==2){
											try {
												if (list.get(i).festivalList==null) {
													list.get(i).festivalList=new ArrayList<JSONObject>();
												}
												JSONObject obj=new JSONObject();
												obj.put("title", bean.title);
												obj.put("sub_catId", bean.sub_catId);
												list.get(i).festivalList.add(obj);
											} catch (Exception e) {}
										}
										list.get(i).eventNum++;
										list.get(i).addOneBean2oneDayAllData(bean);
									}
								}
								if (year_n_2>bean.syear||(year_n_2==bean.syear&&month_n_2>=bean.smonth)) {
									if (bean.sdate>monthNongliDays_2)  bean.sdate=monthNongliDays_2;
									i=bean.sdate+monthNongliDays_1-date_n_1;
									if (i >= 0 && i<monthDays)
									{
										if(bean.lineType==2){
											try {
												if (list.get(i).festivalList==null) {
													list.get(i).festivalList=new ArrayList<JSONObject>();
												}
												JSONObject obj=new JSONObject();
												obj.put("title", bean.title);
												obj.put("sub_catId", bean.sub_catId);
												list.get(i).festivalList.add(obj);
											} catch (Exception e) {}
										}
										list.get(i).eventNum++;
										list.get(i).addOneBean2oneDayAllData(bean);
									}
								}
								break;
							default:
								break;
							}
						
						}
					}
				}
			} while (cur.moveToNext());
		}
		
		if (cur!=null) {
			cur.close(); 
		}
		
	myPre.getSystemFestivalType();
	}
	
	
	/**
	 * Tests whether weekday week (0 for Sunday to 6 for Saturday) is set in the cycleWeek bit
	 * mask. Sunday is bit 1; Saturday down to Monday use bits 2, 4, 8, 16, 32 and 64. For example,
	 * cycleWeek 65 (64 + 1) matches Monday and Sunday. Any week outside 0 to 6 gives false.
	 */
	public boolean isRightTaskDay(int week,int cycleweek)
	{
		boolean isRight=true;
		switch (week) {
		case 6:
			isRight=(cycleweek&2)==2?true:false;
			break;
		case 5:
			isRight=(cycleweek&4)==4?true:false;
			break;
		case 4:
			isRight=(cycleweek&8)==8?true:false;
			break;
		case 3:
			isRight=(cycleweek&16)==16?true:false;
			break;
		case 2:
			isRight=(cycleweek&32)==32?true:false;
			break;
		case 1:
			isRight=(cycleweek&64)==64?true:false;
			break;
		case 0:
			isRight=(cycleweek&1)==1?true:false;
			break;

		default:
			isRight=false;
			break;
		}
		return isRight;
		
	}
	
/**
 * 返回一天的农历,节日,和任务信息
 * @param ctx
 * @param year
 * @param month
 * @param date
 * @return
 */
	public ArrayList<EcalendarTableDataBean> getOneDayFestivalAndTask(Context ctx, int year,int month,int date){
		// Tests each stored row against one Gregorian date and its lunar equivalent and returns
		// the matches. System calendar events of that month whose day equals date follow them.
		// Only cycles 0 to 3 of Gregorian rows and cycles 0 to 2 of lunar rows can match here. The
		// database part runs inside a try, so a failure there is printed and the system calendar
		// events are still returned.
		int syear;
		int smonth;
		int sdate;
		int cycle;
		int isNormal;
		
		ArrayList<EcalendarTableDataBean> mylist=new ArrayList<EcalendarTableDataBean>();
		Calendar cal=Calendar.getInstance();
		cal.set(year, month-1, date);
		int week=cal.get(Calendar.DAY_OF_WEEK)-1;
		// The month length bounds the clamp of yearly and monthly days, so a monthly row on day 31
		// matches day 30 of a 30-day month.
		int monthDays=UtilsManager.getOneMonthDays(true, year, month, 0);//公历此区间总天数

		CnNongLiManager cm=new CnNongLiManager();
		long[] nongliData=cm.calGongliToNongli(year, month, date);
		int year_nongli=(int)nongliData[0];
		int month_nongli=(int)nongliData[1];
		int date_nongli=(int)nongliData[2];
		int isLeapMonth_n=(int)nongliData[6];
		
		// Length of the lunar month that contains date, using its leap flag. Lunar rows are
		// clamped to it in the same way.
		int monthnongliDays=UtilsManager.getOneMonthDays(false, year_nongli, month_nongli, isLeapMonth_n);//当前农历月总天数
		try 
		{
			DBManager db = DBManager.open(ctx);
			Cursor cur=db.getOneDayTaskFromEcalendarTableData(year, month, date, year_nongli, month_nongli, date_nongli);
			
			if (cur!=null && cur.moveToFirst()) {
				EcalendarTableDataBean bean;
				
				//外层循环，每个循环可以获取一条数据
				do {
					bean= new EcalendarTableDataBean();
					bean.id=cur.getInt(0);
					bean.sid=cur.getString(1);
					bean.flag=cur.getInt(2);
					bean.isSyn=cur.getInt(3);
					bean.tx=cur.getLong(4);
					bean.lineType=cur.getInt(5);
					bean.title=cur.getString(6);
					bean.note=cur.getString(7);
					bean.catId=cur.getInt(8);
					bean.sub_catId=cur.getInt(28);
					
					if( bean.sub_catId==0&&bean.lineType!=1){
						bean.sub_catId=bean.catId;
						bean.catId=-1;
					}
					if (bean.title.length()<1) {
						bean.title=UtilsManager.getNoticeCatName(bean.sub_catId);
					}
					bean.isRing=cur.getInt(9);
					bean.ring=cur.getString(10);
					
					bean.isNormal=cur.getInt(11);
					bean.syear=cur.getInt(12);
					bean.smonth=cur.getInt(13);
					bean.sdate=cur.getInt(14);
					bean.shour=cur.getInt(15);
					bean.sminute=cur.getInt(16);
					
					bean.nyear=cur.getInt(17);
					bean.nmonth=cur.getInt(18);
					bean.ndate=cur.getInt(19);
					bean.nhour=cur.getInt(20);
					bean.nminute=cur.getInt(21);
					
					bean.advance=cur.getLong(22);
					bean.cycle=cur.getInt(23);
					bean.cycleWeek=cur.getInt(24);
					bean.data=cur.getString(25);
					bean.otherData=cur.getString(26);
					bean.time=cur.getLong(27);
					// These locals start as copies of the row's start fields. The clamps below
					// write both the local and the bean, so the returned bean carries the clamped
					// day.
					syear=bean.syear;smonth=bean.smonth;sdate=bean.sdate;
					
					cycle=bean.cycle;isNormal=bean.isNormal;
					/*公历*/
					if (isNormal==1) {
						switch (cycle) {
						case 0:
							/*一次性*/
							 if (sdate==date&&smonth==month&&syear==year) {
								mylist.add(bean);
							}
							break;
						case 1:
							/*年提醒*/
							if (sdate>monthDays) sdate= bean.sdate=monthDays;
							// A yearly row matches on month and day from its start year on.
							if (syear<=year&&smonth==month&&sdate==date) {
								mylist.add(bean);
							}
							break;
						case 2:
							/*月提醒*/
							if (sdate>monthDays) sdate= bean.sdate=monthDays;
							if (syear<year||(syear==year&&smonth<=month)) {
								if (sdate==date) {
									month=smonth=bean.smonth=month;
									mylist.add(bean);
								}
								
							}
							break;
						case 3:
							/*周提醒*/
							if (isRightTaskDay(week, bean.cycleWeek)) {
								//如果要求显示的日期是在第一个实例的月份，，则第一个实例往后推，，不要显示之前的提醒
								if (syear<year||(syear==year&&smonth<month)||(syear==year&&smonth==month&&sdate<=date)) {
									// A weekly match also needs the date to be on or after the
									// start date. The returned bean is moved to the matched month
									// and day, while its start year stays as stored.
									smonth=bean.smonth=month;
									bean.sdate=date;
									mylist.add(bean);
								}
							}
							break;
						default:
							break;
						}
					}
					/*农历*/
					else if (isNormal==0) {
						switch (cycle) {
						case 0:
							/*一次性*/
							if (sdate==date_nongli&&smonth==month_nongli&&syear==year_nongli) {
								mylist.add(bean);
							}
							break;
						case 1:
							/*年提醒*/
							if (sdate>monthnongliDays) sdate=bean.sdate=monthnongliDays;
							if (syear<=year_nongli&&smonth==month_nongli&&sdate==date_nongli) {
								mylist.add(bean);
							}
								
							break;
						case 2:
							/*月提醒*/
							if (sdate>monthnongliDays)  sdate=bean.sdate=monthnongliDays;
							if (syear<year_nongli||(syear==year_nongli&&smonth<=month_nongli)) {
								if (sdate==date_nongli) {
									month_nongli=smonth=bean.smonth=month_nongli;
									mylist.add(bean);
								} 
							}
							break;
						default:
							break;
						}
						
					}
					
				} while (cur.moveToNext());
			
			}
			if (cur!=null) {
				cur.close(); 
			}
			myPreSimple=MyPreferencesSimple.getInstance(ctx);
			myPre=MyPreferences.getInstance(ctx);
			myPre.getSystemFestivalType();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		// System calendar events for the whole month are loaded through
		// SysCalendarCacheDataManager and converted by MyTaskDataLoader. Only those whose sdate is
		// the requested day are kept.
		SysCalendarCacheDataManager mSysCalendarCacheDataManager=SysCalendarCacheDataManager.getInstence(ctx);
		ArrayList<Event> tempSystemEvents=mSysCalendarCacheDataManager.loadSysCalendarByMonth(year, month);
		ArrayList<EcalendarTableDataBean> templist=new ArrayList<EcalendarTableDataBean>();
		templist.addAll(MyTaskDataLoader.handleRetrunSystemEvents(year, month, tempSystemEvents, ctx));
		
		int size=templist.size();
		for (int i = 0; i < size; i++) {
			if (templist.get(i).sdate==date) {
				mylist.add(templist.get(i));
			}
		}
		
		return mylist;
		
		
	}
	
	/**
	 * 返回一天的任务信息与节日的总量的数组
	 * @param ctx
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
	public int[] getOneDayFestivalAndTaskNum(Context ctx ,int year,int month,int date){
		// nums[0] counts rows of lineType 2 and nums[1] rows of lineType 3 among the results of
		// getOneDayFestivalAndTask; other types are not counted.
		int[] nums=new int[2];
		ArrayList<EcalendarTableDataBean> list=getOneDayFestivalAndTask(ctx, year, month, date);
		for (EcalendarTableDataBean etb : list) {
			if (etb.lineType==2) {
				nums[0]++;
			}else if(etb.lineType==3){
				nums[1]++;
			}
		}
		return nums;
	}
	
	/**
	 * 进入本地通知界面的时候,选择节日时调用的方法
	 * @param id
	 * @param year
	 * @param month
	 * @param date
	 * @param ctx
	 * @return
	 */
	public EcalendarNoticeLightBean getSpecialFestival(int id,int year,int month,int date,Context ctx)
	{
		// Builds a one-time Gregorian reminder at 10:00, with ringing on, for a festival picked by
		// id -1 to -4, then fills its next date and the days until it. fmonth holds the day of
		// month the helper returns, while each case fixes the month. Both dates are set at
		// 23:59:59, so a festival on the given day still counts as not passed; a passed one moves
		// to the next year. Any other id leaves result null and the date fields unset.
		EcalendarNoticeLightBean bean=new EcalendarNoticeLightBean();
		bean.id=id;
		bean.cycle=0;//一次性
		bean.sub_catId=999;//系统节日
		bean.isNormal=1;//公历
		bean.shour=10;//通知时间为当天10点
		bean.nhour=10;
		bean.isRing=1;//默认开启提醒
		int fyear=year;
		int fmonth=-1;
		Calendar c1=Calendar.getInstance();
		Calendar c2=Calendar.getInstance();
		int[] result=null;
		switch (id) {
		case -2:
			bean.title="父亲节";
			fmonth=getFatherDay(year, 6);
			c1.set(year, month-1, date, 23, 59, 59);
			c2.set(year, 5, fmonth, 23, 59, 59);
			if (c2.getTimeInMillis()-c1.getTimeInMillis()<0) {//父亲节过了
				fyear+=1;//增加当前年
				fmonth=getFatherDay(fyear, 6);
			}
			result=getSpecialFestivalJiangeDays(year,month, date, fyear, 6, fmonth);
			break;
		case -1:
			bean.title="母亲节";
			fmonth=getMotherDay(year, 5);
			c1.set(year, month-1, date, 23, 59, 59);
			c2.set(year, 4, fmonth, 23, 59, 59);
			if (c2.getTimeInMillis()-c1.getTimeInMillis()<0) {//母亲节过了
				fyear+=1;//增加当前年
				fmonth=getMotherDay(fyear, 5);
			}
			result=getSpecialFestivalJiangeDays(year,month, date, fyear, 5, fmonth);
			break;
		case -3:
			bean.title="感恩节";
			fmonth=getThanksgivingDay(year, 11);
			c1.set(year, month-1, date, 23, 59, 59);
			c2.set(year, 10, fmonth, 23, 59, 59);
			if (c2.getTimeInMillis()-c1.getTimeInMillis()<0) {//感恩节过了
				fyear+=1;//增加当前年
				fmonth=getThanksgivingDay(fyear, 11);
			}
			result=getSpecialFestivalJiangeDays(year,month, date, fyear, 11, fmonth);
			break;
		case -4:
			bean.title="清明节";
			fmonth=getQingMingDay(year, 4);
			c1.set(year, month-1, date, 23, 59, 59);
			c2.set(year, 3, fmonth, 23, 59, 59);
			if (c2.getTimeInMillis()-c1.getTimeInMillis()<0) {//清明节过了
				fyear+=1;//增加当前年
				fmonth=getQingMingDay(fyear, 4);
			}
			result=getSpecialFestivalJiangeDays(year,month, date, fyear, 4, fmonth);
			break;
		}
		
		if (result!=null) {
			bean.jiangeDays=result[0];
			bean.nextYear=result[1];
			bean.nextMonth=result[2];
			bean.nextDate=result[3];
			bean.nyear=bean.nextYear;
			bean.nmonth=bean.nextMonth;
			bean.ndate=bean.nextDate;
			
			bean.syear=bean.nextYear;
			bean.smonth=bean.nextMonth;
			bean.sdate=bean.nextDate;
			bean.nextHour=bean.shour;
			bean.nextMinute=bean.sminute;
		}
		
		return bean;
	}
	
	/**
	 * Returns {days, y2, m2, d2}, where days counts from the first date to the second and is
	 * negative when the second is earlier. Both dates are built at local midnight with the
	 * deprecated Date constructor, which takes the year minus 1900 and a 0-based month. The
	 * millisecond difference is divided by one day and truncated.
	 */
	public int[] getSpecialFestivalJiangeDays(int y1,int m1,int d1,int y2,int m2,int d2)
	{
		Date date1 = new Date(y1 - 1900, m1 - 1, d1);
		Date date2 = new Date(y2 - 1900, m2 - 1, d2);
		int days=(int)((date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000));
		return new int[]{days,y2,m2,d2};
		
	}
	
	/**
	 * Takes a reference date (y1, m1, d1) and a row's start date (y2, m2, d2) and finds the next
	 * occurrence under repeat rule cycle. It returns {days until it, year, month, day, 1 if a
	 * lunar leap month else 0}. isGongli picks Gregorian or lunar arithmetic, and isleapMonth1
	 * says whether a lunar reference lies in a leap month. cycleWeek is the weekday mask for cycle
	 * 3 and the step N for cycles 4 and 5. A start still in the future comes back unchanged with
	 * its distance, and Gregorian results never set the leap flag.
	 */
	public int[] jianGeDays(boolean isGongli,int y1,int m1,int d1,boolean isleapMonth1,int y2,int m2,int d2,int cycle,int cycleWeek)
	{
		int days = 0;
		boolean isLeapMonth2=false;
		if (isGongli) {//公历
			Date date_now;
			Date date_start;
			
			switch (cycle) {
			case 0:
				//一次性
				if (y2==0) {
					// A one-time row with year 0 is taken in the reference year. Days may come out
					// negative for a date already past.
					y2=y1;
				}
				date_now = new Date(y1 - 1900, m1 - 1, d1);
				date_start = new Date(y2 - 1900, m2 - 1, d2);
				days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
				break;
			case 1:
				//年
				date_now = new Date(y1 - 1900, m1 - 1, d1);
				date_start = new Date(y2 - 1900, m2 - 1, d2);
				if (date_start.after(date_now)) {//如果大于当前时间，
					days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
				}else {//小于等于当前时间，，
					// Yearly rule with the start already reached: first try the start's month and
					// day in the reference year, then in the next year if that is still earlier. A
					// day beyond the month's length moves to its last day, so day 29 of month 2
					// becomes day 28 when that month has 28 days. d2 is returned with that clamp.
					y2=y1;//年不变
					date_now = new Date(y1 - 1900, m1 - 1, d1);
					int m2_MonthDays=UtilsManager.getOneMonthDays(isGongli, y2, m2, 0);
					if (d2>m2_MonthDays) {
						date_start = new Date(y2 - 1900, m2 - 1, m2_MonthDays);
					}else {
						date_start = new Date(y2 - 1900, m2 - 1, d2);
					}
					days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
					if (days>=0) {
						if (d2>m2_MonthDays) {//比如2月29日，平年就应当精确到2月28号
							d2=m2_MonthDays;
						}
					}
					if (days<0) {//如果年计算出来后，发现还是时间小于当前时间
						y2+=1;
						m2_MonthDays=UtilsManager.getOneMonthDays(isGongli, y2, m2, 0);
						if (d2>m2_MonthDays) {
							date_start = new Date(y2 - 1900, m2 - 1, m2_MonthDays);
						}else {
							date_start = new Date(y2 - 1900, m2 - 1, d2);
						}
						days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
						if (days>=0) {
							if (d2>m2_MonthDays) {//比如2月29日，平年就应当精确到2月28号
								d2=m2_MonthDays;
							}
						}
					}
					
				}
				break;
				
			case 2:
				//月
				date_now = new Date(y1 - 1900, m1 - 1, d1);
				date_start = new Date(y2 - 1900, m2 - 1, d2);
				if (date_start.after(date_now)) {//如果大于当前时间，
					days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
				}else {//小于等于当前时间，，
					// Monthly rule: the same two tries use the reference month and then the
					// following month. Month 12 rolls over into month 1 of the next year.
					y2=y1;
					m2=m1;
					date_now = new Date(y1 - 1900, m1 - 1, d1);
					int m2_MonthDays=UtilsManager.getOneMonthDays(isGongli, y2, m2, 0);
					if (d2>m2_MonthDays) {
						date_start = new Date(y2 - 1900, m2 - 1, m2_MonthDays);
					}else {
						date_start = new Date(y2 - 1900, m2 - 1, d2);
					}
					days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
					if (days>=0) {
						if (d2>m2_MonthDays) {//比如2月29日，平年的2月就应当精确到2月28号
							d2=m2_MonthDays;
						}
					}
					if (days<0) {//如果月计算出来后，发现还是时间小于当前时间
						m2+=1;
						if (m2>12) {
							y2+=1;
							m2=1;
						}
						m2_MonthDays=UtilsManager.getOneMonthDays(isGongli, y2, m2, 0);
						if (d2>m2_MonthDays) {
							date_start = new Date(y2 - 1900, m2 - 1, m2_MonthDays);
						}else {
							date_start = new Date(y2 - 1900, m2 - 1, d2);
						}
						
						days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
						if (days>=0) {
							if (d2>m2_MonthDays) {//比如2月29日，平年的2月就应当精确到2月28号
								d2=m2_MonthDays;
							}
						}
					}
					
				}
				
				break;
			case 3:
				//每周
				date_now = new Date(y1 - 1900, m1 - 1, d1);
				date_start = new Date(y2 - 1900, m2 - 1, d2);
				if (date_start.after(date_now)) {//如果大于当前时间，
					days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
				}else {//小于等于当前时间，，
					// Weekly rule: checks the reference day and the next six days for the first
					// one whose bit is set in cycleWeek; days is how far ahead it lies. A mask
					// with no valid bit leaves days 0 and the start date unchanged.
					Calendar cal=Calendar.getInstance();
					cal.set(y1, m1-1, d1);
					int week=0;
					for (int i = 0; i < 7; i++) {
						week=cal.get(Calendar.DAY_OF_WEEK)-1;
						if (isRightTaskDay(week, cycleWeek)) {
							days=i;
							y2=cal.get(Calendar.YEAR);
							m2=cal.get(Calendar.MONTH)+1;
							d2=cal.get(Calendar.DAY_OF_MONTH);
							break;
						}else {
							cal.add(Calendar.DAY_OF_MONTH, 1);
						}
					}
					
				}
				break;
				
			case 4:
				//隔月
				date_now = new Date(y1 - 1900, m1 - 1, d1);
				date_start = new Date(y2 - 1900, m2 - 1, d2);
				Calendar cal4=Calendar.getInstance();
				if (date_start.compareTo(date_now)>=0) {//如果大于当前时间，
					days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
				}else {//小于等于当前时间，，
					
					// Every-N-months rule: steps the start forward N months at a time until it is
					// no longer before the reference date. Calendar.add moves a day the new month
					// lacks to that month's last day.
					Date date_temp=new Date();
					do {
						cal4.set(y2, m2-1, d2);
						cal4.add(Calendar.MONTH, cycleWeek);
						y2=cal4.get(Calendar.YEAR);
						m2=cal4.get(Calendar.MONTH)+1;
						d2=cal4.get(Calendar.DAY_OF_MONTH);
						
						date_temp= new Date(y2 - 1900, m2 - 1, d2);
					} while (date_now.after(date_temp));
					days=(int)((date_temp.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
				}
				break;
				
			case 5:
				//隔日
				date_now = new Date(y1 - 1900, m1 - 1, d1);
				date_start = new Date(y2 - 1900, m2 - 1, d2);
				if (date_start.compareTo(date_now)>=0) {//如果大于当前时间，
					days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
				}else {//小于当前时间，，计算相差天数,让相差天数除以循环周期,
					
					// Every-N-days rule: the remainder of elapsed days divided by N shows how far
					// the reference lies past the last occurrence, so N minus that remainder is
					// the wait. Example: start on day 1, N = 3, reference day 11. Then 10 days
					// have passed, 10 mod 3 is 1, and the next occurrence is 2 days later, on day
					// 13. With reference day 10 the remainder is 0, so day 10 itself is returned.
					days=(int) (((date_now.getTime() - date_start.getTime()) / (24 * 60 * 60 * 1000))%cycleWeek);
					if (days!=0) {
						days=cycleWeek-days;
					}
					Calendar cal=Calendar.getInstance();
					cal.set(y1, m1-1, d1);
					cal.add(Calendar.DAY_OF_MONTH, days);
					y2=cal.get(Calendar.YEAR);
					m2=cal.get(Calendar.MONTH)+1;
					d2=cal.get(Calendar.DAY_OF_MONTH);
				}
				break;
			case 6:
				//每天
				date_now = new Date(y1 - 1900, m1 - 1, d1);
				date_start = new Date(y2 - 1900, m2 - 1, d2);
				if (date_start.compareTo(date_now)>0) {//如果大于当前时间，
					days=(int)((date_start.getTime() - date_now.getTime()) / (24 * 60 * 60 * 1000));
				}else {//小于等于当前时间，，间隔为0天，下次时间就是当前日期
					// Daily rule: once the start is reached, the next occurrence is the reference
					// day itself, 0 days away.
					days=0;
					y2=y1;
					m2=m1;
					d2=d1;
				}
				break;
				
			default:
				break;
				
			}
		}else{//农历
			CnNongLiManager cm=new CnNongLiManager();
			switch (cycle ) {
			case 0:
				//一次性
				if (y2==0) {
					y2=y1;
				}
				
				// Lunar spans are counted by CnNongLiManager.calNongliJiangeDays. Its last
				// argument is the target's leap flag, which is false for a start used as given.
				days=cm.calNongliJiangeDays(y1,m1 , d1, isleapMonth1, y2, m2, d2, false);
				break;

			case 1:
				//年
				if (y2>y1) {//如果大于当前时间，
					days=cm.calNongliJiangeDays(y1,m1 , d1, isleapMonth1, y2, m2, d2, false);
				}else {//小于等于当前时间，（避免出现农历30日不存在的情况，）日期已过则把年设置成下一年
					// Lunar yearly rule with the start not in a later year: the occurrence is
					// taken in the reference lunar year. If its month and day are already behind
					// the reference, a same-numbered leap month still ahead this year is used when
					// the reference is in the ordinary month; otherwise the next year is used.
					// When the reference lies in that leap month and the day is not past, the
					// target is the leap month.
					y2=y1;
					if (m2<m1||(m2==m1&&d2<d1)) {
						
						if (!isleapMonth1) {
							//当前不是闰月时,若本年该月有闰月,则取闰月
							if (m2==m1) {
								int leapMonth1_year=cm.leapMonth(y2);
								isLeapMonth2= (leapMonth1_year==m2);
							}
						}
						if (!isLeapMonth2) {
							y2+=1;
						}
					}else if (isleapMonth1&&m2==m1) {
						isLeapMonth2=true;
					}
					
					// A day 30 is replaced by the target month's real length: leapDays for a leap
					// target, monthDays otherwise. This matters because a lunar month has 29 or 30
					// days.
					if (d2==30) {
						if (isLeapMonth2) {
							d2=cm.leapDays(y2);
						}else {
							d2=cm.monthDays(y2, m2);
						}
					}
					days=cm.calNongliJiangeDays(y1,m1 , d1, isleapMonth1, y2, m2, d2, isLeapMonth2);
				}
				break;
			case 2:
				//月
				if (y2>y1||(y2==y1&&m2>m1)) {//如果大于当前时间，
					days=cm.calNongliJiangeDays(y1,m1 , d1, isleapMonth1, y2, m2, d2, false);
				}else {
					//日期不变,年月取当前年月
					y2=y1;
					// Lunar monthly rule with the start not in a later month: the day is first
					// tried in the reference month, with 30 clamped to that month's length. If
					// that day is already past and the reference is an ordinary month followed by
					// a same-numbered leap month, the target is the leap month. Otherwise it is
					// the next month, with month 12 rolling into month 1. If the day is not past,
					// the leap flag follows the reference.
					m2=m1;
					
					if (d2==30) {
						if (isleapMonth1) {
							d2=cm.leapDays(y1);
						}else {
							d2=cm.monthDays(y1, m1);
						}
					}
					
					if (d2<d1) {
						if (!isleapMonth1) {
							int leapMonth=cm.leapMonth(y1);
							isLeapMonth2= (leapMonth==m1);
						}
						if (isLeapMonth2) {//闰月情况
						}else {
							if (m2==12) {
								y2+=1;
								m2=1;
							}else {
								m2+=1;
							}
						}
					}else {
						isLeapMonth2=isleapMonth1?true:false;
					}
					days=cm.calNongliJiangeDays(y1,m1 , d1, isleapMonth1, y2, m2, d2, isLeapMonth2);
				}
				break;
			default:
				break;
			}
		}
		
		// The leap flag is the fifth element. getNearestFestivalDate reads it when converting a
		// lunar result back to a Gregorian date.
		return new int[]{days,y2,m2,d2,isLeapMonth2?1:0};
	}
	
	/**
	 * 获取提醒列表
	 * @param ctx
	 * @param CnDayBeans 当月每一天的公历及农历信息
	 * @return
	 */
	private ArrayList<EcalendarTableNoticeBean> AddNoticeBean2TaskList(Context ctx,ArrayList<CnDayBean> CnDayBeans)
	{
		// Places the month's rows as AddNotice does, but each occurrence becomes an entry in one
		// flat list instead of counters on day beans. Each entry's start fields are rewritten to
		// the Gregorian date it falls on. Hidden groups are filtered and muted groups lose isRing.
		// Notes are not filtered by password, and the global ring switches are not applied.
		// CnDayBeans must begin on day 1 and hold at least two days.
		ArrayList<EcalendarTableNoticeBean> list_notice=new ArrayList<EcalendarTableNoticeBean>();
		//公历日历中的第一个日期
		int fnyear=CnDayBeans.get(0).normalYear;
		int fnmonth=CnDayBeans.get(0).normalMonth;

		//农历日历中的第一个日期(作为农历日历中的第一区间的起点)
		int fcyear1 = CnDayBeans.get(0).chinaYear;
		int fcmonth1 = CnDayBeans.get(0).chinaMonth;
		int fcdate1 = CnDayBeans.get(0).chinaDate;
		boolean isLeapMonth_1 =  CnDayBeans.get(0).isLeapMonth;
		
		//农历日历中的最后一个日期(作为农历日历中的第二区间的终点)
		int  next_n_monthP= CnDayBeans.size()-1;
		// The second interval steps back a day when the last day opens a new lunar month that
		// neither the first nor the second-to-last day is in, as in AddNotice.
		if (CnDayBeans.get(CnDayBeans.size()-1).chinaMonth!=CnDayBeans.get(CnDayBeans.size()-2).chinaMonth&&fcmonth1!=CnDayBeans.get(CnDayBeans.size()-2).chinaMonth) {
			next_n_monthP= CnDayBeans.size()-2;
		}
		int year_n_2 = CnDayBeans.get(next_n_monthP).chinaYear;
		int month_n_2 = CnDayBeans.get(next_n_monthP).chinaMonth;
		boolean isLeapMonth_2 = CnDayBeans.get(next_n_monthP).isLeapMonth; 
		int monthDays= CnDayBeans.size();
		//第一区域农历总天数
		int monthNongliDays_1= UtilsManager.getOneMonthDays(false, fcyear1,fcmonth1, isLeapMonth_1?1:0);;//第一个间隔区域的农历总天数
		//第二区域农历总天数
		int monthNongliDays_2 = UtilsManager.getOneMonthDays(false, year_n_2,month_n_2, isLeapMonth_2?1:0);;//第二个间隔区域的农历总天数
		
		DBManager db=DBManager.open(ctx);
		//先获取整月的数据,后面再逐条筛选
		Cursor cur=db.getOneMonthEventFromEcalendarTableData(fnyear, fnmonth, fcyear1, fcmonth1, year_n_2, month_n_2);
		
		UtilsManager.printlog4zxl("e", "AddNoticeBean2TaskList", "活动加载Cursor条数："+cur.getCount());
		
	   SparseIntArray mapIsShow=db.getAllNotShowGroupIds();//查出所有不显示的分组
	   SparseIntArray mapIsNotice=db.getAllNotNoticeGroupIds();//查出所有不提醒的分组
	   boolean isNoticeDisplay;
		if (cur!=null && cur.moveToFirst()) {
			//外层循环，每个循环可以获取一条数据
			EcalendarTableNoticeBean bean;
			
			int sdate;
			int smonth;
			int syear;
			int cycle;
			int isNormal;
			int catId;
			int sub_catId;
			do {
				catId=cur.getInt(8);
				sub_catId=cur.getInt(28);
				isNormal=cur.getInt(11);
				syear=cur.getInt(12);
				smonth=cur.getInt(13);
				sdate=cur.getInt(14);
				cycle=cur.getInt(23);
				isNoticeDisplay=((mapIsShow.indexOfKey(catId)<0)||(catId==-1&&(sub_catId==998||sub_catId==999)));
				
				if (isNoticeDisplay) {
					
					bean= new EcalendarTableNoticeBean();
					bean.id=cur.getInt(0);
					bean.sid=cur.getString(1);
					bean.flag=cur.getInt(2);
					bean.isSyn=cur.getInt(3);
					bean.tx=cur.getLong(4);
					bean.lineType=cur.getInt(5);
					bean.title=cur.getString(6);
					bean.note=cur.getString(7);
					bean.catId=cur.getInt(8);
					bean.sub_catId=cur.getInt(28);
					
					if( bean.sub_catId==0&&bean.lineType!=1){
						bean.sub_catId=bean.catId;
						bean.catId=-1;
					}
					// The muted-group lookup here uses bean.catId after the swap above, which is
					// -1 for swapped rows.
					if (mapIsNotice.indexOfKey(bean.catId)>=0) {
						bean.isRing=0;
					}else {
						bean.isRing=cur.getInt(9);
					}
					bean.isNormal=isNormal;
					bean.syear=syear;
					bean.smonth=smonth;
					bean.sdate=sdate;
					
					bean.shour=cur.getInt(15);
					bean.sminute=cur.getInt(16);
					
					bean.nyear=cur.getInt(17);
					bean.nmonth=cur.getInt(18);
					bean.ndate=cur.getInt(19);
					bean.nhour=cur.getInt(20);
					bean.nminute=cur.getInt(21);
					
					bean.advance=cur.getLong(22);
					bean.cycle=cycle;
					bean.cycleWeek=cur.getInt(24);
					bean.data=cur.getString(25);
					bean.time=cur.getLong(27);
					
					// Detail data and creator info are filled in before placement, so the copies
					// made by clone below carry them.
					bean.getOtherInfoFromData(bean.data);//获取细节操作数据
					bean.getCreaterInfo(db);//获取创建者信息
					/*公历*/
					if (isNormal==1) {
						switch (cycle) {
						case 0:
							/*一次性*/
								if (sdate<=monthDays) {
								list_notice.add(bean);
							}
							break;
						case 1:
							/*年提醒*/
								if (fnyear>=syear) {//实际年等于当前年
								// The yearly row is added once with its start year set to the
								// shown year; its stored start month and day are kept.
								bean.syear=fnyear;
								list_notice.add(bean);
							}
							break;
						case 2:
							/*月提醒*/
								if (fnyear>syear||(fnyear==syear&&fnmonth>=smonth)) {//实际年月等于当前年月
								bean.syear=fnyear;
								bean.smonth=fnmonth;
								list_notice.add(bean);
							}
							break;
						case 3:
							/*周提醒*/
								if (fnyear>syear||(fnyear==syear&&fnmonth>=smonth)) {
								for(CnDayBean cb:CnDayBeans)
								{
										if (isRightTaskDay(cb.weekPosition, bean.cycleWeek)) {
											//如果要求显示的日期是在第一个实例的月份，，则第一个实例往后推，，不要显示之前的提醒
											if (fnyear==syear&&fnmonth==smonth) {
												//如果是这个月的提醒日期大于等于设置的第一次提醒时间
												if (cb.normalDate>=sdate) {
													// Weekly and every-N-days rows clone the bean for
													// each matching day, so each entry keeps its own
													// date; the original bean is not added.
													EcalendarTableNoticeBean bean_temp=bean.clone();
													bean_temp.syear=fnyear;
													bean_temp.smonth=fnmonth;
													bean_temp.sdate=cb.normalDate;
													list_notice.add(bean_temp);
												}
												
											}else {
												//第一层循环，从第一个实例的下一个区间的第一笔数据开始
												EcalendarTableNoticeBean bean_temp=bean.clone();
												bean_temp.syear=fnyear;
												bean_temp.smonth=fnmonth;
												bean_temp.sdate=cb.normalDate;
												list_notice.add(bean_temp);
											}
										}
									}
								}
							break;
						case 4:
							/*隔月提醒*/
								if (fnyear>bean.syear||(fnyear==bean.syear&&fnmonth>=bean.smonth)) {
									// The month gap works as in AddNotice. The row is moved to the
									// shown month, with its day clamped to the month's length.
									int jiangeMonth=(fnyear-bean.syear)*12+fnmonth-bean.smonth;
									if (jiangeMonth%bean.cycleWeek==0) {
										if (bean.sdate>monthDays) {
											bean.sdate=monthDays;
										}
										bean.syear=fnyear;
										bean.smonth=fnmonth;
										list_notice.add(bean);
									}
								}
							break;
						case 5:
							/*隔日提醒*/
								if (fnyear>bean.syear||(fnyear==bean.syear&&fnmonth>=bean.smonth)) {
									int jianGeDays=0;
									for(CnDayBean cb:CnDayBeans)
									{
										// The gap is measured from the unchanged start: the clones
										// take the new dates, while the bean itself keeps its
										// start.
										jianGeDays=jianGeDays(true, bean.syear, bean.smonth, bean.sdate, false, cb.normalYear, cb.normalMonth, cb.normalDate,0,0)[0];
										if (jianGeDays%bean.cycleWeek==0) {
											if (fnyear==bean.syear&&fnmonth==bean.smonth) {
												EcalendarTableNoticeBean bean_temp=bean.clone();
												if (cb.normalDate>=bean.sdate) {
													
													bean_temp.syear=cb.normalYear;
													bean_temp.smonth=cb.normalMonth;
													bean_temp.sdate=cb.normalDate;
													list_notice.add(bean_temp);
												}
											}else {
												EcalendarTableNoticeBean bean_temp=bean.clone();
												bean_temp.syear=cb.normalYear;
												bean_temp.smonth=cb.normalMonth;
												bean_temp.sdate=cb.normalDate;
												list_notice.add(bean_temp);
											}
										}
									}
								}
							break;
						default:
							break;
						}
					}
					/*农历*/
					else if (bean.isNormal==0) {
						switch (bean.cycle) {
						case 0:
							/*一次性*/
								if (syear==fcyear1&&smonth==fcmonth1) {
								
									if (sdate>monthNongliDays_1)  sdate=monthNongliDays_1;
									// Lunar rows turn the lunar day into a list position as
									// AddNotice does, then take the Gregorian date of the day bean
									// at that position.
									int position=sdate-fcdate1;
									if (position >=0&&position<monthDays)
									{
										bean.syear=CnDayBeans.get(position).normalYear;
										bean.smonth=CnDayBeans.get(position).normalMonth;
										bean.sdate=CnDayBeans.get(position).normalDate;
										list_notice.add(bean);
									}
								}
									
								if (syear==year_n_2&&smonth==month_n_2) {
									if (sdate>monthNongliDays_2)  sdate=monthNongliDays_2;
									int position=sdate+monthNongliDays_1-fcdate1;
									if (position >=0&&position<monthDays)
									{
										bean.syear=CnDayBeans.get(position).normalYear;
										bean.smonth=CnDayBeans.get(position).normalMonth;
										bean.sdate=CnDayBeans.get(position).normalDate;
										list_notice.add(bean);
									}
								}
								break;
							case 1:
								/*年提醒*/
								if (smonth==fcmonth1&&fcyear1>=syear) {
									if (sdate>monthNongliDays_1)  sdate=monthNongliDays_1;
									int position=sdate-fcdate1;
									if (position >=0 &&position<monthDays)
									{
										bean.syear=CnDayBeans.get(position).normalYear;
										bean.smonth=CnDayBeans.get(position).normalMonth;
										bean.sdate=CnDayBeans.get(position).normalDate;
										list_notice.add(bean);
									}
								}
								
								if (smonth==month_n_2&&year_n_2>=syear) {
									if (sdate>monthNongliDays_2)  sdate=monthNongliDays_2;
									int position=sdate+monthNongliDays_1-fcdate1;
									if (position >=0 &&position<monthDays)
									{
										bean.syear=CnDayBeans.get(position).normalYear;
										bean.smonth=CnDayBeans.get(position).normalMonth;
										bean.sdate=CnDayBeans.get(position).normalDate;
										list_notice.add(bean);
										
									}
								}
								break;
							case 2:
								/*月提醒*/
								if (fcyear1>syear||(fcyear1==syear&&fcmonth1>=smonth)) {
									if (sdate>monthNongliDays_1)  sdate=monthNongliDays_1;
									int position=sdate-fcdate1;
									if (position >= 0&&position<monthDays)
									{
										// Monthly lunar rows can fall in both windows, so each
										// match is a clone. The one-time and yearly branches add
										// the bean itself.
										EcalendarTableNoticeBean bean_temp=bean.clone();
										bean_temp.syear=CnDayBeans.get(position).normalYear;
										bean_temp.smonth=CnDayBeans.get(position).normalMonth;
										bean_temp.sdate=CnDayBeans.get(position).normalDate;
										list_notice.add(bean_temp);
									}
								}
								if (year_n_2>syear||(year_n_2==syear&&month_n_2>=smonth)) {
									if (sdate>monthNongliDays_2)  sdate=monthNongliDays_2;
									int position=sdate+monthNongliDays_1-fcdate1;
									if (position >= 0 && position<monthDays)
									{
										EcalendarTableNoticeBean bean_temp=bean.clone();
										bean_temp.syear=CnDayBeans.get(position).normalYear;
										bean_temp.smonth=CnDayBeans.get(position).normalMonth;
										bean_temp.sdate=CnDayBeans.get(position).normalDate;
										list_notice.add(bean_temp);
									}
								}
								break;
							default:
								break;
							}
						
						}
					
					}
					//遍历结束
			} while (cur.moveToNext());
		}
		if (cur!=null) {
			cur.close(); 
		}
		return list_notice;
	}
	
	/**
	 * Builds a bare day list for the Gregorian month, with dates, weekday and lunar fields but no
	 * display strings, and passes it to AddNoticeBean2TaskList. month is 1-based.
	 */
	public ArrayList<EcalendarTableNoticeBean> LoadMonthDays2Task(Context ctx,int year,int month)
	{
		ArrayList<CnDayBean> mylist=new ArrayList<CnDayBean>();
		Calendar cal=Calendar.getInstance();
		cal.set(year, month-1, 1);
		CnDayBean cdb;		
		CnNongLiManager nongLiManager=new CnNongLiManager();
		ArrayList<long[]> list=nongLiManager.calNongliByMonth(year, month);//获取当月公历月份及其相应农历信息
		for (long[] data : list) {
			cdb=new CnDayBean(ctx);
			cdb.normalYear = year;
			cdb.normalMonth = month;
			cdb.normalDate = cal.get(Calendar.DAY_OF_MONTH);
			cdb.weekPosition=cal.get(Calendar.DAY_OF_WEEK)-1;
			cdb.chinaYear=(int) data[0];
			cdb.chinaMonth=(int) data[1];
			cdb.chinaDate=(int) data[2];
			cdb.isLeapMonth=(data[6]==1);
			mylist.add(cdb);
			cal.add(Calendar.DAY_OF_MONTH, 1);			
		}
		
	return	AddNoticeBean2TaskList(ctx, mylist);

	}
	/**
	 * 返回一天的任务信息
	 * @param ctx
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
		public ArrayList<EcalendarTableDataBean> getOneDayNoticeFestivalAndTaskExceptAlarm(Context ctx, int year, int month, int date, boolean isNeedExceptAlarm,boolean isNdata) {
			// Returns the rows that occur on one Gregorian date. isNdata picks the fields tested:
			// the next-reminder n fields when true, the start s fields when false.
			// isNeedExceptAlarm is only passed on to the query. Muted groups get isRing 0, hidden
			// groups are skipped only in the start-field mode, and system calendar events are not
			// added here.
			int catId;
			ArrayList<EcalendarTableDataBean> mylist = new ArrayList<EcalendarTableDataBean>();
			Calendar cal = Calendar.getInstance();
			cal.set(year, month - 1, date);
			int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
			int monthDays = UtilsManager.getOneMonthDays(true, year, month, 0);//公历此区间总天数

			CnNongLiManager cm = new CnNongLiManager();
			long[] nongliData = cm.calGongliToNongli(year, month, date);
			int year_nongli = (int) nongliData[0];
			int month_nongli = (int) nongliData[1];
			int date_nongli = (int) nongliData[2];
			int isLeapMonth_n = (int) nongliData[6];
			int monthnongliDays = UtilsManager.getOneMonthDays(false, year_nongli, month_nongli, isLeapMonth_n);//当前农历月总天数
			try {
				DBManager db = DBManager.open(ctx);
				SparseIntArray allNotShowGroupIdsMap = db.getAllNotShowGroupIds();
				SparseIntArray allNotNoticeGroupIdsMap = db.getAllNotNoticeGroupIds();
				Cursor cur;
				if (isNdata) {
					cur=db.getOneDayNeedNoticeTaskExcepetAlarmFromEcalendarTableDataByNdata(year, month, date, year_nongli, month_nongli, date_nongli, isNeedExceptAlarm);
				}else {
					cur=db.getOneDayNeedNoticeTaskExcepetAlarmFromEcalendarTableDataBySdata(year, month, date, year_nongli, month_nongli, date_nongli, isNeedExceptAlarm);
				}
				if (cur!=null && cur.moveToFirst()) {
					EcalendarTableDataBean bean;
					do {
						catId=cur.getInt(8);
						if (allNotShowGroupIdsMap.indexOfKey(catId)<0||isNdata) {//按提醒时间查询时不过滤隐藏分组
							bean = new EcalendarTableDataBean();
							bean.id = cur.getInt(0);
							bean.sid = cur.getString(1);
							bean.flag = cur.getInt(2);
							bean.isSyn = cur.getInt(3);
							bean.tx = cur.getLong(4);
							bean.lineType = cur.getInt(5);
							bean.title = cur.getString(6);
							bean.note = cur.getString(7);
							
							bean.catId = cur.getInt(8);
							bean.sub_catId = cur.getInt(28);
							if (bean.sub_catId == 0 && bean.lineType != 1) {
								bean.sub_catId = bean.catId;
								bean.catId = -1;
							}
							if (allNotNoticeGroupIdsMap.indexOfKey(catId) >= 0) {
								bean.isRing = 0;
							} else {
								bean.isRing = cur.getInt(9);
							}
							bean.ring = cur.getString(10);

							bean.isNormal = cur.getInt(11);
							bean.syear = cur.getInt(12);
							bean.smonth = cur.getInt(13);
							bean.sdate = cur.getInt(14);
							bean.shour = cur.getInt(15);
							bean.sminute = cur.getInt(16);

							bean.nyear = cur.getInt(17);
							bean.nmonth = cur.getInt(18);
							bean.ndate = cur.getInt(19);
							bean.nhour = cur.getInt(20);
							bean.nminute = cur.getInt(21);

							bean.advance = cur.getLong(22);
							bean.cycle = cur.getInt(23);
							bean.cycleWeek = cur.getInt(24);
							bean.data = cur.getString(25);
							bean.otherData = cur.getString(26);
							bean.time = cur.getLong(27);
							
							if (isNdata) {//按下次提醒时间(n字段)判断
									if (bean.isNormal == 1) {
										/*公历*/
										switch (bean.cycle) {
										case 0:
											/*一次性*/
											if (bean.ndate == date && bean.nmonth == month && bean.nyear == year) {
												mylist.add(bean);
											}
											break;
										case 1:
											/*年提醒*/
											if (bean.ndate > monthDays)
												bean.ndate = monthDays;
											if (bean.nyear <= year && bean.nmonth == month && bean.ndate == date) {
												bean.nyear = year;//下次任务显示时间
												mylist.add(bean);
											}
											break;
										case 2:
											/*月提醒*/
											if (bean.ndate > monthDays)
												bean.ndate = monthDays;
											if (bean.nyear < year || (bean.nyear == year && bean.nmonth <= month)) {
												if (bean.ndate == date) {
													bean.nyear = year;
													bean.nmonth = month;
													mylist.add(bean);
												}

											}
											break;
										case 3:
											boolean isTodayHasNotice=false;
											// Weekly rows whose next date differs from their start
											// also match when their next reminder, counted from
											// today and moved back by advance seconds, falls
											// today. Setting SECOND to minus advance makes the
											// lenient Calendar borrow from the minutes. For
											// example, a 00:05 reminder with advance 600 lands at
											// 23:55 the previous day, so it does not count.
											if (bean.syear !=bean.nyear||bean.smonth!=bean.nmonth||bean.sdate!=bean.ndate) {
												Calendar cal_0 = Calendar.getInstance();
												int today_y=cal_0.get(Calendar.YEAR);
												int today_m=cal_0.get(Calendar.MONTH)+1;
												int today_d=cal_0.get(Calendar.DATE);
												int[] nextTime=jianGeDays(true,cal_0.get(Calendar.YEAR),cal_0.get(Calendar.MONTH)+1, cal_0.get(Calendar.DAY_OF_MONTH), false,bean.syear, bean.smonth, bean.sdate, bean.cycle, bean.cycleWeek);
												cal_0.set(nextTime[1],nextTime[2]-1,nextTime[3],bean.shour,bean.sminute);
												cal_0.set(Calendar.SECOND, (int)(0-bean.advance));
												if (today_y==cal_0.get(Calendar.YEAR)&&today_m==cal_0.get(Calendar.MONTH)+1&&today_d==cal_0.get(Calendar.DATE)) {
													isTodayHasNotice=true;
												}else {
													isTodayHasNotice=false;
												}
											}
											/*周提醒*/
											if (isRightTaskDay(week, bean.cycleWeek)||isTodayHasNotice) {
												// After that, the row matches from its next date on,
												// and its next-date fields are moved to the
												// requested day.
												if (bean.nyear<year||(bean.nyear==year&&bean.nmonth<month)||(bean.nyear==year&&bean.nmonth==month&&bean.ndate<=date)) {
													bean.nyear=year;
													bean.nmonth=month;
													bean.ndate=date;
													mylist.add(bean);
												}
											}
											break;
										case 4:
											/*隔月提醒*/
											if (bean.ndate > monthDays)	bean.ndate = monthDays;
											if (bean.nyear < year
													|| (bean.nyear == year && bean.nmonth <= month)) {
												// The month gap is counted from the next-reminder
												// month, as the start-field mode below counts it
												// from the start month.
												int jiangeMonth = (year - bean.nyear) * 12 + month - bean.nmonth;
												if (jiangeMonth % bean.cycleWeek == 0) {
													if (bean.ndate == date) {
														bean.nyear = year;
														bean.nmonth = month;
														mylist.add(bean);
													}
												}
											}
											break;
										case 5:
											/*隔日提醒*/
											if (bean.nyear < year || (bean.nyear == year && bean.nmonth < month) || (bean.nyear == year && bean.nmonth == month && bean.ndate <= date)) {
												// The day gap runs from the next-reminder date to
												// the requested day; the row matches when cycleWeek
												// divides it.
												int jianGeDays = jianGeDays(true, bean.nyear, bean.nmonth, bean.ndate, false, year, month, date, 0, 0)[0];
												if (jianGeDays % bean.cycleWeek == 0) {
													bean.nyear = year;
													bean.nmonth = month;
													bean.ndate = date;
													mylist.add(bean);
												}
											}
											break;
										case 6:
											/*每天提醒*/
											if (bean.nyear < year || (bean.nyear == year && bean.nmonth < month) || (bean.nyear == year && bean.nmonth == month && bean.ndate <= date)) {
												bean.nyear = year;
												bean.nmonth = month;
												bean.ndate = date;
												mylist.add(bean);
											}
											break;
										default:
											break;
										}
									} else if (bean.isNormal == 0) {
										/*农历*/
										switch (bean.cycle) {
										case 0:
											/*一次性*/
											if (bean.ndate == date_nongli&&bean.nmonth == month_nongli&&bean.nyear == year_nongli) {
												mylist.add(bean);
											}
											break;
										case 1:
											/*年提醒*/
											if (bean.ndate > monthnongliDays) {
												bean.ndate = monthnongliDays;
											}
											if (bean.nyear <= year_nongli&& bean.nmonth == month_nongli&& bean.ndate == date_nongli) {
												bean.nyear=year_nongli;
												mylist.add(bean);
											}

											break;
										case 2:
											/*月提醒*/
											if (bean.ndate > monthnongliDays) {
												bean.ndate = monthnongliDays;
											}
											if (bean.nyear < year_nongli
													|| (bean.nyear == year_nongli&& bean.nmonth <= month_nongli)) {
												if (bean.ndate == date_nongli) {
													bean.nyear=year_nongli;
													bean.nmonth = month_nongli;
													mylist.add(bean);
												}
											}
											break;
										default:
											break;
										}

									}
									
									
								}else {
									if (bean.isNormal == 1) {
										/*公历*/
										switch (bean.cycle) {
										case 0:
											/*一次性*/
											if (bean.sdate == date && bean.smonth == month && bean.syear == year) {
												mylist.add(bean);
											}
											break;
										case 1:
											/*年提醒*/
											if (bean.sdate > monthDays)
												bean.sdate = monthDays;
											if (bean.syear <= year && bean.smonth == month && bean.sdate == date) {
												mylist.add(bean);
											}
											break;
										case 2:
											/*月提醒*/
											if (bean.sdate > monthDays)
												bean.sdate = monthDays;
											if (bean.syear < year
													|| (bean.syear == year && bean.smonth <= month)) {
												if (bean.sdate == date) {
													bean.syear = year;
													bean.smonth = month;
													mylist.add(bean);
												}

											}
											break;
										case 3:
											/*周提醒*/
											if (isRightTaskDay(week, bean.cycleWeek)) {
												// 如果要求显示的日期是在第一个实例的月份，，则第一个实例往后推，，不要显示之前的提醒
												if (bean.syear < year	|| (bean.syear == year && bean.smonth < month)	|| (bean.syear == year
														&& bean.smonth == month && bean.sdate <= date)) {
													bean.syear = year;
													bean.smonth = month;
													bean.sdate = date;
													mylist.add(bean);
												}
											}
											break;
										case 4:
											/*隔月提醒*/
											if (bean.sdate > monthDays)
												bean.sdate = monthDays;
											if (bean.syear < year
													|| (bean.syear == year && bean.smonth <= month)) {
												int jiangeMonth = (year - bean.syear) * 12 + month - bean.smonth;
												if (jiangeMonth % bean.cycleWeek == 0) {
													if (bean.sdate == date) {
														bean.syear = year;
														bean.smonth = month;
														mylist.add(bean);
													}
												}
											}
											break;
										case 5:
											/*隔日提醒*/
											if (bean.syear < year
													|| (bean.syear == year && bean.smonth < month)
													|| (bean.syear == year && bean.smonth == month && bean.sdate <= date)) {
												int jianGeDays = jianGeDays(true, bean.syear, bean.smonth, bean.sdate, false, year,
														month, date, 0, 0)[0];
												if (jianGeDays % bean.cycleWeek == 0) {
													bean.syear = year;
													bean.smonth = month;
													bean.sdate = date;
													mylist.add(bean);
												}
											}
											break;
										case 6:
											/*每天提醒*/
											if (bean.syear < year
													|| (bean.syear == year && bean.smonth < month)
													|| (bean.syear == year && bean.smonth == month && bean.sdate <= date)) {
												bean.syear = year;
												bean.smonth = month;
												bean.sdate = date;
												mylist.add(bean);
											}
											break;
										default:
											break;
										}
									} else if (bean.isNormal == 0) {
										/*农历*/
										switch (bean.cycle) {
										case 0:
											/*一次性*/
											if (bean.sdate == date_nongli
													&& bean.smonth == month_nongli
													&& bean.syear == year_nongli) {
												mylist.add(bean);
											}
											break;
										case 1:
											/*年提醒*/
											if (bean.sdate > monthnongliDays) {
												bean.sdate = monthnongliDays;
											}
											if (bean.syear <= year_nongli
													&& bean.smonth == month_nongli
													&& bean.sdate == date_nongli) {
												mylist.add(bean);
											}

											break;
										case 2:
											/*月提醒*/
											if (bean.sdate > monthnongliDays) {
												bean.sdate = monthnongliDays;
											}
											if (bean.syear < year_nongli
													|| (bean.syear == year_nongli && bean.smonth <= month_nongli)) {
												if (bean.sdate == date_nongli) {
													bean.syear = year_nongli;
													bean.smonth = month_nongli;
													mylist.add(bean);
												}
											}
											break;
										default:
											break;
										}

									}
									
								}
							} // if 分组判断
						} while (cur.moveToNext());//结束遍历游标

					}
					if (cur != null) {
						cur.close();
					}
				} catch (Exception e) {
						e.printStackTrace();
				}

		return mylist;
	}

		/**
		 * 返回一天的所有数据包括节日和任务,不过滤分组的信息
		 * @param ctx
		 * @param year
		 * @param month
		 * @param date
		 * @return
		 */
		public ArrayList<EcalendarLightBean> getOneDayAllData(Context ctx,int year, int month, int date) {
			// Returns everything that occurs on one Gregorian date without group filtering. That
			// day's system calendar events, converted to EcalendarLightBean, follow the rows.
			// Notes are dropped entirely while a notebook password still has to be entered.
			ApplicationManager app=(ApplicationManager) ctx.getApplicationContext();
			boolean isHaveSetNotePwd=(!TextUtils.isEmpty(MyPreferences.getInstance(ctx).getNoteBookPsw()));
			if (isHaveSetNotePwd) {
				isHaveSetNotePwd=app.isNeedUserInputPsw;
			}
			int syear;
			int smonth;
			int sdate;
			ArrayList<EcalendarLightBean> mylist = new ArrayList<EcalendarLightBean>();
			Calendar cal = Calendar.getInstance();
			cal.set(year, month - 1, date);
			int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
			int monthDays = UtilsManager.getOneMonthDays(true, year, month, 0);// 公历此区间总天数

			CnNongLiManager cm = new CnNongLiManager();
			long[] nongliData = cm.calGongliToNongli(year, month, date);
			int year_nongli = (int) nongliData[0];
			int month_nongli = (int) nongliData[1];
			int date_nongli = (int) nongliData[2];
			int isLeapMonth_n = (int) nongliData[6];

			int monthnongliDays = UtilsManager.getOneMonthDays(false, year_nongli, month_nongli, isLeapMonth_n);// 当前农历月总天数
			try {
				DBManager db = DBManager.open(ctx);
				Cursor cur = db.getOneDayAllData(year, month, date,	year_nongli, month_nongli, date_nongli,false);
				EcalendarLightBean bean;
				if (cur != null && cur.moveToFirst()) {
					// 外层循环，每个循环可以获取一条数据
					do {

						bean = new EcalendarLightBean();
						bean.id = cur.getInt(0);
						bean.sid = cur.getString(1);
						bean.flag = cur.getInt(2);
						bean.isSyn = cur.getInt(3);

						bean.lineType = cur.getInt(5);
						bean.title = cur.getString(6);
						bean.note = cur.getString(7);
						bean.catId = cur.getInt(8);
						
						bean.sub_catId = cur.getInt(28);
						
						if( bean.sub_catId==0&&bean.lineType!=1){
							bean.sub_catId=bean.catId;
							bean.catId=-1;
						}

						bean.isRing = cur.getInt(9);
						bean.isNormal = cur.getInt(11);
						bean.syear = cur.getInt(12);
						bean.smonth = cur.getInt(13);
						bean.sdate = cur.getInt(14);
						bean.shour = cur.getInt(15);
						bean.sminute = cur.getInt(16);
						bean.cycle = cur.getInt(23);
						bean.cycleWeek = cur.getInt(24);
						bean.data = cur.getString(25);

						syear = bean.syear;
						smonth = bean.smonth;
						sdate = bean.sdate;
						if (bean.sub_catId==1003) {
							UtilsManager.println("bean.syer----->"+bean.syear);
						}
						switch (bean.lineType) {
						case 1:
							if (!isHaveSetNotePwd) {
								bean.needShowViewType = 0;
								bean.jsonStringToBean(bean.data);

								bean.title=TextUtils.isEmpty(bean.title)?UtilsManager.getNoticeCatName(bean.sub_catId):bean.title.replaceAll("(<.*?>)|\n", "");
								bean.getTitle(bean.title);
							} else {// 笔记设置了密码且需要输入时跳过
								// In a do-while, continue jumps to the moveToNext condition, so
								// skipping a note still advances the cursor.
								continue;
							}
							break;
						default:
							bean.needShowViewType = 1;
							break;
						}
						if (bean.isNormal == 1) {
							/* 公历 */
							switch (bean.cycle) {
							case 0:
								/* 一次性 */
								if (sdate == date && smonth == month && syear == year) {
									mylist.add(bean);
								}
								break;
							case 1:
								/* 年提醒 */
								if (sdate > monthDays)
									sdate = bean.sdate = monthDays;
								// A yearly match moves the start year to the shown year, except
								// for birthdays (1003) and anniversaries (1004), which keep their
								// stored start year.
								if (syear <= year && smonth == month && sdate == date && bean.sub_catId!=1003&&bean.sub_catId!=1004) {
									bean.syear=year;
								}
								if (syear <= year && smonth == month && sdate == date) {
									mylist.add(bean);
								}
								
								break;
							case 2:
								/* 月提醒 */
								if (sdate > monthDays)
									sdate = bean.sdate = monthDays;
								if (syear < year
										|| (syear == year && smonth <= month)) {
									if (sdate == date) {
										bean.syear = year;
										smonth = bean.smonth = month;
										mylist.add(bean);
									}

								}
								break;
							case 3:
								/* 周提醒 */
								if (isRightTaskDay(week, bean.cycleWeek)) {
									// 如果要求显示的日期是在第一个实例的月份，，则第一个实例往后推，，不要显示之前的提醒
									if (syear < year	|| (syear == year && smonth < month)	|| (syear == year
											&& smonth == month && sdate <= date)) {
										bean.syear = year;
										smonth = bean.smonth = month;
										bean.sdate = date;
										mylist.add(bean);
									}
								}
								break;
							case 4:
								/* 隔月提醒 */
								if (sdate > monthDays)
									sdate = bean.sdate = monthDays;
								if (syear < year
										|| (syear == year && smonth <= month)) {
									int jiangeMonth = (year - syear) * 12 + month - smonth;
									if (jiangeMonth % bean.cycleWeek == 0) {
										if (sdate == date) {
											bean.syear = year;
											bean.smonth = month;
											mylist.add(bean);
										}
									}
								}
								break;
							case 5:
								/* 隔日提醒 */
								if (syear < year
										|| (syear == year && smonth < month)
										|| (syear == year && smonth == month && sdate <= date)) {
									int jianGeDays = jianGeDays(true, syear, smonth, sdate, false, year,
											month, date, 0, 0)[0];
									if (jianGeDays % bean.cycleWeek == 0) {
										bean.syear = year;
										bean.smonth = month;
										bean.sdate = date;
										mylist.add(bean);
									}
								}
								break;
							case 6:
								/* 每天提醒 */
								if (syear < year
										|| (syear == year && smonth < month)
										|| (syear == year && smonth == month && sdate <= date)) {
									bean.syear = year;
									bean.smonth = month;
									bean.sdate = date;
									mylist.add(bean);
								}
								break;
							default:
								break;
							}
						} else if (bean.isNormal == 0) {
							/* 农历 */
							switch (bean.cycle) {
							case 0:
								/* 一次性 */
								if (sdate == date_nongli
										&& smonth == month_nongli
										&& syear == year_nongli) {
									mylist.add(bean);
								}
								break;
							case 1:
								/* 年提醒 */
								if (sdate > monthnongliDays) {
									sdate = bean.sdate = monthnongliDays;
								}
								if (syear <= year_nongli
										&& smonth == month_nongli
										&& sdate == date_nongli) {
									mylist.add(bean);
								}

								break;
							case 2:
								/* 月提醒 */
								if (sdate > monthnongliDays) {
									sdate = bean.sdate = monthnongliDays;
								}
								if (syear < year_nongli
										|| (syear == year_nongli && smonth <= month_nongli)) {
									if (sdate == date_nongli) {
										bean.syear = year_nongli;
										month_nongli = smonth = bean.smonth = month_nongli;
										mylist.add(bean);
									}
								}
								break;
							default:
								break;
							}

						}

					} while (cur.moveToNext());
				}
				if (cur != null) {
					cur.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			SysCalendarCacheDataManager mSysCalendarCacheDataManager=SysCalendarCacheDataManager.getInstence(ctx);
			ArrayList<Event> tempSystemEvents=mSysCalendarCacheDataManager.loadSysCalendarByMonth(year, month);
			ArrayList<EcalendarTableNoticeBean> templist=new ArrayList<EcalendarTableNoticeBean>();
			templist.addAll(MyTaskDataLoader.handleRetrunSystemEvents(year, month, tempSystemEvents, ctx));
			ArrayList<EcalendarLightBean>mList=changeBeanToLight(templist,ctx);
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).sdate==date) {
					mylist.add(mList.get(i));
				}
			}

			return mylist;

		}
		
		/**
		 * Copies the fields the day list uses from each notice bean into a new light bean, keeping
		 * the system calendar event and its flag; isRing is not copied.
		 */
		private ArrayList<EcalendarLightBean> changeBeanToLight(ArrayList<EcalendarTableNoticeBean> list,Context ctx){
			ArrayList<EcalendarLightBean> mList=new ArrayList<EcalendarLightBean>();
			for (int i = 0; i < list.size(); i++) {
				EcalendarTableNoticeBean myBean=list.get(i);
				EcalendarLightBean bean=new EcalendarLightBean();
				bean.id=myBean.id;
				bean.sid=myBean.sid;
				bean.flag=myBean.flag;
				bean.isSyn=myBean.isSyn;
	
				bean.lineType=myBean.lineType;
				bean.title=myBean.title;
				bean.note=myBean.note;
				bean.sub_catId=myBean.sub_catId;
				bean.catId=myBean.catId;
	
				bean.isNormal=myBean.isNormal;
				bean.syear=myBean.syear;
				bean.smonth=myBean.smonth;
				bean.sdate=myBean.sdate;
				bean.shour=myBean.shour;
				bean.sminute=myBean.sminute;
				bean.cycle=myBean.cycle;
				bean.cycleWeek=myBean.cycleWeek;
				bean.data=myBean.data;
	
				bean.event=myBean.event;
				bean.isSysCalendar=myBean.isSysCalendar;
				
				mList.add(bean);
			}
			return mList;
		}
	/**
	 * 返回某一天的公历及农历信息
	 * @param ctx
	 * @param year
	 * @param month
	 * @param date
	 */
	public CnDayBean getOneCnDayBean(Context ctx,int year,int month,int date)
	{
		// Builds one day bean holding the lunar date and the cyclical names and numbers. It adds
		// the zodiac animal for Chinese, the rokuyo text for Japanese, and the solar term name
		// when the day is one.
		CnDayBean cdb=new CnDayBean(ctx);
		Calendar cal=Calendar.getInstance();
		cal.set(year, month-1, date);
		String[] weeks=ctx.getResources().getStringArray(R.array.zhouX);	
		CnNongLiManager nongLiManager=new CnNongLiManager();
		
		// Each Gregorian month holds two solar terms, at indices 2(month-1) and 2(month-1)+1 of
		// the term table. getJieqi gives the day of month for each, and that day is compared with
		// date below.
		int jieqi_1=nongLiManager.getJieqi(year, (month-1)*2);
		int jieqi_2=nongLiManager.getJieqi(year, (month-1)*2+1);
		int localType=ApplicationManager.getLanguageType();
	
		String jpnl=null;
		if (localType==2) {
			JPCalendarUtil  jpcu=new JPCalendarUtil();
			jpnl=jpcu.getRokuYo(year, month, date);
		}

		long[] data=nongLiManager.calGongliToNongli(year, month, date);
		cdb.normalYear = year;
		cdb.normalMonth = month;
		cdb.normalDate = date;
		cdb.weekPosition=cal.get(Calendar.DAY_OF_WEEK)-1;
		cdb.week=weeks[cdb.weekPosition];
		cdb.chinaYear=(int) data[0];
		cdb.chinaMonth=(int) data[1];
		cdb.chinaDate=(int) data[2];
		cdb.isLeapMonth=(data[6]==1);
		
		if (localType<=1) {//中文或繁体
			cdb.chinaYear_str=String.valueOf(cdb.chinaYear);
			cdb.chinaMonth_str=(data[6]==1?"闰":"")+CnNongLiManager.lunarMonth[cdb.chinaMonth-1];
			cdb.chinaDate_str=CnNongLiManager.lunarDate[cdb.chinaDate-1];
			cdb.animal=nongLiManager.AnimalsYear((int) data[0]);
		}else if(localType==2){//日语显示六曜
			cdb.chinaDate_str=jpnl;
		}
		cdb.chinaYear_cyl = nongLiManager.cyclicalm((int) data[3]);//干支
		cdb.chinaMonth_cyl = nongLiManager.cyclicalm((int) data[4]);
		cdb.chinaDate_cyl = nongLiManager.cyclicalm((int) data[5]);
		
		cdb.chinaYear_cyl_int = (int) data[3];//干支
		cdb.chinaMonth_cyl_int = (int) data[4];
		cdb.chinaDate_cyl_int = (int) data[5];
		if (cdb.normalDate == jieqi_1) {
			cdb.jieQi = nongLiManager.jieqi[(month - 1) * 2];
		} else if (cdb.normalDate == jieqi_2) {
			cdb.jieQi = nongLiManager.jieqi[(month - 1) * 2 + 1];
		}
		cdb.weekOfYear=cal.get(Calendar.WEEK_OF_YEAR);

		return cdb;
	}
	/**
	 * 获取当前日期距离最近的一个节日的日期,(格式20140101,没有则返回当前日期)
	 * @param ctx
	 * @return
	 */
	public String getNearestFestivalDate(Context ctx)
	{
		// Returns the date of the closest upcoming system festival as yyyyMMdd text, or today's
		// date when none is found. Each festival row gets its next yearly occurrence from
		// jianGeDays with cycle 1. Gregorian rows count from today's Gregorian date; lunar rows
		// count from today's lunar date and leap flag.
		ArrayList<EcalendarLightBean> festivalList=new ArrayList<EcalendarLightBean>();
		ArrayList<EcalendarLightBean> tempList=new ArrayList<EcalendarLightBean>();
		Calendar cal=Calendar.getInstance();
		int today_year=cal.get(Calendar.YEAR);
		int today_month=cal.get(Calendar.MONTH)+1;
		int today_date=cal.get(Calendar.DAY_OF_MONTH);
		int today_hour=cal.get(Calendar.HOUR_OF_DAY);
		int today_min=cal.get(Calendar.MINUTE);
		CnNongLiManager nongLiManager=new CnNongLiManager();
		long[] nongliData=nongLiManager.calGongliToNongli(today_year, today_month, today_date);
		//农历间隔区域计算年份使用的
		int year_nongli=(int) nongliData[0];
		int month_nongli=(int) nongliData[1];
		int date_nongli=(int) nongliData[2];
		
		
		ArrayList<long[]> list=nongLiManager.calNongliByMonth(today_year, today_month);//获取当月公历月份及其相应农历信息
		//农历日历中的第一个日期(作为农历日历中的第一区间的起点)
		long[] data_first=list.get(0);
		int year_n_1 = (int)data_first[0];
		int month_n_1 = (int)data_first[1];
		int date_n_1 = (int)data_first[2];
		UtilsManager.printlog("e", "ace", "农历："+year_n_1+"年"+month_n_1+"月"+date_n_1);
		int isLeapMonth_1 = (int)data_first[6];
		//农历日历中的最后一个日期(作为农历日历中的第二区间的终点)
		int next_n_monthP=list.size()-1;
		if (list.get(list.size()-1)[1]!=list.get(list.size()-2)[1]&&month_n_1!=list.get(list.size()-2)[1]) {
			next_n_monthP= list.size()-2;
		}
		long[] data_final=list.get(next_n_monthP);
		int year_final =(int)data_final[0];
		int month_final = (int)data_final[1];
		int date_final = (int)data_final[2];
		int isLeapMonth_2 = (int)data_final[6];
		
		DBManager db=DBManager.open(ctx);
		Cursor cur = db.getAllSystemFestivalFromEcalendarTableData();;
		if (cur!=null && cur.moveToFirst()) {
			EcalendarLightBean bean;
			do {
				
			bean= new EcalendarLightBean();
			bean.id=cur.getInt(0);
			bean.sid=cur.getString(1);
			bean.flag=cur.getInt(2);
			bean.isSyn=cur.getInt(3);
			
			bean.lineType=cur.getInt(5);
			bean.title=cur.getString(6);
			bean.sourceTitle=cur.getString(6);
			bean.note=cur.getString(7);
			bean.catId=cur.getInt(8);
			// An empty title falls back to the catId name here, because these rows are read
			// without sub_catId.
			bean.title=TextUtils.isEmpty(bean.title.trim())?UtilsManager.getNoticeCatName(bean.catId):bean.title;
		
			bean.isRing=cur.getInt(9);
			bean.isNormal=cur.getInt(11);
			bean.syear=cur.getInt(12);
			bean.smonth=cur.getInt(13);
			bean.sdate=cur.getInt(14);
			bean.shour=cur.getInt(15);
			bean.sminute=cur.getInt(16);
			if (bean.isNormal==1) {
				// The lunar leap flag comes from today, not from the first day of the month.
				bean.jiangGeDays=jianGeDays(true,today_year, today_month, today_date, false,bean.syear, bean.smonth, bean.sdate,1,0);
			}else {
				
				bean.jiangGeDays=jianGeDays(false,year_nongli, month_nongli, date_nongli, nongliData[6]==1,bean.syear, bean.smonth, bean.sdate,1,0);
			}
			festivalList.add(bean);
			} while (cur.moveToNext());
		}
		
		if (cur!=null) {
			cur.close();
			
		 }
		
		// Only distances below 1000 days can win, and the strict comparison keeps the first of
		// equal distances. A festival today wins only if its time is later than now, compared as
		// hour*100+minute: 09:30 gives 930 against 915 at 09:15. A festival today whose time has
		// passed is skipped.
		int jianGeDays=1000;
		EcalendarLightBean bean_temp = null;
		for (EcalendarLightBean eetb : festivalList) {
			if (eetb.jiangGeDays[0]<jianGeDays) {
				if (eetb.jiangGeDays[0]==0) {//当天,只要时间大于当前时间
					if (eetb.shour*100+eetb.sminute>today_hour*100+today_min) {
						jianGeDays=eetb.jiangGeDays[0];
						bean_temp=eetb;
						continue;
					}
				}
				if(eetb.jiangGeDays[0]!=0){//非当天
					jianGeDays=eetb.jiangGeDays[0];
					bean_temp=eetb;
				}
			}
		}
		
		String s;
		if (bean_temp==null) {//说明列表中没有节日数据
			// The year is joined with month and day passed through intTo2String to form the
			// yyyyMMdd text.
			s=today_year+UtilsManager.intTo2String(today_month)+UtilsManager.intTo2String(today_date);
		}else {
			if (bean_temp.isNormal==0) {
				// A lunar result is converted back to a Gregorian date with its returned leap flag
				// before formatting.
				long[] gongliData=nongLiManager.nongliToGongli(bean_temp.jiangGeDays[1], bean_temp.jiangGeDays[2], bean_temp.jiangGeDays[3],bean_temp.jiangGeDays[4]==1);
				s=gongliData[0]+UtilsManager.intTo2String((int)gongliData[1])+UtilsManager.intTo2String((int)gongliData[2]);
			}else {
				s=bean_temp.jiangGeDays[1]+UtilsManager.intTo2String(bean_temp.jiangGeDays[2])+UtilsManager.intTo2String(bean_temp.jiangGeDays[3]);
			}
		}
		
		return s;
	}
	
	
}
