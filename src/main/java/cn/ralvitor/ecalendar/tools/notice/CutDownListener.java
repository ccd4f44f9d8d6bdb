package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.bean.FestivalEvent;

/**
 * Told when a countdown reaches its event.
 */
interface CutDownListener {
	void onCountDownFinished(FestivalEvent notice);
}
