package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.bean.NoticeBean;

import java.util.Comparator;

/**
 * Orders alarms: those switched on and not expired first, each group by next ring time.
 */
class AlarmComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		NoticeBean a = (NoticeBean) o1;
		NoticeBean b = (NoticeBean) o2;
		boolean activeA = a.remindState != 0 && !a.isExpired;
		boolean activeB = b.remindState != 0 && !b.isExpired;
		if (activeA != activeB) {
			return activeA ? -1 : 1;
		}
		return a.nextTime < b.nextTime ? -1 : (a.nextTime == b.nextTime ? 0 : 1);
	}
}
