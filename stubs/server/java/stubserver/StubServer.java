/*
 * Stands in for the three servers behind the app's RestManager, which cannot be reached from
 * here: the games API (base URL setting "gamesconnect.api.url", served under /api/), the games
 * service ("gamesconnect.base.url", under /base/) and the safe-city service
 * ("gamesconnect.safecity.url", under /safecity/). One JDK HttpServer on 127.0.0.1 answers every
 * call of the app's Retrofit interfaces from the state kept by Store (seeded from
 * stubs/server/data). Tests start it in-process (StubServer.start(0, dataDir)); by hand:
 *   java -cp <classes>:<gson.jar> stubserver.StubServer [port] [dataDir]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP side: routes, parameters, headers, status codes. Every "/api/" call needs the
 * "customer" header (400 without it); athletes, videos and articles also need a "Basic ..."
 * Authorization (401 without it). POSTs that create something answer 201, other successes 200,
 * errors {"status": "ERROR", "message": ...} with their status.
 */
public final class StubServer {
    /** The system properties RestManager reads its base URLs from. */
    public static final String API_URL_PROPERTY = "gamesconnect.api.url";
    public static final String BASE_URL_PROPERTY = "gamesconnect.base.url";
    public static final String SAFECITY_URL_PROPERTY = "gamesconnect.safecity.url";

    private interface Handler {
        JsonElement handle(Request request);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.handler = handler;
        }

        /** Path parameters when the path fits the pattern ({name} segments), else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** One call: its path parameters, query, headers and body, and the status to answer. */
    private static final class Request {
        final Map<String, String> path;
        final Map<String, String> query;
        final HttpExchange exchange;
        final String body;
        int status = 200;

        Request(Map<String, String> path, Map<String, String> query, HttpExchange exchange, String body) {
            this.path = path;
            this.query = query;
            this.exchange = exchange;
            this.body = body;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query parameter, or null when absent or empty. */
        String q(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        int num(String name, int fallback) {
            String value = q(name);
            try {
                return value == null ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new Store.Failure(400, name + " must be a whole number");
            }
        }

        double coordinate(String name) {
            String value = q(name);
            if (value == null) {
                throw new Store.Failure(400, name + " required");
            }
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new Store.Failure(400, name + " must be a number");
            }
        }

        JsonObject json() {
            try {
                JsonElement parsed = new Gson().fromJson(body, JsonElement.class);
                if (parsed == null || !parsed.isJsonObject()) {
                    throw new Store.Failure(400, "JSON object body required");
                }
                return parsed.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new Store.Failure(400, "Malformed JSON: " + e.getMessage());
            }
        }

        void requireBasic() {
            String auth = header("Authorization");
            if (auth == null || !auth.startsWith("Basic ")) {
                throw new Store.Failure(401, "Basic authorization required");
            }
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private volatile CarrierBilling billing = CarrierBilling.UNPAID;

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        addRoutes();
    }

    /**
     * Loads the seed files of dataDir and starts serving on 127.0.0.1:port (0 picks a free
     * port).
     */
    public static StubServer start(int port, File dataDir) throws IOException {
        Store store = new Store(dataDir);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StubServer server = new StubServer(http, store);
        http.createContext("/", server::dispatch);
        http.setExecutor(server.executor);
        http.start();
        System.out.println("[stubserver] listening on " + server.baseUrl("api").replace("/api/", "")
                + " with data from " + dataDir);
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last activation PIN "mailed" to this email (also printed to System.out), or null. */
    public String lastPin(String email) {
        synchronized (store) {
            return store.lastPin(email);
        }
    }

    /** Replaces the carrier billing stand-in; the default answers unpaid. */
    public void setBilling(CarrierBilling billing) {
        this.billing = billing == null ? CarrierBilling.UNPAID : billing;
    }

    /** "http://127.0.0.1:PORT/" + service + "/", for service "api", "base" or "safecity". */
    public String baseUrl(String service) {
        return "http://127.0.0.1:" + port() + "/" + service + "/";
    }

    /** Points RestManager's three base URL settings at this server. */
    public void setSystemProperties() {
        System.setProperty(API_URL_PROPERTY, baseUrl("api"));
        System.setProperty(BASE_URL_PROPERTY, baseUrl("base"));
        System.setProperty(SAFECITY_URL_PROPERTY, baseUrl("safecity"));
    }

    private void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    private void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    private void addRoutes() {
        // The games API (APIService).
        post("/api/users/register", r -> created(r, store.register(r.q("verification"), r.json())));
        post("/api/users/resend-pin", r -> store.resendPin(r.json()));
        post("/api/users/activate/{pin}", r -> store.activate(r.path.get("pin"), r.json()));
        post("/api/users/sign-in", r -> store.signIn(r.json()));
        get("/api/athletes", r -> {
            r.requireBasic();
            return store.paged("athletes", r.num("per_page", 0), r.num("page", 0));
        });
        get("/api/vods", r -> {
            r.requireBasic();
            return store.vods(r.q("tag"), r.num("per_page", 0), r.num("page", 0));
        });
        get("/api/ads", r -> store.paged("ads", r.num("per_page", 0), r.num("page", 0)));
        get("/api/articles", r -> {
            r.requireBasic();
            return store.articles(r.q("status"), r.q("category"), r.q("sort"), r.num("limit", 0), r.num("page", 0));
        });
        get("/api/program-tags", r -> store.paged("tags", r.num("per_page", 0), r.num("page", 0)));
        get("/api/votings", r -> store.votings("true".equals(r.q("active")), r.num("per_page", 0), r.num("page", 0)));
        get("/api/votings/{id}/results", r -> store.votingResults(r.path.get("id")));
        post("/api/votings/{id}/answers", r -> created(r, store.submitVoting(r.path.get("id"), r.json())));

        // The games service (BaseService).
        post("/base/tickets", r -> created(r, store.buyTickets(r.json(), billing)));
        get("/base/tickets", r -> {
            if (r.q("email") == null) {
                throw new Store.Failure(400, "email required");
            }
            return store.tickets(r.q("email"));
        });
        get("/base/arenas", r -> store.arenas());
        get("/base/attractions", r -> store.content("attractions", r.num("limit", 0), r.q("order")));
        get("/base/culinary", r -> store.content("culinary", r.num("limit", 0), r.q("order")));
        get("/base/news", r -> store.content("news", r.num("limit", 0), r.q("order")));
        get("/base/hotels", r -> near(r, "hotels", Store.NEAR_METRES));
        get("/base/restaurants", r -> near(r, "restaurants", Store.NEAR_METRES));
        get("/base/reports", r -> near(r, "reports", Store.NEAR_METRES));
        post("/base/reports", r -> created(r, store.submitReport(r.header("Authorization"), r.json())));
        get("/base/users/{id}/reports", r -> store.myReports(r.header("Authorization"), r.path.get("id")));
        get("/base/events", r -> store.events(r.q("sport")));
        get("/base/timelines", r -> store.timelines());
        get("/base/medals", r -> store.medals());
        get("/base/pages/{slug}", r -> store.page(r.path.get("slug")));
        get("/base/vods", r -> store.vods(null, 0, 0));

        // The safe-city service (SafeCityService).
        get("/safecity/poi", r -> near(r, "spots", 1000));
        get("/safecity/vehicles", r -> near(r, "vehicles", 5000));
    }

    private static JsonElement created(Request request, JsonElement body) {
        request.status = 201;
        return body;
    }

    /** Items within "radius" metres (or the given default) of lat/lng, of "type" if given. */
    private JsonElement near(Request r, String kind, double defaultRadius) {
        double radius = r.q("radius") == null ? defaultRadius : r.coordinate("radius");
        return store.near(kind, r.coordinate("lat"), r.coordinate("lng"), radius, r.q("type"));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String target = exchange.getRequestURI().getRawPath();
        int status;
        JsonElement answer;
        try {
            String body = read(exchange.getRequestBody());
            String[] path = decodePath(target);
            Route route = null;
            Map<String, String> params = null;
            boolean pathKnown = false;
            for (Route candidate : routes) {
                Map<String, String> found = candidate.match(path);
                if (found != null) {
                    pathKnown = true;
                    if (candidate.method.equals(method)) {
                        route = candidate;
                        params = found;
                        break;
                    }
                }
            }
            if (route == null) {
                throw new Store.Failure(pathKnown ? 405 : 404, "No " + method + " " + target);
            }
            Request request = new Request(params, decodeQuery(exchange.getRequestURI().getRawQuery()), exchange, body);
            if (target.startsWith("/api/") && request.header("customer") == null) {
                throw new Store.Failure(400, "customer header required");
            }
            synchronized (store) {
                answer = route.handler.handle(request);
            }
            status = request.status;
        } catch (Store.Failure f) {
            status = f.status;
            answer = error(f.getMessage());
        } catch (IllegalStateException | UnsupportedOperationException | ClassCastException | NumberFormatException e) {
            // Request JSON of the wrong shape (an object where text belongs, and so on).
            status = 400;
            answer = error("Malformed request: " + e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = error(e.toString());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        String query = exchange.getRequestURI().getRawQuery();
        System.out.println("[stubserver] " + method + " " + target + (query == null ? "" : "?" + query) + " -> " + status);
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "ERROR");
        out.addProperty("message", message);
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String[] decodePath(String rawPath) throws UnsupportedEncodingException {
        String[] parts = rawPath.replaceAll("^/+|/+$", "").split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), "UTF-8");
        }
        return parts;
    }

    private static Map<String, String> decodeQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** Runs the server until the process ends: args [port (default 8080)] [dataDir]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(port, dataDir);
        System.out.println("[stubserver] run the app or tests with -D" + API_URL_PROPERTY + "=" + server.baseUrl("api")
                + " -D" + BASE_URL_PROPERTY + "=" + server.baseUrl("base")
                + " -D" + SAFECITY_URL_PROPERTY + "=" + server.baseUrl("safecity"));
    }
}
