package cn.ralvitor.ecalendar.xmlParser;

import static org.junit.Assert.assertEquals;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

/** The weather XML (loc/dnam, cc, dayf/day/part) as WeatherHandler reads it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherHandlerTest {

	private static WeathersBean parse(String key) throws Exception {
		return parse(new InputSource(new File("stubs/localserver/data/weather/" + key + ".xml").toURI().toString()));
	}

	private static WeathersBean parse(InputSource source) throws Exception {
		WeatherHandler handler = new WeatherHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(source, handler);
		return handler.getResult();
	}

	@Test
	public void readsCurrentWeatherAndFiveDays() throws Exception {
		WeathersBean b = parse("CHXX0008");
		assertEquals("CHXX0008", b.cityKey);
		assertEquals("Beijing", b.cityName);
		// a place name with no ", country" after it
		assertEquals("Hong Kong", parse(new InputSource(new StringReader("<weather><loc id=\"CHXX0049\"><dnam>Hong Kong</dnam></loc></weather>"))).cityName);
		assertEquals("3", b.wendu);
		assertEquals("Sunny", b.tianqi);
		assertEquals("32", b.icon);
		assertEquals("NW", b.fengxiang);
		assertEquals("14", b.fengli);
		assertEquals("21", b.shidu);
		assertEquals(5, b.weatherList.size());
		WeatherBean day = b.weatherList.get(3);
		assertEquals("Dec 18", day.date);
		assertEquals("Friday", day.week);
		assertEquals("1", day.high);
		assertEquals("-8", day.low);
		assertEquals("Light Snow", day.daytype);
		assertEquals("14", day.dayicon);
	}

	@Test
	public void nightWindDoesNotOverwriteDayWind() throws Exception {
		WeatherBean day = parse("CHXX0116").weatherList.get(0);
		assertEquals("E", day.dayfx);
		assertEquals("18", day.dayfl);
		assertEquals("CALM", day.nightfx);
		assertEquals("9", day.nightfl);
		assertEquals("Showers", day.nighttype);
	}
}
