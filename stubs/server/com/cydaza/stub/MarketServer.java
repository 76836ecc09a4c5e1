/*
 * 行情服务器的替身（stand-in）：真正的二手车行情服务器无法取得，这里是它的一个小型可用替代，
 * 供测试与启动命令使用。它监听 market.example:6666（hosts 文件把 market.example 指到本机，如 127.0.0.1），
 * 按调用方的写法解析请求、由 stubs/server/market.json 的数据算出应答：
 *   GET /2car/v2.0/marketService/marketServlet?info=<URL 编码的 Base64，内容为 {"header":{"service":N},"body":{…}}>
 *   应答为 {"body": …} 的 GBK 字节再做 Base64，body 的形状即各调用方解析的模型类。
 *   GET /geocoder?lat=..&lng=..&key=..   逆地理编码（Tools.getAddressByGps），应答 UTF-8 JSON。
 * 单独运行：java -cp <测试类路径> com.cydaza.stub.MarketServer（工作目录为项目根目录）。
 */
package com.cydaza.stub;

import com.cydaza.model.AtSelResult;
import com.cydaza.model.BaseParam;
import com.cydaza.model.BrandBody;
import com.cydaza.model.CarAllInfoResult;
import com.cydaza.model.CarBody;
import com.cydaza.model.CarBrandInfo;
import com.cydaza.model.CarCompareListResult;
import com.cydaza.model.CarFileList;
import com.cydaza.model.CarVersionResult;
import com.cydaza.model.CityResult;
import com.cydaza.model.CorrectPriceRequest;
import com.cydaza.model.CorrectPriceResult;
import com.cydaza.model.Displacement;
import com.cydaza.model.DisplacementList;
import com.cydaza.model.EngineInfo;
import com.cydaza.model.Gear;
import com.cydaza.model.HasSelResult;
import com.cydaza.model.MarkPriceInfoResult;
import com.cydaza.model.ProVinceResult;
import com.cydaza.model.Standard;
import com.cydaza.model.WheelBrake;
import com.cydaza.model.WheelSteering;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class MarketServer {

	public static final String HOST = "market.example";
	public static final int PORT = 6666;
	static final String SERVLET = "/2car/v2.0/marketService/marketServlet";
	/** 版本应答给出的地址：仍是本服务器，经 market.example 这个名字访问。 */
	static final String ADDRESS = "http://market.example:" + PORT + SERVLET;
	static final String DATA = "stubs/server/market.json";
	/** 逆地理编码：离城市中心超过这个距离（公里）便认为不在任何城市。 */
	static final double RADIUS_KM = 50;
	/** 11014 的筛选字段：请求里非空的才参与比较，与车型数据中的同名字段相等才保留。 */
	static final String[] FILTERS = { "displacement", "gear", "navigation", "radar", "heatingseat", "cruise",
			"videosystem", "airconditioning", "electricseat", "leatherseat", "scuttle", "key", "vehicleYear" };

	/** 11020 收下的纠价，留在内存里，服务器重新启动时清空。 */
	public static final List<CorrectPriceRequest> CORRECTIONS = Collections
			.synchronizedList(new ArrayList<CorrectPriceRequest>());

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private static HttpServer server;
	private static JsonObject data;
	private static final Map<String, JsonObject> models = new HashMap<String, JsonObject>();
	private static final Map<String, JsonObject> familyOf = new HashMap<String, JsonObject>();
	private static final Map<String, JsonObject> cities = new LinkedHashMap<String, JsonObject>();

	/**
	 * 读入数据并开始监听；已在运行时什么也不做。Robolectric 的每个 sandbox 各自载入一份本类，
	 * 所以测试类结束时应调用 stop()，端口才留给下一个 sandbox。
	 */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		try (Reader r = new InputStreamReader(new FileInputStream(DATA), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		}
		models.clear();
		familyOf.clear();
		cities.clear();
		for (JsonElement f : data.getAsJsonArray("families"))
			for (JsonElement m : f.getAsJsonObject().getAsJsonArray("models")) {
				models.put(str(m, "vehicleKey"), m.getAsJsonObject());
				familyOf.put(str(m, "vehicleKey"), f.getAsJsonObject());
			}
		for (JsonElement c : data.getAsJsonArray("cities"))
			cities.put(str(c, "zoneID"), c.getAsJsonObject());
		CORRECTIONS.clear();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
		server.createContext(SERVLET, ex -> reply(ex, true));
		server.createContext("/geocoder", ex -> reply(ex, false));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("market server stand-in on http://" + HOST + ":" + PORT + SERVLET + " and /geocoder");
	}

	private static void reply(HttpExchange ex, boolean market) throws IOException {
		byte[] out;
		int status = 200;
		try {
			Map<String, String> q = new HashMap<String, String>();
			String raw = ex.getRequestURI().getRawQuery();
			for (String p : raw == null ? new String[0] : raw.split("&"))
				if (p.indexOf('=') > 0)
					q.put(p.substring(0, p.indexOf('=')), URLDecoder.decode(p.substring(p.indexOf('=') + 1), StandardCharsets.UTF_8));
			if (market) {
				JsonObject req = JsonParser.parseString(new String(Base64.getDecoder().decode(q.get("info")),
						StandardCharsets.UTF_8)).getAsJsonObject();
				JsonElement b = req.get("body");
				Object body = answer(req.getAsJsonObject("header").get("service").getAsInt(),
						b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject());
				if (body == null)
					throw new IllegalArgumentException("unknown service");
				JsonObject msg = new JsonObject();
				msg.add("body", gson.toJsonTree(body));
				out = Base64.getEncoder().encode(gson.toJson(msg).getBytes("GBK"));
			} else {
				out = geocode(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng"))).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			status = 400;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", (market ? "text/plain" : "application/json") + "; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** 按服务码分派；未知服务码返回 null。 */
	static Object answer(int service, JsonObject b) {
		switch (service) {
		case 11002:
			return brands();
		case 11003:
			return families(str(b, "brand"));
		case 11006:
			return select(data.getAsJsonArray("cities"), "provinceId", str(b, "provinceID"), CityResult.class);
		case 11008:
			return version(str(b, "version"));
		case 11014:
			return modelsByYear(b);
		case 11015:
			return select(data.getAsJsonArray("provinces"), null, null, ProVinceResult.class);
		case 11016:
			return compare(str(b, "vehicleKey"));
		case 11017:
			return displacements(b);
		case 11018:
			return as(cars("sold", "tradeTime", str(b, "vehicleKey"), str(b, "brand"), str(b, "family"),
					str(b, "makeCode"), str(b, "year"), num(b, "zoneId"), "", b), HasSelResult.class);
		case 11019:
			return as(cars("onSale", "publishDate", str(b, "file"), str(b, "brand"), str(b, "family"),
					str(b, "make"), str(b, "year"), num(b, "zone"), str(b, "province"), b), AtSelResult.class);
		case 11020:
			return correct(b);
		case 11021:
			return priceInfo(b);
		default:
			return null;
		}
	}

	/** 11002：全部品牌，按首字母排好（同一字母内保持数据中的次序），调用方据此每个字母只显示一个标题。 */
	static List<BrandBody> brands() {
		List<BrandBody> list = select(data.getAsJsonArray("brands"), null, null, BrandBody.class);
		Collections.sort(list, (x, y) -> x.getKey().compareTo(y.getKey()));
		return list;
	}

	/** 11003：该品牌的车系。 */
	static List<CarBrandInfo> families(String brand) {
		return select(data.getAsJsonArray("families"), "brand", brand, CarBrandInfo.class);
	}

	/** 11008：请求的版本不低于当前版本为 "4"（不升级）；低于 minVersion 为 "1"（强制），其余为 "2"。 */
	static CarVersionResult version(String v) {
		JsonObject d = data.getAsJsonObject("version");
		JsonObject o = new JsonObject();
		o.addProperty("version", str(d, "current"));
		o.addProperty("interfaceURL", ADDRESS + "?info=");
		o.addProperty("uploadURL", ADDRESS);
		o.addProperty("pushURL", ADDRESS + "?info=");
		if (compareVersions(v, str(d, "current")) >= 0) {
			o.addProperty("suggestionLevel", "4");
		} else {
			o.addProperty("suggestionLevel", compareVersions(v, str(d, "minVersion")) < 0 ? "1" : "2");
			o.addProperty("description", str(d, "description"));
			o.addProperty("downloadUrl", str(d, "downloadUrl"));
		}
		return as(o, CarVersionResult.class);
	}

	/** 逐段按数字比较 "1.10" 与 "1.9" 这样的版本号；空的版本最旧。 */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\D+"), y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return a.isEmpty() && !b.isEmpty() ? -1 : 0;
	}

	/** 11014：车系中符合筛选条件的车型，按年款分组，新的年款在前；价格取请求城市的。 */
	static List<CarAllInfoResult<List<CarFileList>>> modelsByYear(JsonObject b) {
		TreeMap<String, JsonObject> years = new TreeMap<String, JsonObject>(Collections.reverseOrder());
		JsonObject f = family(b);
		for (JsonElement e : f == null ? new JsonArray() : f.getAsJsonArray("models")) {
			JsonObject m = e.getAsJsonObject();
			if (!matches(m, b))
				continue;
			String year = str(m, "vehicleYear");
			if (!years.containsKey(year)) {
				JsonObject g = new JsonObject();
				g.addProperty("desc", year);
				g.addProperty("vehicleYear", year);
				g.addProperty("family", str(f, "family"));
				g.addProperty("makecode", str(f, "makecode"));
				g.add("carFileList", new JsonArray());
				years.put(year, g);
			}
			JsonObject row = m.deepCopy();
			JsonArray p = prices(m, str(b, "zoneId"));
			row.addProperty("rebatePrice", p.get(0).getAsString());
			row.addProperty("salePrice", p.get(1).getAsString());
			row.addProperty("filestatus", str(m, "filestatus"));
			years.get(year).getAsJsonArray("carFileList").add(row);
		}
		return as(new ArrayList<JsonObject>(years.values()),
				new TypeToken<List<CarAllInfoResult<List<CarFileList>>>>() {
				}.getType());
	}

	/** 请求的品牌、车系、车系代码（非空的）都相同的车系，没有时为 null。 */
	static JsonObject family(JsonObject b) {
		for (JsonElement e : data.getAsJsonArray("families"))
			if (same(str(b, "brand"), str(e, "brand")) && same(str(b, "family"), str(e, "family"))
					&& same(str(b, "makecode"), str(e, "makecode")) && !str(b, "family").isEmpty())
				return e.getAsJsonObject();
		return null;
	}

	/**
	 * 筛选：FILTERS 中请求非空的字段须与车型相同。出厂日期 yearGroupId 为 "2013-00" 时要求车型在该年投产，
	 * 为 "2013-12" 时要求车型在该年且不晚于该月投产（车型的 yearGroup 是投产年月）。
	 */
	static boolean matches(JsonObject m, JsonObject b) {
		for (String k : FILTERS)
			if (!same(str(b, k), str(m, k)))
				return false;
		String g = str(b, "yearGroupId"), mg = str(m, "yearGroup");
		return g.length() < 4 || mg.startsWith(g.substring(0, 4)) && (g.endsWith("-00") || mg.compareTo(g) <= 0);
	}

	/** 车型在某城市的 [优惠后新车价, 行情价]，没有时为 "--"。 */
	static JsonArray prices(JsonObject m, String zone) {
		JsonElement p = m.getAsJsonObject("prices").get(zone);
		if (p != null)
			return p.getAsJsonArray();
		JsonArray none = new JsonArray();
		none.add("--");
		none.add("--");
		return none;
	}

	/** 11016：逗号分隔的车型键，依次给出对比参数；不认识的键略去。 */
	static List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>>> compare(
			String keys) {
		JsonArray list = new JsonArray();
		for (String k : keys.split(",")) {
			JsonObject m = models.get(k.trim());
			if (m == null)
				continue;
			JsonObject f = familyOf.get(k.trim());
			JsonObject o = merge(merge(data.getAsJsonObject("config").deepCopy(), f.getAsJsonObject("config")),
					m.getAsJsonObject("config"));
			o.addProperty("brand", str(f, "brand"));
			o.addProperty("desc", str(f, "desc") + " " + str(m, "desc"));
			o.addProperty("price", str(m, "carPrice"));
			list.add(o);
		}
		return as(list,
				new TypeToken<List<CarCompareListResult<BaseParam, CarBody, EngineInfo, Gear, WheelSteering, WheelBrake, List<Standard>>>>() {
				}.getType());
	}

	/** 把 from 的字段逐层盖到 into 上。 */
	static JsonObject merge(JsonObject into, JsonObject from) {
		if (from != null)
			for (Map.Entry<String, JsonElement> e : from.entrySet()) {
				JsonElement old = into.get(e.getKey());
				if (old != null && old.isJsonObject() && e.getValue().isJsonObject())
					merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
				else
					into.add(e.getKey(), e.getValue().deepCopy());
			}
		return into;
	}

	/** 11017：车系各车型的排量，去重排序。 */
	static DisplacementList<List<Displacement>> displacements(JsonObject b) {
		TreeSet<String> set = new TreeSet<String>();
		JsonObject f = family(b);
		for (JsonElement m : f == null ? new JsonArray() : f.getAsJsonArray("models"))
			set.add(str(m, "displacement"));
		JsonArray list = new JsonArray();
		for (String d : set) {
			JsonObject o = new JsonObject();
			o.addProperty("displacement", d);
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("displacementList", list);
		return as(o, new TypeToken<DisplacementList<List<Displacement>>>() {
		}.getType());
	}

	/**
	 * 11018/11019：按车型键（或品牌、车系、车系代码）、年款（车型 yearGroup 以它开头）、城市（或省份）筛选车源，
	 * 按日期从新到旧，取第 page 页（每页 pagesize 条，从 1 起），并给出总数。
	 */
	static JsonObject cars(String list, String date, String key, String brand, String family, String make, String year,
			long zone, String province, JsonObject b) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(list)) {
			String k = str(e, "vehicleKey");
			JsonObject f = familyOf.get(k), c = cities.get(str(e, "zone"));
			if (same(key, k) && same(brand, str(f, "brand")) && same(family, str(f, "family"))
					&& same(make, str(f, "makecode")) && str(models.get(k), "yearGroup").startsWith(year)
					&& (zone == 0 || zone == num(e.getAsJsonObject(), "zone"))
					&& same(province, str(c, "provinceId")))
				found.add(e.getAsJsonObject());
		}
		Collections.sort(found, (x, y) -> str(y, date).compareTo(str(x, date)));
		long size = num(b, "pagesize"), from = (num(b, "page") - 1) * size;
		JsonArray rows = new JsonArray();
		for (long i = Math.max(from, 0); size > 0 && i < Math.min(from + size, found.size()); i++)
			rows.add(found.get((int) i));
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", found.size());
		o.add("list", rows);
		return o;
	}

	/** 11020：认识的车型且价格为正时收下纠价，答 "OK"；否则答出原因。 */
	static CorrectPriceResult correct(JsonObject b) {
		JsonObject o = new JsonObject();
		if (!models.containsKey(str(b, "vehicleKey"))) {
			o.addProperty("content", "未知车型");
		} else if (num(b, "reasonPrice") <= 0) {
			o.addProperty("content", "价格无效");
		} else {
			CORRECTIONS.add(as(b, CorrectPriceRequest.class));
			o.addProperty("marketPriceId", CORRECTIONS.size());
			o.addProperty("content", "OK");
		}
		return as(o, CorrectPriceResult.class);
	}

	/**
	 * 11021：车型在各城市的指导价、优惠价、行情价（"城市_价格"），颜色系数（"颜色_系数"），
	 * 车龄系数（"年数_系数"），车系的年均行驶里程（万公里）。不认识的车型 content 不是 "OK"。
	 */
	static MarkPriceInfoResult priceInfo(JsonObject b) {
		JsonObject m = models.get(str(b, "vehicleKey")), o = new JsonObject();
		if (m == null) {
			o.addProperty("content", "未找到该车型");
			return as(o, MarkPriceInfoResult.class);
		}
		JsonArray market = new JsonArray(), rebate = new JsonArray(), guide = new JsonArray();
		for (Map.Entry<String, JsonElement> p : m.getAsJsonObject("prices").entrySet()) {
			String city = str(cities.get(p.getKey()), "zoneName");
			JsonArray v = p.getValue().getAsJsonArray();
			market.add(one("marketPrice", city + "_" + v.get(1).getAsString()));
			rebate.add(one("rebatePrice", city + "_" + v.get(0).getAsString()));
			if (!str(m, "carPrice").isEmpty())
				guide.add(one("guidePrice", city + "_" + str(m, "carPrice")));
		}
		o.add("marketprices", market);
		o.add("rebatePrices", rebate);
		o.add("guidePrices", guide);
		o.add("colors", pairs("colors", "color"));
		o.add("regDates", pairs("regDates", "regDate"));
		o.addProperty("distinces", str(familyOf.get(str(b, "vehicleKey")), "distinces"));
		o.addProperty("content", "OK");
		return as(o, MarkPriceInfoResult.class);
	}

	/** 数据中的 {名: 系数} 写成 [{field: "名_系数"}, …]。 */
	static JsonArray pairs(String name, String field) {
		JsonArray a = new JsonArray();
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(name).entrySet())
			a.add(one(field, e.getKey() + "_" + e.getValue().getAsString()));
		return a;
	}

	/** 逆地理编码：最近的城市中心在 RADIUS_KM 之内时答出它的名字。 */
	static String geocode(double lat, double lng) {
		JsonObject best = null;
		double bestKm = RADIUS_KM;
		for (JsonObject c : cities.values()) {
			double p1 = Math.toRadians(lat), p2 = Math.toRadians(c.get("lat").getAsDouble());
			double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2)
					* Math.pow(Math.sin(Math.toRadians(c.get("lng").getAsDouble() - lng) / 2), 2);
			double km = 2 * 6371 * Math.asin(Math.sqrt(h));
			if (km <= bestKm) {
				best = c;
				bestKm = km;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("status", best == null ? "ZERO_RESULTS" : "OK");
		if (best != null)
			o.addProperty("city", str(best, "zoneName"));
		return o.toString();
	}

	/** 数组中 field 等于 value（value 为 null 时全部）的项，按模型类 c 的形状。 */
	static <T> List<T> select(JsonArray a, String field, String value, Class<T> c) {
		List<T> list = new ArrayList<T>();
		for (JsonElement e : a)
			if (field == null || value.equals(str(e, field)))
				list.add(gson.fromJson(e, c));
		return list;
	}

	static JsonObject one(String field, String value) {
		JsonObject o = new JsonObject();
		o.addProperty(field, value);
		return o;
	}

	/** 请求里没给（空）的条件不限制。 */
	static boolean same(String wanted, String actual) {
		return wanted.isEmpty() || wanted.equals(actual);
	}

	static String str(JsonElement o, String k) {
		JsonElement e = o == null ? null : o.getAsJsonObject().get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static long num(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
	}

	/** 经模型类转一道，应答只带调用方的类里有的字段。 */
	static <T> T as(Object json, Type type) {
		return gson.fromJson(gson.toJsonTree(json), type);
	}
}
