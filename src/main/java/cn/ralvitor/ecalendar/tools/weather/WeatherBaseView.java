package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.ui.base.BaseView;

/**
 * 天气模块基础View接口
 */
interface WeatherBaseView extends BaseView {
}
