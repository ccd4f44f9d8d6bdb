package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.bean.NoticeItem;

import java.util.Comparator;

/**
 * Orders reminders: those switched on first, each group by next time.
 */
class NoticeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		NoticeItem a = (NoticeItem) o1;
		NoticeItem b = (NoticeItem) o2;
		if ((a.remindState != 0) != (b.remindState != 0)) {
			return a.remindState != 0 ? -1 : 1;
		}
		return a.nextTime < b.nextTime ? -1 : (a.nextTime == b.nextTime ? 0 : 1);
	}
}
