package localserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in server (stands for the AMap place-search web service): answers
 * restapi.amap.com/v3/place/text?keywords=&city=&offset=&page= from data/places.json, a JSON list
 * of places {name, address, location "lng,lat", adname, cityname, citycode}, in the service's JSON:
 * {"status":"1","count":"N","pois":[...]}. A place matches when its name or address contains the
 * keywords and, when a city is given, its cityname contains the city or its citycode is the city.
 */
final class PlacesApi {

	private PlacesApi() {
	}

	static void install(LocalServer s) {
		File file = new File(s.dataDir(), "places.json");
		s.route("/v3/place/text", r -> {
			List<Object> matches = new ArrayList<>();
			if (file.isFile()) {
				for (Object o : (List<Object>) Json.parse(new String(Files.readAllBytes(file.toPath()), "UTF-8"))) {
					Map<String, Object> p = (Map<String, Object>) o;
					boolean byWord = String.valueOf(p.get("name")).contains(r.p("keywords"))
							|| String.valueOf(p.get("address")).contains(r.p("keywords"));
					boolean byCity = r.p("city").isEmpty() || String.valueOf(p.get("cityname")).contains(r.p("city"))
							|| r.p("city").equals(p.get("citycode"));
					if (byWord && byCity) {
						matches.add(p);
					}
				}
			}
			int size = r.p("offset").isEmpty() ? 20 : Integer.parseInt(r.p("offset"));
			int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
			int from = Math.min(matches.size(), (page - 1) * size);
			return Json.obj("status", "1", "info", "OK", "count", String.valueOf(matches.size()), "pois",
					matches.subList(from, Math.min(matches.size(), from + size)));
		});
	}
}
