package localserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the local stand-in server (stands for the weather and city servers): answers weather and
 * city look-ups from the data files it is given, never from canned values.
 * <ul>
 * <li>data/weather/&lt;citykey&gt;.xml: one city's weather in the XML the app's WeatherHandler reads
 * (loc/dnam, cc, dayf/day/part), served for utilsvc.api.example/horoscope/global_weather?city_key=K
 * and wxdata.weather.com/wxdata/weather/local/K.</li>
 * <li>data/weather/cities.json: a JSON list of cities {name, country, prov, cityid, city_level_id,
 * lat, lon}, searched by calendar-api.example/api/city (keyword, or the nearest to lat/lon) and
 * wxdata.weather.com/wxdata/loc/get.js (nearest to lat/lng).</li>
 * </ul>
 */
final class WeatherCityApi {

	private WeatherCityApi() {
	}

	static void install(LocalServer s) {
		File dir = new File(s.dataDir(), "weather");
		s.route("/horoscope/global_weather", r -> weather(dir, r.p("city_key")));
		s.route("/wxdata/weather/local/", r -> weather(dir, r.path.substring(r.path.lastIndexOf('/') + 1)));
		s.route("/api/city", r -> {
			List<Map<String, Object>> found = find(dir, r.p("keyword"), r.p("lat"), r.p("lon"));
			return Json.obj("status", 1000, "desc", "ok", "data", found);
		});
		s.route("/wxdata/loc/get.js", r -> {
			List<Map<String, Object>> found = find(dir, "", r.p("lat"), r.p("lng"));
			if (found.isEmpty()) {
				return null;
			}
			Map<String, Object> c = found.get(0);
			return Json.obj("name", c.get("name"), "key", c.get("cityid"), "stateName", c.get("prov"), "country",
					c.get("country"));
		});
	}

	/**
	 * The weather file of a city key, or null (404) when none was given. Its forecast days are
	 * dated afresh, yesterday on (d="1" is today), so that a day's run finds today in them.
	 */
	static byte[] weather(File dir, String key) throws Exception {
		File f = new File(dir, key.replaceAll("[^A-Za-z0-9_-]", "") + ".xml");
		if (!f.isFile()) {
			return null;
		}
		String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		for (int d = 0; xml.contains("<day d=\"" + d + "\""); d++, day.add(Calendar.DATE, 1)) {
			xml = xml.replaceFirst("<day d=\"" + d + "\" t=\"[^\"]*\" dt=\"[^\"]*\"",
					String.format(Locale.US, "<day d=\"%d\" t=\"%tA\" dt=\"%<tb %<te\"", d, day));
		}
		return xml.getBytes("UTF-8");
	}

	/**
	 * The cities whose name holds the keyword; when none does (or no keyword is given), the one
	 * nearest to lat/lon, or all of them when no position is given either.
	 */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> find(File dir, String keyword, String lat, String lon) throws Exception {
		File f = new File(dir, "cities.json");
		List<Map<String, Object>> out = new ArrayList<>();
		if (!f.isFile()) {
			return out;
		}
		List<Object> all = (List<Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		Map<String, Object> nearest = null;
		double best = Double.MAX_VALUE;
		for (Object o : all) {
			Map<String, Object> c = (Map<String, Object>) o;
			if (!keyword.isEmpty() && String.valueOf(c.get("name")).contains(keyword)) {
				out.add(c);
			}
			if (!lat.isEmpty() && !lon.isEmpty()) {
				double d = Math.pow(num(c.get("lat")) - Double.parseDouble(lat), 2)
						+ Math.pow(num(c.get("lon")) - Double.parseDouble(lon), 2);
				if (d < best) {
					best = d;
					nearest = c;
				}
			}
		}
		if (out.isEmpty() && nearest != null) {
			out.add(nearest);
		} else if (out.isEmpty() && keyword.isEmpty() && (lat.isEmpty() || lon.isEmpty())) {
			for (Object o : all) {
				out.add((Map<String, Object>) o);
			}
		}
		return out;
	}

	private static double num(Object v) {
		return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
	}
}
