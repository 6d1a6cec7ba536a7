/*
 * Stand-in for the company's web server (not the real server). A small HTTP server on 127.0.0.1
 * that answers the requests the app builds, from data files in the directory it is handed. The
 * files are read again on every request, so they may be changed while it runs.
 *
 * Data files:
 *  config-<cityID>.xml  <Config><City name lat lon mapTitle lang lastUpdate="yyyy-mm-dd hh:mm:ss"/>
 *                       <Menu id="0|1"><MenuItem id state lang><Title title/><Icon url/><POIID id/>
 *                       </MenuItem>...</Menu>...</Config>. lastUpdate says when the city's data
 *                       last changed (compared with "since" of get_city_updates).
 *  pois-<cityID>.xml    <POIs> holding <POI> elements exactly as served by get_poi_items; every
 *                       POIItem carries <LastUpdate timestamp/> (compared with "since" of
 *                       get_poi_updates). A POI with lastUpdate="yyyy-mm-dd hh:mm:ss" after
 *                       "since" was replaced whole at that time.
 *  parking-events.txt   one event per line: id,lat,lon,type,time,radius. type is Parked, Approach
 *                       or Depart; time is epoch seconds, or, when 0 or negative, that many seconds
 *                       before the server started. Lines starting with # and blank or malformed
 *                       lines are skipped.
 *  versions.txt         one line per type: type#number#description#changes#url (when a type has
 *                       several lines, the highest number wins). Lines starting with # are skipped.
 *  reports.txt          written by the server: one usage report per line.
 *
 * API (GET only; an unknown city, type or missing file gives an empty 200 answer, bad parameters
 * 400, any other path 404):
 *  php/poi/config.php?task=get_menu_items&cityID=N      Config: City + both menus
 *  php/poi/config.php?task=get_city_updates&cityID=N&since=T
 *                                   same with City update="true" if lastUpdate > T, else
 *                                   just <City update="false"/>
 *  php/poi/config.php?task=get_poi_items&cityID=N       POIs: all POI elements of the city
 *  php/poi/config.php?task=get_poi_updates&cityID=N&since=T
 *                                   UpdatedPOIItems: each POI replaced after T, whole, and the
 *                                   other POIs' POIItems with LastUpdate > T, each with poiid and
 *                                   type attributes added
 *  php/real_time/p_f_ed.php?params=<encoded topic=parking&task=get_first|reget&...&number=N>
 *                                   count&latE6,lonE6,type,time,id,age,radius&...
 *                                   get_first: the N newest events, newest first;
 *                                   reget: events with id > N, by ascending id
 *  php/real_time/rtp1.php?topic=parking&task=getNew&since=S[&lastIndex=K]
 *                                   count&lat,lon,type,age,radius,id&... (type 0 Approach,
 *                                   1 Depart, 2 Parked); events with age <= S, newest first;
 *                                   with lastIndex only ids > K, by ascending id
 *  php/updates/update_process.php?task=get_ver_num|get_ver_updates&type=X
 *                                   the number, or the whole versions line
 *  FenronorTLV/process_feature.php?topic=time_long|time_string
 *                                   epoch seconds, or the date as text
 *  php/services/l_h_ed.php?params=<encoded report>   records the decoded report, answers OK
 *  api/1.0/gosmore.php?flat=&flon=&tlat=&tlon=       KML straight line in 10 equal steps
 */
package fenronor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FenronorWebServer {

	private static final String XML = "text/xml; charset=utf-8";
	private static final String TEXT = "text/plain; charset=utf-8";
	/** Index = numeric type of rtp1.php. */
	private static final List<String> TYPES = Arrays.asList("Approach", "Depart", "Parked");

	private final File dataDir;
	private final long startSeconds = System.currentTimeMillis() / 1000;
	private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private final ExecutorService executor;

	private FenronorWebServer(File dataDir, int port) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "fenronor-web");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public static FenronorWebServer start(File dataDir, int port) {
		if (!dataDir.isDirectory())
			throw new IllegalArgumentException("not a directory: " + dataDir);
		try {
			return new FenronorWebServer(dataDir, port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public List<String> getReports() {
		synchronized (reports) {
			return new ArrayList<String>(reports);
		}
	}

	public static void main(String[] args) {
		if (args.length < 1) {
			System.err.println("usage: FenronorWebServer dataDir [port]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		System.out.println(start(new File(args[0]), port).getBaseUrl());
	}

	// ---- dispatch ----

	private static class BadRequest extends RuntimeException {
		private static final long serialVersionUID = 1L;

		BadRequest(String message) {
			super(message);
		}
	}

	private static class Reply {
		final int code;
		final String type;
		final String body;

		Reply(int code, String type, String body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			if (!"GET".equals(ex.getRequestMethod())) {
				reply = new Reply(405, TEXT, "method not allowed");
			} else {
				Map<String, String> q = parse(ex.getRequestURI().getRawQuery(), true);
				switch (ex.getRequestURI().getPath()) {
				case "/php/poi/config.php": reply = poiConfig(q); break;
				case "/php/real_time/p_f_ed.php": reply = parkingEvents(q); break;
				case "/php/real_time/rtp1.php": reply = parkingEventsNew(q); break;
				case "/php/updates/update_process.php": reply = versions(q); break;
				case "/FenronorTLV/process_feature.php": reply = time(q); break;
				case "/php/services/l_h_ed.php": reply = report(q); break;
				case "/api/1.0/gosmore.php": reply = route(q); break;
				default: reply = new Reply(404, TEXT, "not found");
				}
			}
		} catch (BadRequest e) {
			reply = new Reply(400, TEXT, e.getMessage());
		} catch (Exception e) {
			reply = new Reply(500, TEXT, String.valueOf(e));
		}
		byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	// ---- php/poi/config.php ----

	private Reply poiConfig(Map<String, String> q) throws Exception {
		String task = required(q, "task");
		int city = intParam(q, "cityID");
		switch (task) {
		case "get_menu_items": return menus(city, null);
		case "get_city_updates": return menus(city, since(q));
		case "get_poi_items": return poiItems(city);
		case "get_poi_updates": return poiUpdates(city, since(q));
		default: throw new BadRequest("unknown task " + task);
		}
	}

	private Reply menus(int cityID, Timestamp since) throws Exception {
		File file = new File(dataDir, "config-" + cityID + ".xml");
		if (!file.isFile())
			return new Reply(200, XML, "");
		Document src = readXml(file);
		Element city = (Element) src.getElementsByTagName("City").item(0);
		Document out = newXml();
		Element outCity = out.createElement("City");
		if (since != null) {
			boolean changed = Timestamp.valueOf(city.getAttribute("lastUpdate").trim()).after(since);
			outCity.setAttribute("update", String.valueOf(changed));
			if (!changed) {
				out.appendChild(outCity);
				return xmlReply(out);
			}
		}
		for (String name : new String[] { "name", "lat", "lon", "mapTitle", "lang" })
			outCity.setAttribute(name, city.getAttribute(name));
		Element root = out.createElement("Config");
		out.appendChild(root);
		root.appendChild(outCity);
		NodeList menus = src.getElementsByTagName("Menu");
		for (int i = 0; i < menus.getLength(); i++)
			root.appendChild(out.importNode(menus.item(i), true));
		return xmlReply(out);
	}

	private Reply poiItems(int cityID) throws Exception {
		File file = new File(dataDir, "pois-" + cityID + ".xml");
		if (!file.isFile())
			return new Reply(200, XML, "");
		Document out = newXml();
		Element root = out.createElement("POIs");
		out.appendChild(root);
		NodeList pois = readXml(file).getElementsByTagName("POI");
		for (int i = 0; i < pois.getLength(); i++)
			root.appendChild(out.importNode(pois.item(i), true));
		return xmlReply(out);
	}

	private Reply poiUpdates(int cityID, Timestamp since) throws Exception {
		File file = new File(dataDir, "pois-" + cityID + ".xml");
		if (!file.isFile())
			return new Reply(200, XML, "");
		Document out = newXml();
		Element root = out.createElement("UpdatedPOIItems");
		out.appendChild(root);
		NodeList pois = readXml(file).getElementsByTagName("POI");
		for (int i = 0; i < pois.getLength(); i++) {
			Element poi = (Element) pois.item(i);
			String replaced = poi.getAttribute("lastUpdate").trim();
			if (!replaced.isEmpty() && Timestamp.valueOf(replaced).after(since)) {
				root.appendChild(out.importNode(poi, true));
				continue;
			}
			NodeList items = poi.getElementsByTagName("POIItem");
			for (int j = 0; j < items.getLength(); j++) {
				Element item = (Element) items.item(j);
				Element last = (Element) item.getElementsByTagName("LastUpdate").item(0);
				String time = last == null ? "" : last.getAttribute("timestamp").trim();
				if (time.isEmpty() || !Timestamp.valueOf(time).after(since))
					continue;
				item = (Element) root.appendChild(out.importNode(item, true));
				item.setAttribute("poiid", poi.getAttribute("id"));
				item.setAttribute("type", poi.getAttribute("type"));
			}
		}
		return xmlReply(out);
	}

	// ---- parking events ----

	private static class Event {
		int id;
		double lat, lon;
		String type;
		long time;
		int radius;
	}

	private List<Event> readEvents() throws IOException {
		List<Event> events = new ArrayList<Event>();
		for (String line : readLines("parking-events.txt")) {
			String[] f = line.split(",");
			if (f.length != 6 || !TYPES.contains(f[3].trim()))
				continue;
			try {
				Event e = new Event();
				e.id = Integer.parseInt(f[0].trim());
				e.lat = Double.parseDouble(f[1].trim());
				e.lon = Double.parseDouble(f[2].trim());
				e.type = f[3].trim();
				long t = Long.parseLong(f[4].trim());
				e.time = t <= 0 ? startSeconds + t : t;
				e.radius = Integer.parseInt(f[5].trim());
				events.add(e);
			} catch (NumberFormatException ignored) {
			}
		}
		return events;
	}

	private static final Comparator<Event> NEWEST_FIRST =
			Comparator.comparingLong((Event e) -> e.time).thenComparingInt(e -> e.id).reversed();
	private static final Comparator<Event> BY_ID = Comparator.comparingInt((Event e) -> e.id);

	private Reply parkingEvents(Map<String, String> q) throws IOException {
		// The params value was decoded once; its own values are taken as they are.
		Map<String, String> p = parse(required(q, "params"), false);
		if (!"parking".equals(p.get("topic")))
			throw new BadRequest("unknown topic");
		String task = required(p, "task");
		int number = intParam(p, "number");
		List<Event> events = readEvents();
		if (task.equals("get_first")) {
			events.sort(NEWEST_FIRST);
			events = events.subList(0, Math.max(0, Math.min(number, events.size())));
		} else if (task.equals("reget")) {
			events.removeIf(e -> e.id <= number);
			events.sort(BY_ID);
		} else {
			throw new BadRequest("unknown task " + task);
		}
		long now = nowSeconds();
		StringBuilder sb = new StringBuilder().append(events.size());
		for (Event e : events) {
			sb.append('&').append(Math.round(e.lat * 1e6)).append(',').append(Math.round(e.lon * 1e6))
					.append(',').append(e.type).append(',').append(e.time).append(',').append(e.id)
					.append(',').append(now - e.time).append(',').append(e.radius);
		}
		return new Reply(200, TEXT, sb.toString());
	}

	private Reply parkingEventsNew(Map<String, String> q) throws IOException {
		if (!"parking".equals(q.get("topic")) || !"getNew".equals(q.get("task")))
			throw new BadRequest("unknown topic or task");
		int since = intParam(q, "since");
		long now = nowSeconds();
		List<Event> events = readEvents();
		events.removeIf(e -> now - e.time > since);
		if (q.containsKey("lastIndex")) {
			int last = intParam(q, "lastIndex");
			events.removeIf(e -> e.id <= last);
			events.sort(BY_ID);
		} else {
			events.sort(NEWEST_FIRST);
		}
		StringBuilder sb = new StringBuilder().append(events.size());
		for (Event e : events) {
			sb.append('&').append(plain(e.lat)).append(',').append(plain(e.lon)).append(',')
					.append(TYPES.indexOf(e.type)).append(',').append(now - e.time).append(',')
					.append(e.radius).append(',').append(e.id);
		}
		return new Reply(200, TEXT, sb.toString());
	}

	// ---- versions, time, reports, route ----

	private Reply versions(Map<String, String> q) throws IOException {
		String task = required(q, "task");
		String type = required(q, "type");
		if (!task.equals("get_ver_num") && !task.equals("get_ver_updates"))
			throw new BadRequest("unknown task " + task);
		String best = null;
		long bestNumber = Long.MIN_VALUE;
		for (String line : readLines("versions.txt")) {
			String[] f = line.split("#", -1);
			if (f.length != 5 || !f[0].trim().equals(type))
				continue;
			try {
				long number = Long.parseLong(f[1].trim());
				if (number > bestNumber) {
					bestNumber = number;
					best = line;
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (best == null)
			return new Reply(200, TEXT, "");
		return new Reply(200, TEXT, task.equals("get_ver_num") ? String.valueOf(bestNumber) : best);
	}

	private Reply time(Map<String, String> q) {
		String topic = required(q, "topic");
		if (topic.equals("time_long"))
			return new Reply(200, TEXT, String.valueOf(nowSeconds()));
		if (topic.equals("time_string"))
			return new Reply(200, TEXT, new Date().toString());
		throw new BadRequest("unknown topic " + topic);
	}

	private Reply report(Map<String, String> q) throws IOException {
		String report = required(q, "params");
		synchronized (reports) {
			reports.add(report);
			try (Writer w = new FileWriter(new File(dataDir, "reports.txt"), StandardCharsets.UTF_8, true)) {
				w.write(report.replace('\n', ' ') + "\n");
			}
		}
		return new Reply(200, TEXT, "OK");
	}

	private Reply route(Map<String, String> q) {
		double flat = doubleParam(q, "flat"), flon = doubleParam(q, "flon");
		double tlat = doubleParam(q, "tlat"), tlon = doubleParam(q, "tlon");
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
				.append("<kml xmlns=\"http://earth.google.com/kml/2.0\"><Document><Folder><Placemark>")
				.append("<LineString><coordinates>\n");
		for (int i = 0; i <= 10; i++) {
			double lat = flat + (tlat - flat) * i / 10, lon = flon + (tlon - flon) * i / 10;
			sb.append(String.format(Locale.ROOT, "%.6f,%.6f%n", lon, lat));
		}
		sb.append("</coordinates></LineString></Placemark></Folder></Document></kml>\n");
		return new Reply(200, XML, sb.toString());
	}

	// ---- helpers ----

	private long nowSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	private static String plain(double d) {
		return BigDecimal.valueOf(d).toPlainString();
	}

	private List<String> readLines(String name) throws IOException {
		File file = new File(dataDir, name);
		List<String> lines = new ArrayList<String>();
		if (!file.isFile())
			return lines;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#"))
				lines.add(line);
		}
		return lines;
	}

	private static Map<String, String> parse(String query, boolean decode) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query == null)
			return map;
		for (String part : query.split("&")) {
			if (part.isEmpty())
				continue;
			int i = part.indexOf('=');
			String key = i < 0 ? part : part.substring(0, i);
			String value = i < 0 ? "" : part.substring(i + 1);
			if (decode) {
				try {
					key = URLDecoder.decode(key, "UTF-8");
					value = URLDecoder.decode(value, "UTF-8");
				} catch (Exception e) {
					throw new BadRequest("bad encoding in " + part);
				}
			}
			map.putIfAbsent(key, value);
		}
		return map;
	}

	private static String required(Map<String, String> q, String name) {
		String value = q.get(name);
		if (value == null || value.isEmpty())
			throw new BadRequest("missing " + name);
		return value;
	}

	private static int intParam(Map<String, String> q, String name) {
		try {
			return Integer.parseInt(required(q, name).trim());
		} catch (NumberFormatException e) {
			throw new BadRequest("bad " + name);
		}
	}

	private static double doubleParam(Map<String, String> q, String name) {
		try {
			return Double.parseDouble(required(q, name).trim());
		} catch (NumberFormatException e) {
			throw new BadRequest("bad " + name);
		}
	}

	private static Timestamp since(Map<String, String> q) {
		String since = required(q, "since").trim();
		try {
			return Timestamp.valueOf(since);
		} catch (IllegalArgumentException e) {
			throw new BadRequest("bad since");
		}
	}

	private static Document readXml(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	private static Document newXml() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.setXmlStandalone(true);
		return doc;
	}

	private static Reply xmlReply(Node doc) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter sw = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(sw));
		return new Reply(200, XML, sw.toString());
	}
}
