/*
 * Orders notice entries for display. The entry whose id equals the festival id given to the
 * constructor goes first. Next, entries not flagged isMark2Tomorrow come before flagged ones. Then
 * entries are ordered by jiangeDays, and on equal days by nextHour and then nextMinute, both
 * ascending.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

import java.util.Comparator;

public class Mycomparator implements Comparator<EcalendarNoticeLightBean> {
	private int festivalId = 0;

	public Mycomparator(int festivalId) {
		this.festivalId = festivalId;
	}

	@Override
	public int compare(EcalendarNoticeLightBean fb1, EcalendarNoticeLightBean fb2) {
		int num = 0;
		if (fb1.id != festivalId) {
			if (fb2.id != festivalId) {
				if (fb1.isMark2Tomorrow || fb2.isMark2Tomorrow) {
					if ((fb1.isMark2Tomorrow && !fb2.isMark2Tomorrow)) {
						return 1;
					} else if ((fb2.isMark2Tomorrow && !fb1.isMark2Tomorrow)) {
						return -1;
					}
				}
				// Non-negative jiangeDays sort before negative ones; this result is kept in num
				// and returned at the end.
				if ((fb1.jiangeDays < 0 && fb2.jiangeDays >= 0)
						|| (fb1.jiangeDays >= 0 && fb2.jiangeDays < 0)) {
					num = (fb1.jiangeDays >= 0) ? -1 : 1;
				} else if (fb1.jiangeDays == fb2.jiangeDays) {
					if (fb1.nextHour > fb2.nextHour) {
						return 1;
					} else if (fb1.nextHour < fb2.nextHour) {
						return -1;
					}

					if (fb1.nextHour == fb2.nextHour) {
						if (fb1.nextMinute > fb2.nextMinute) {
							return 1;
						} else if (fb1.nextMinute < fb2.nextMinute) {
							return -1;
						}
						return 0;
					}
				} else {
					// When both are negative, the value nearer zero comes first: comparing -1 with
					// -3, -1 < -3 is false, so -1 is returned and -1 sorts first. When both are
					// non-negative, the smaller value comes first.
					if (fb1.jiangeDays < 0 && fb2.jiangeDays < 0) {
						return fb1.jiangeDays < fb2.jiangeDays ? 1 : -1;
					} else {
						return fb1.jiangeDays < fb2.jiangeDays ? -1 : 1;
					}
				}
			} else {
				return 1;
			}
		} else {
			return -1;
		}

		return num;
	}

}
