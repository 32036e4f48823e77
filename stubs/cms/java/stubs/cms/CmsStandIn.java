// Stand-in for the CMS content server of ServerParams.SERVER_HOST: serves the contents and files in stubs/cms/data on 127.0.0.1.
package stubs.cms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * data/contents holds one JSON file per contents type: {serviceId, contentsTypeId, contents: [{contentsId,
 * commonFieldSet, contentsFieldSet}]}. /requestContentsList.do filters, sorts and pages them as the app's
 * QueryMaker asks; /requestContentsURL.do checks a purchase and answers the contents domains. Files are served
 * from data/files and data/packs, where GET /packs/NAME.zip zips the folder data/packs/NAME. Every file object
 * ({filePath, auth}) in the contents gets the real fileSize of what it names when the data is loaded.
 */
public final class CmsStandIn {

	/** The app's setting read by ServerParams.SERVER_HOST. */
	public static final String HOST_PROPERTY = "starphotoeditor.cms.host";
	/** Set once the server runs: Robolectric loads this class again in each sandbox, the JVM has one server. */
	private static final String RUNNING_PROPERTY = "stubs.cms.url";
	private static final String OK = "200", BAD_REQUEST = "400", NOT_FOUND = "404";
	private static final Pattern PRODUCT_ID = Pattern.compile("\"productId\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern FILE_PATH = Pattern.compile("/(files|packs)(/[A-Za-z0-9_-][A-Za-z0-9._-]*)+");

	private final ObjectMapper mapper = new ObjectMapper();
	private final File data;
	private final String baseUrl;
	private final Map<String, JsonNode> stores = new HashMap<String, JsonNode>();
	private final Map<String, byte[]> zips = new ConcurrentHashMap<String, byte[]>();

	/** Starts the server on an ephemeral port unless it runs already, points the app's setting at it, returns its URL. */
	public static String ensureStarted() {
		synchronized (System.getProperties()) {
			String url = System.getProperty(RUNNING_PROPERTY);
			if (url == null) {
				try {
					url = start(new File(System.getProperty("basedir", "."), "stubs/cms/data"));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				System.setProperty(RUNNING_PROPERTY, url);
			}
			System.setProperty(HOST_PROPERTY, url);
			return url;
		}
	}

	public static void main(String[] args) {
		System.out.println(ensureStarted());
	}

	private static String start(File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		final CmsStandIn standIn = new CmsStandIn(data, "http://127.0.0.1:" + server.getAddress().getPort());
		server.createContext("/requestContentsList.do", exchange -> standIn.answer(exchange, standIn.list(params(exchange))));
		server.createContext("/requestContentsURL.do", exchange -> standIn.answer(exchange, standIn.contentsUrl(params(exchange))));
		server.createContext("/", standIn::file);
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "cms-stand-in");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		return standIn.baseUrl;
	}

	private CmsStandIn(File data, String baseUrl) throws IOException {
		this.data = data;
		this.baseUrl = baseUrl;
		File[] files = new File(data, "contents").listFiles();
		if (files == null) throw new IOException("no contents in " + data);
		for (File file : files) {
			JsonNode store = mapper.readTree(file);
			for (JsonNode content : store.path("contents")) {
				ObjectNode entry = (ObjectNode) content;
				entry.put("serviceId", store.path("serviceId").asText());
				entry.put("contentsTypeId", store.path("contentsTypeId").asText());
				fillFileSizes(entry.path("contentsFieldSet"));
			}
			stores.put(store.path("contentsTypeId").asText(), store);
		}
	}

	private void fillFileSizes(JsonNode node) throws IOException {
		if (node.has("filePath")) {
			byte[] bytes = bytes(node.get("filePath").asText());
			if (bytes == null) throw new IOException("missing file " + node.get("filePath"));
			((ObjectNode) node).put("fileSize", bytes.length);
		}
		for (JsonNode child : node) fillFileSizes(child);
	}

	private JsonNode store(Map<String, String> params, String typeParam) {
		JsonNode store = stores.get(params.get(typeParam));
		return store != null && store.path("serviceId").asText().equals(params.get("serviceId")) ? store : null;
	}

	ObjectNode list(Map<String, String> params) {
		JsonNode store = store(params, "contentsTypeId");
		ObjectNode answer = store != null ? domains(OK, "success") : domains(NOT_FOUND, "unknown service or contents type");
		JsonNode filter = null;
		try {
			filter = params.containsKey("filter") ? mapper.readTree(params.get("filter")) : null;
		} catch (IOException e) {
			store = null;
			answer = domains(BAD_REQUEST, "bad filter: " + e.getMessage());
		}
		if (filter == null) filter = mapper.createObjectNode();
		List<JsonNode> hits = new ArrayList<JsonNode>();
		if (store != null) {
			for (JsonNode content : store.path("contents")) {
				if (matches(content, filter.path("query"))) hits.add(content);
			}
		}
		// Stable sorts from the last key to the first leave the first key deciding.
		JsonNode orderByList = filter.path("orderByList");
		for (int i = orderByList.isArray() ? orderByList.size() - 1 : -1; i >= 0; i--) sort(hits, orderByList.get(i));

		JsonNode paging = filter.path("paging");
		int pageNum = paging.isObject() ? Math.max(1, paging.path("pageNum").asInt(1)) : 1;
		int pageSize = paging.isObject() ? Math.max(0, paging.path("pageSize").asInt(0)) : hits.size();
		int from = (int) Math.min(hits.size(), (long) (pageNum - 1) * pageSize);
		int to = (int) Math.min(hits.size(), (long) from + pageSize);

		answer.put("totalCount", hits.size());
		ObjectNode query = answer.putObject("query");
		query.put("queryType", filter.path("queryType").asText().isEmpty() ? "C" : filter.path("queryType").asText());
		if (filter.path("query").isArray()) query.put("query", filter.path("query"));
		ObjectNode echo = query.putObject("paging");
		echo.put("pageNum", pageNum);
		echo.put("pageSize", pageSize);
		ArrayNode contents = answer.putArray("contents");
		for (JsonNode content : hits.subList(from, to)) contents.add(content);
		return answer;
	}

	/** purchaseFlag 1 needs purchaseNo: Base64 of the purchase JSON, whose productId must be a pId of the contents. */
	ObjectNode contentsUrl(Map<String, String> params) {
		JsonNode store = store(params, "contentsId");
		if (store == null) return domains(NOT_FOUND, "unknown service or contents");
		if (!"1".equals(params.get("purchaseFlag"))) return domains(OK, "success");
		String productId = null;
		try {
			Matcher matcher = PRODUCT_ID.matcher(new String(Base64.getMimeDecoder().decode(
					String.valueOf(params.get("purchaseNo"))), StandardCharsets.UTF_8));
			if (matcher.find()) productId = matcher.group(1);
		} catch (IllegalArgumentException e) {
			return domains(BAD_REQUEST, "purchaseNo is not Base64");
		}
		for (JsonNode content : store.path("contents")) {
			if (content.path("contentsFieldSet").path("pId").asText().equals(productId)) return domains(OK, "success");
		}
		return domains(NOT_FOUND, "no product " + productId);
	}

	private ObjectNode domains(String resultCode, String resultMessage) {
		ObjectNode answer = mapper.createObjectNode();
		answer.put("resultCode", resultCode);
		answer.put("resultMessage", resultMessage);
		answer.put("privateContentsDomain", baseUrl);
		answer.put("publicContentsDomain", baseUrl);
		return answer;
	}

	/** A field is read from contentsFieldSet, then commonFieldSet; a list value matches any of its values. */
	private static JsonNode field(JsonNode content, String name) {
		JsonNode value = content.path("contentsFieldSet").get(name);
		return value != null ? value : content.path("commonFieldSet").path(name);
	}

	private static boolean matches(JsonNode content, JsonNode conditions) {
		for (JsonNode condition : conditions) {
			JsonNode actual = field(content, condition.path("field").asText());
			JsonNode value = condition.path("value");
			boolean met = false;
			for (JsonNode wanted : value.isArray() ? value : Collections.singletonList(value)) {
				met |= actual.isValueNode() && compare(actual, wanted) == 0;
			}
			if (!met) return false;
		}
		return true;
	}

	private static void sort(List<JsonNode> hits, JsonNode orderBy) {
		final String name = orderBy.path("field").asText();
		Comparator<JsonNode> order = new Comparator<JsonNode>() {
			public int compare(JsonNode a, JsonNode b) {
				return CmsStandIn.compare(field(a, name), field(b, name));
			}
		};
		Collections.sort(hits, "DESC".equalsIgnoreCase(orderBy.path("orderType").asText()) ? Collections.reverseOrder(order) : order);
	}

	/** Numbers by value, anything else by text; a missing value comes first. */
	private static int compare(JsonNode a, JsonNode b) {
		if (a.isMissingNode() || b.isMissingNode()) return Boolean.compare(!a.isMissingNode(), !b.isMissingNode());
		if (a.isNumber() && b.isNumber()) return Double.compare(a.asDouble(), b.asDouble());
		return a.asText().compareTo(b.asText());
	}

	private void file(HttpExchange exchange) throws IOException {
		byte[] bytes = bytes(exchange.getRequestURI().getPath());
		String path = exchange.getRequestURI().getPath();
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".zip") ? "application/zip" : "application/json";
		send(exchange, bytes == null ? 404 : 200, type, bytes == null ? new byte[0] : bytes);
	}

	/** The file at a path under /files or /packs, or the zip of a pack folder; null when there is none. */
	private byte[] bytes(final String path) throws IOException {
		if (!FILE_PATH.matcher(path).matches()) return null;
		File file = new File(data, path.substring(1));
		if (file.isFile()) return Files.readAllBytes(file.toPath());
		final File folder = new File(data, path.substring(1, Math.max(1, path.length() - ".zip".length())));
		if (!path.endsWith(".zip") || !folder.isDirectory()) return null;
		byte[] zip = zips.get(path);
		if (zip == null) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(buffer);
			File[] files = folder.listFiles();
			Arrays.sort(files);
			for (File entry : files) {
				ZipEntry zipEntry = new ZipEntry(entry.getName());
				zipEntry.setTime(1400000000000L);
				out.putNextEntry(zipEntry);
				out.write(Files.readAllBytes(entry.toPath()));
				out.closeEntry();
			}
			out.close();
			zip = buffer.toByteArray();
			zips.put(path, zip);
		}
		return zip;
	}

	private void answer(HttpExchange exchange, JsonNode answer) throws IOException {
		send(exchange, 200, "application/json;charset=UTF-8", mapper.writeValueAsString(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Parameters of the query string and of a form body. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int count; (count = in.read(buffer)) != -1; ) body.write(buffer, 0, count);
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String part : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
			int equals = part.indexOf('=');
			if (equals > 0) {
				params.put(URLDecoder.decode(part.substring(0, equals), "UTF-8"), URLDecoder.decode(part.substring(equals + 1), "UTF-8"));
			}
		}
		return params;
	}
}
