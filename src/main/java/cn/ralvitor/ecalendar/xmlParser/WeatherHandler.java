/*
 * SAX handler that turns a weather XML feed into one WeathersBean holding current conditions and a
 * list of daily forecast WeatherBean entries. Flags set in startElement record the parser's
 * position: in the forecast block (dayf) or in current conditions (cc), in the day or night part
 * of a day, and inside wind, moon or uv elements. endElement routes the buffered text by element
 * name and these flags. The buffer is emptied after every end tag, and getResult stamps the bean
 * with the current time.
 */
package cn.ralvitor.ecalendar.xmlParser;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class WeatherHandler extends DefaultHandler {
	private WeathersBean wsb = new WeathersBean();
	private WeatherBean wb = null;
	private StringBuffer sb = new StringBuffer();
    /**
     * Set by dayf and cleared by cc, so elements are routed by whichever of the two blocks started
     * last.
     */
    private boolean isDayFuture = false; //天气预报        
    /**
     * Chosen for each part element from its p attribute: only p equal to d means daytime, and any
     * other value, including a missing one, means night.
     */
    private boolean isDaypart = true;//日间天气true|true 为日间
    private boolean isWind = false;// 风向 true|false为风向
    private boolean isMoon = false;// 是月亮
    private boolean isUv = false;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		  if("dayf".equals(localName)){
			  isDayFuture =true; 
		  }else if("cc".equals(localName)){
			  isDayFuture =false; 
		  }else if("day".equals(localName)){
			  // A day element starts a new forecast entry; its dt and t attributes must be
			  // present, since trim is called on them directly.
			  wb = new WeatherBean();
			  wb.date = attributes.getValue("dt").trim();//默认是用dt的值
			  wb.week = attributes.getValue("t").trim();// 星期
		  }else if("part".equals(localName)){
			  if("d".equals(attributes.getValue("p"))){
				  isDaypart = true;
			  }else{
				  isDaypart = false;
			  }
		  }else if("wind".equals(localName)){
			  isWind = true;
		  }else if("moon".equals(localName)){
			  isMoon = true;
		  }else if("uv".equals(localName)){
			  isUv = true;
		  }else if ("loc".equals(localName)){
			  wsb.cityKey = attributes.getValue("id");
			  UtilsManager.printlog4zxl("e", "zxl", "wsb.cityKey--->"+wsb.cityKey);
		  }
		}

	@Override
	public void characters(char[] ch, int start, int length)throws SAXException{
		sb.append(ch, start, length);		
	}

	@Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
		// In the forecast block, a t element is the weather text unless it is inside wind, where
		// it is the wind direction; an s element inside wind is the wind force.
		if(isDayFuture){ //天气预报
			  if("day".equals(localName)){
				  // The finished entry is added when its day closes and wb is reset to null, so
				  // hi, low, t, icon and s elements of the forecast must sit inside a day element.
				  wsb.weatherList.add(wb);
				  wb=null;
			  }else if("wind".equals(localName)){
				  isWind = false;
			  }else if("moon".equals(localName)){ 
				  isMoon = false;
			  }else if("hi".equals(localName)){
				  wb.high = sb.toString().trim();
			  }else if("low".equals(localName)){
				  wb.low = sb.toString().trim();
			  }else if("t".equals(localName)&&(!isWind)){
				  if(isDaypart){
					  wb.daytype = sb.toString().trim();
				  }else{
					  wb.nighttype = sb.toString().trim();
				  }				  
			  }else if("icon".equals(localName)){
				  if(isDaypart){
					  wb.dayicon = UtilsManager.getNumberString(sb.toString().trim());
				  }else{
					  wb.nighticon = UtilsManager.getNumberString(sb.toString().trim());
				  }				  
			  }else if("s".equals(localName)&&isWind){
				  String fengli = UtilsManager.getNumberString(sb.toString().trim());
				  // When UtilsManager.getNumberString yields an empty string, the force is stored
				  // as 0.
				  if("".equals(fengli)){
				      fengli="0";
				  }
				  if(isDaypart){
				      wb.dayfl = fengli;
				  }else{
				      wb.nightfl = fengli;
				  }
			  }else if("t".equals(localName)&&isWind){
				  if(isDaypart){
				      wb.dayfx = sb.toString().trim();
				  }else{
				      wb.nightfx = sb.toString().trim();
				  }
			  }else if("dnam".equals(localName)){
		            // Only the part before the first comma is kept; e.g. "Beijing, China" gives
		            // "Beijing".
		            wsb.cityName = sb.toString().trim().split(",")[0];
		            UtilsManager.printlog4zxl("e", "zxl", "wsb.cityName--->"+wsb.cityName);
		      }
		          	  
		  }else{//实时天气
			  if("tmp".equals(localName)){
				  wsb.wendu = sb.toString().trim();
			  }else if("s".equals(localName)&&isWind){
				  String fengli = UtilsManager.getNumberString(sb.toString().trim());
				  if("".equals(fengli)){
					  wsb.fengli = "0";
				  }else{
					  wsb.fengli = fengli;
				  }				  
			  }
			  else if("t".equals(localName)){
				  // In current conditions, a t element is the wind direction inside wind, is
				  // ignored inside moon or uv, and is otherwise the current weather text.
				  if(isWind){
					  wsb.fengxiang = sb.toString().trim();
				  }else {
					  if(isMoon){
						 
					  }else{
						  if(isUv){//紫外线
							  
						  }else{
							  wsb.tianqi = sb.toString().trim();
						  }
					  }
				  }				  				  
			  }else if("hmid".equals(localName)){
				  wsb.shidu = sb.toString().trim();
			  }else if("wind".equals(localName)){
				  isWind = false;
			  }else if("uv".equals(localName)){
				  isUv = false;
			  }else if("icon".equals(localName)){ 
				  // The moon's icon is skipped so that it does not overwrite the current weather
				  // icon.
				  if(isMoon){//月亮不处理 
				  }else{ 
					  wsb.icon = UtilsManager.getNumberString(sb.toString().trim());
				  }
			  }else if("dnam".equals(localName)){
		            wsb.cityName = sb.toString().trim().split(",")[0];
		            UtilsManager.printlog4zxl("e", "zxl", "wsb.cityName--->"+wsb.cityName);
		      }
		  }		   
		  sb.setLength(0);
	}
	
	/**
	 * updatetime is set when the result is taken, not when parsing ended; each call stamps the
	 * same bean again.
	 */
	public WeathersBean getResult() {
		wsb.updatetime = System.currentTimeMillis();
		return wsb;
	}
}
