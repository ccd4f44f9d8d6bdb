package cn.ralvitor.ecalendar.tools.search;

/**
 * 搜索页面的常量定义
 */
public interface SearchCons {
	// 全部,笔记,日程,备忘,节日,任务,宝贝,录音
	public static final int TYPE_ALL = 0, TYPE_NOTE = 1, TYPE_EVENT = 2,
			TYPE_NOTICE = 3, TYPE_FESTIVAL = 4, TYPE_TODO = 5, TYPE_PICTURE = 6, TYPE_RECORD = 7;
}
