/*
 * Stands in for the data and the rules behind the app's three back ends: the games API (accounts,
 * athletes, videos, ads, articles, sports, votings), the games service (schedule, tickets, venues,
 * tourism content, medals, pages, emergency reports) and the safe-city service (points of interest,
 * vehicles). It loads the seed files of stubs/server/data at start, keeps everything in memory and
 * computes every answer from that state: distances, paging, filters, tallies, users and tickets.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The server's state and its answers. Not thread-safe by itself: StubServer calls it under its
 * lock. Failures are thrown as {@link Failure} with the HTTP status to send.
 */
final class Store {
    /** Seed kinds, one file each: data/KIND.json = {"_about": "...", "items": [...]}. */
    static final List<String> KINDS = Arrays.asList("news", "culinary", "attractions", "hotels",
            "restaurants", "arenas", "tags", "events", "athletes", "vods", "ads", "articles", "medals",
            "pages", "spots", "vehicles", "reports", "votings", "users", "tickets");
    /** Local time of the games (Jakarta and Palembang), used to cut the schedule into days. */
    static final ZoneId ZONE = ZoneId.of("Asia/Jakarta");
    /** The radius for "near a point" when the call gives none (hotels, restaurants, reports). */
    static final double NEAR_METRES = 10000;

    private final Map<String, List<JsonObject>> data = new HashMap<>();
    /** votingId -> voter email -> that voter's answers [{"question_id", "option_id"}]. */
    private final Map<String, Map<String, JsonArray>> ballots = new HashMap<>();
    private final Map<String, String> lastPins = new HashMap<>();
    private final Random random = new Random();
    private int seq = 2000;

    /** An HTTP error answer. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    Store(File dir) throws IOException {
        for (String kind : KINDS) {
            data.put(kind, load(new File(dir, kind + ".json")));
        }
        // Seed files write times as ISO text; the app wants epoch milliseconds.
        for (JsonObject e : list("events")) {
            toMillis(e, "start_time");
        }
        for (JsonObject a : list("athletes")) {
            toMillis(a.getAsJsonObject("person"), "date_of_birth");
        }
        for (JsonObject v : list("votings")) {
            toMillis(v, "valid_to");
            Map<String, JsonArray> byVoter = new LinkedHashMap<>();
            JsonElement seeded = v.remove("ballots");
            if (seeded != null) {
                for (JsonElement b : seeded.getAsJsonArray()) {
                    byVoter.put(lower(str(b.getAsJsonObject(), "email")), b.getAsJsonObject().getAsJsonArray("answers"));
                }
            }
            ballots.put(str(v, "id"), byVoter);
        }
    }

    private static List<JsonObject> load(File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("missing seed file " + file);
        }
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            JsonObject root = new Gson().fromJson(in, JsonObject.class);
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement item : root.getAsJsonArray("items")) {
                items.add(item.getAsJsonObject());
            }
            return items;
        }
    }

    private List<JsonObject> list(String kind) {
        return data.get(kind);
    }

    // ---- accounts -------------------------------------------------------------------------

    /**
     * Stores (or renews) a pending user with a fresh PIN and "mails" it. The password is required
     * but not kept: signing in goes through the identity provider (see signIn).
     */
    JsonObject register(String verification, JsonObject body) {
        if (!"pin".equals(verification)) {
            throw new Failure(400, "verification must be \"pin\"");
        }
        String name = need(body, "name");
        String email = lower(need(body, "email"));
        need(body, "password");
        JsonObject user = user(email);
        if (user != null && bool(user, "active")) {
            throw new Failure(409, "Email already registered");
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", "u" + (++seq));
            user.addProperty("email", email);
            list("users").add(user);
        }
        user.addProperty("name", name);
        user.addProperty("active", false);
        user.addProperty("pin", String.format("%04d", random.nextInt(10000)));
        mailPin(user);
        return status("OK", "Activation PIN sent to " + email);
    }

    JsonObject resendPin(JsonObject body) {
        JsonObject user = user(lower(need(body, "email")));
        if (user == null || !user.has("pin")) {
            throw new Failure(404, "No pending activation for this email");
        }
        mailPin(user);
        return status("OK", "Activation PIN sent again");
    }

    JsonObject activate(String pin, JsonObject body) {
        JsonObject user = user(lower(need(body, "email")));
        if (user == null || !user.has("pin") || !str(user, "pin").equals(pin)) {
            throw new Failure(404, "Activation PIN not found");
        }
        user.remove("pin");
        user.addProperty("active", true);
        return status("OK", "Account activated");
    }

    /** Finds the user by email or creates it; either way it leaves with an API token. */
    JsonObject signIn(JsonObject body) {
        String email = lower(need(body, "email"));
        String name = str(body, "name");
        JsonObject user = user(email);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", "u" + (++seq));
            user.addProperty("email", email);
            user.addProperty("name", name != null ? name : email);
            list("users").add(user);
        }
        // The identity provider has checked the address, so a pending registration is done too.
        user.remove("pin");
        user.addProperty("active", true);
        if (str(user, "api_token") == null) {
            user.addProperty("api_token", "tok-" + UUID.randomUUID());
        }
        return pick(user, "id", "email", "name", "api_token");
    }

    String lastPin(String email) {
        return lastPins.get(lower(email));
    }

    private void mailPin(JsonObject user) {
        String email = str(user, "email");
        lastPins.put(email, str(user, "pin"));
        System.out.println("[stubserver] mail to " + email + ": your activation PIN is " + str(user, "pin"));
    }

    private JsonObject user(String email) {
        for (JsonObject u : list("users")) {
            if (str(u, "email").equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    /** The user holding the token of a "Bearer TOKEN" header; 401 for anything else. */
    private JsonObject bearer(String authorization) {
        if (authorization != null && authorization.startsWith("Bearer ")) {
            String token = authorization.substring(7).trim();
            for (JsonObject u : list("users")) {
                if (token.length() > 0 && token.equals(str(u, "api_token"))) {
                    return u;
                }
            }
        }
        throw new Failure(401, "Unknown or missing bearer token");
    }

    // ---- lists with paging ----------------------------------------------------------------

    /** A page of athletes, ads or tags (seed order). */
    JsonArray paged(String kind, int perPage, int page) {
        return array(page(list(kind), perPage, page));
    }

    /** Videos newest first, of one tag when a tag is given. */
    JsonArray vods(String tag, int perPage, int page) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list("vods")) {
            if (tag == null || tag.equalsIgnoreCase(str(v, "tag"))) {
                out.add(v);
            }
        }
        sortBy(out, "created", true);
        return array(page(out, perPage, page));
    }

    /** Status and category filter ("all" or null lets all through), sort "field:ASC|DESC". */
    JsonArray articles(String status, String category, String sort, int limit, int page) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("articles")) {
            if (matches(status, str(a, "status")) && matches(category, str(a, "category"))) {
                out.add(a);
            }
        }
        if (sort != null && sort.length() > 0) {
            String[] parts = sort.split(":");
            sortBy(out, parts[0], parts.length > 1 && parts[1].equalsIgnoreCase("DESC"));
        }
        return array(page(out, limit, page));
    }

    /** With active true only the votings still open (valid to in the future), any status. */
    JsonArray votings(boolean active, int perPage, int page) {
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list("votings")) {
            if (!active || v.get("valid_to").getAsLong() > now) {
                out.add(v);
            }
        }
        return array(page(out, perPage, page));
    }

    /** Page is 1-based; a page size or page of 0 (or less) means the whole list. */
    private static List<JsonObject> page(List<JsonObject> items, int perPage, int page) {
        if (perPage <= 0 || page <= 0) {
            return items;
        }
        int from = (page - 1) * perPage;
        if (from >= items.size()) {
            return Collections.emptyList();
        }
        return items.subList(from, Math.min(items.size(), from + perPage));
    }

    // ---- votings --------------------------------------------------------------------------

    /** One result per question, in question order; per option its text and vote count. */
    JsonObject votingResults(String votingId) {
        JsonObject voting = find("votings", votingId, "No voting ");
        Map<String, Integer> counts = new HashMap<>();
        for (JsonArray answers : ballots.get(votingId).values()) {
            for (JsonElement a : answers) {
                String key = str(a.getAsJsonObject(), "question_id") + "/" + str(a.getAsJsonObject(), "option_id");
                Integer n = counts.get(key);
                counts.put(key, n == null ? 1 : n + 1);
            }
        }
        JsonArray results = new JsonArray();
        for (JsonElement q : voting.getAsJsonArray("questions")) {
            String questionId = str(q.getAsJsonObject(), "id");
            JsonArray answers = new JsonArray();
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
                Integer n = counts.get(questionId + "/" + str(o.getAsJsonObject(), "id"));
                JsonObject answer = new JsonObject();
                answer.addProperty("option", str(o.getAsJsonObject(), "text"));
                answer.addProperty("value", String.valueOf(n == null ? 0 : n));
                answers.add(answer);
            }
            JsonObject result = new JsonObject();
            result.addProperty("question_id", questionId);
            result.add("answers", answers);
            results.add(result);
        }
        JsonObject out = new JsonObject();
        out.addProperty("voting_id", votingId);
        out.add("results", results);
        return out;
    }

    /** Stores a voter's answers, replacing the voter's earlier ones for this voting. */
    JsonObject submitVoting(String votingId, JsonObject body) {
        JsonObject voting = find("votings", votingId, "No voting ");
        if (!"ACTIVE".equals(str(voting, "status")) || voting.get("valid_to").getAsLong() <= System.currentTimeMillis()) {
            throw new Failure(403, "Voting is not open");
        }
        String email = lower(need(body, "email"));
        JsonElement given = body.get("answers");
        if (given == null || !given.isJsonArray() || given.getAsJsonArray().size() == 0) {
            throw new Failure(400, "answers required");
        }
        JsonArray answers = new JsonArray();
        for (JsonElement a : given.getAsJsonArray()) {
            String questionId = need(a.getAsJsonObject(), "question_id");
            String optionId = need(a.getAsJsonObject(), "option_id");
            if (!hasOption(voting, questionId, optionId)) {
                throw new Failure(400, "No option " + optionId + " in question " + questionId);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("question_id", questionId);
            answer.addProperty("option_id", optionId);
            answers.add(answer);
        }
        ballots.get(votingId).put(email, answers);
        return status("OK", "Answers saved");
    }

    private static boolean hasOption(JsonObject voting, String questionId, String optionId) {
        for (JsonElement q : voting.getAsJsonArray("questions")) {
            if (str(q.getAsJsonObject(), "id").equals(questionId)) {
                for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
                    if (str(o.getAsJsonObject(), "id").equals(optionId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---- schedule and tickets -------------------------------------------------------------

    /** Events in time order, of one sport (tag name) when a sport is given. */
    JsonArray events(String sport) {
        JsonArray out = new JsonArray();
        for (JsonObject e : eventsByTime()) {
            JsonObject event = event(e);
            if (sport == null || hasTag(event, sport)) {
                out.add(event);
            }
        }
        return out;
    }

    /** One timeline per local day that has events, days and events in time order. */
    JsonArray timelines() {
        Map<LocalDate, JsonArray> days = new TreeMap<>();
        for (JsonObject e : eventsByTime()) {
            LocalDate day = Instant.ofEpochMilli(e.get("start_time").getAsLong()).atZone(ZONE).toLocalDate();
            if (!days.containsKey(day)) {
                days.put(day, new JsonArray());
            }
            days.get(day).add(event(e));
        }
        JsonArray out = new JsonArray();
        DateTimeFormatter title = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH);
        for (Map.Entry<LocalDate, JsonArray> day : days.entrySet()) {
            JsonObject timeline = new JsonObject();
            timeline.addProperty("title", day.getKey().format(title));
            timeline.addProperty("date", day.getKey().atStartOfDay(ZONE).toInstant().toEpochMilli());
            timeline.add("events", day.getValue());
            out.add(timeline);
        }
        return out;
    }

    /**
     * Prices the order from the event's own pricing, asks the carrier billing, and when paid
     * issues one COMPLETE ticket per seat; 402 when unpaid.
     */
    JsonObject buyTickets(JsonObject body, CarrierBilling billing) {
        String email = lower(need(body, "email"));
        JsonObject event = event(find("events", need(body, "event_id"), "No event "));
        JsonElement lines = body.get("tickets");
        if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) {
            throw new Failure(400, "tickets required");
        }
        int amount = 0;
        List<String> seats = new ArrayList<>();
        for (JsonElement l : lines.getAsJsonArray()) {
            JsonObject line = l.getAsJsonObject();
            JsonObject pricing = pricing(event, need(line, "id"));
            int qty = line.has("qty") ? line.get("qty").getAsInt() : 0;
            if (qty < 1) {
                throw new Failure(400, "qty must be at least 1");
            }
            amount += qty * pricing.get("price").getAsInt();
            for (int i = 0; i < qty; i++) {
                seats.add(str(pricing, "name"));
            }
        }
        if (!billing.charge(email, str(event, "id"), amount)) {
            throw new Failure(402, "Payment required: carrier billing did not confirm Rp " + amount);
        }
        JsonArray numbers = new JsonArray();
        for (String ticketClass : seats) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("ticket_no", String.format("GC%06d", ++seq));
            ticket.addProperty("ticket_type", ticketClass);
            ticket.addProperty("status", "COMPLETE");
            ticket.addProperty("email", email);
            ticket.addProperty("event_id", str(event, "id"));
            list("tickets").add(ticket);
            numbers.add(new JsonPrimitive(str(ticket, "ticket_no")));
        }
        JsonObject out = status("OK", seats.size() + " ticket(s) issued, Rp " + amount);
        out.add("tickets", numbers);
        return out;
    }

    JsonArray tickets(String email) {
        JsonArray out = new JsonArray();
        for (JsonObject t : list("tickets")) {
            if (str(t, "email").equalsIgnoreCase(email)) {
                JsonObject ticket = pick(t, "ticket_no", "ticket_type", "status");
                ticket.add("event", event(find("events", str(t, "event_id"), "No event ")));
                out.add(ticket);
            }
        }
        return out;
    }

    private List<JsonObject> eventsByTime() {
        List<JsonObject> events = new ArrayList<>(list("events"));
        sortBy(events, "start_time", false);
        return events;
    }

    /** The event as the app reads it: arenas and tags resolved from their ids. */
    private JsonObject event(JsonObject seed) {
        JsonObject out = pick(seed, "id", "name", "description", "start_time");
        JsonArray arenas = new JsonArray();
        for (JsonElement id : seed.getAsJsonArray("arena_ids")) {
            arenas.add(find("arenas", id.getAsString(), "No arena ").deepCopy());
        }
        JsonArray tags = new JsonArray();
        for (JsonElement id : seed.getAsJsonArray("tag_ids")) {
            tags.add(find("tags", id.getAsString(), "No tag ").deepCopy());
        }
        out.add("arenas", arenas);
        out.add("tags", tags);
        out.add("pricing", seed.has("pricing") ? seed.get("pricing").deepCopy() : new JsonArray());
        return out;
    }

    private static boolean hasTag(JsonObject event, String name) {
        for (JsonElement t : event.getAsJsonArray("tags")) {
            if (name.equalsIgnoreCase(str(t.getAsJsonObject(), "name"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject pricing(JsonObject event, String id) {
        for (JsonElement p : event.getAsJsonArray("pricing")) {
            if (id.equals(str(p.getAsJsonObject(), "id"))) {
                return p.getAsJsonObject();
            }
        }
        throw new Failure(400, "No pricing " + id + " for event " + str(event, "id"));
    }

    // ---- places ---------------------------------------------------------------------------

    /**
     * Items of a located kind within radius metres of the point, nearest first, each with its
     * "distance" in metres; of the given point_interest_type_name when type is not null.
     */
    JsonArray near(String kind, double lat, double lng, double radius, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : list(kind)) {
            double d = distance(lat, lng, item.get("latitude").getAsDouble(), item.get("longitude").getAsDouble());
            if (d <= radius && (type == null || type.equalsIgnoreCase(str(item, "point_interest_type_name")))) {
                JsonObject copy = "reports".equals(kind)
                        ? pick(item, "id", "title", "additional_info", "latitude", "longitude", "priority")
                        : item.deepCopy();
                copy.addProperty("distance", Math.round(d));
                found.add(copy);
            }
        }
        sortBy(found, "distance", false);
        return array(found);
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Stores a report of the token's user; the priority given is kept (LOW when none). */
    JsonObject submitReport(String authorization, JsonObject body) {
        JsonObject user = bearer(authorization);
        String priority = str(body, "priority") == null ? "LOW" : str(body, "priority");
        if (!Arrays.asList("LOW", "MEDIUM", "HIGH").contains(priority)) {
            throw new Failure(400, "priority must be LOW, MEDIUM or HIGH");
        }
        if (!body.has("latitude") || !body.has("longitude")) {
            throw new Failure(400, "latitude and longitude required");
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", "R" + (++seq));
        report.addProperty("title", need(body, "title"));
        report.addProperty("additional_info", str(body, "additional_info"));
        report.addProperty("latitude", body.get("latitude").getAsDouble());
        report.addProperty("longitude", body.get("longitude").getAsDouble());
        report.addProperty("priority", priority);
        report.addProperty("user_id", str(user, "id"));
        list("reports").add(report);
        JsonObject out = status("OK", "Report received");
        out.addProperty("id", str(report, "id"));
        return out;
    }

    /** The token user's reports, newest first; 403 when the id is another user's. */
    JsonArray myReports(String authorization, String userId) {
        JsonObject user = bearer(authorization);
        if (!str(user, "id").equals(userId)) {
            throw new Failure(403, "Token does not belong to user " + userId);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list("reports")) {
            if (userId.equals(str(r, "user_id"))) {
                out.add(0, pick(r, "id", "title", "additional_info", "latitude", "longitude", "priority"));
            }
        }
        return array(out);
    }

    // ---- content --------------------------------------------------------------------------

    JsonArray arenas() {
        return array(list("arenas"));
    }

    /** All items, or at most limit; order "rand" shuffles. News come newest first. */
    JsonArray content(String kind, int limit, String order) {
        List<JsonObject> out = new ArrayList<>(list(kind));
        if ("news".equals(kind)) {
            sortBy(out, "date", true);
        }
        if ("rand".equalsIgnoreCase(order)) {
            Collections.shuffle(out, random);
        }
        if (limit > 0 && limit < out.size()) {
            out = out.subList(0, limit);
        }
        return array(out);
    }

    /** Rows by gold, then silver, then bronze, each with its total. */
    JsonArray medals() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : list("medals")) {
            JsonObject row = m.deepCopy();
            row.addProperty("total", m.get("gold").getAsInt() + m.get("silver").getAsInt() + m.get("bronze").getAsInt());
            rows.add(row);
        }
        Collections.sort(rows, (a, b) -> {
            for (String medal : new String[]{"gold", "silver", "bronze"}) {
                int c = Integer.compare(b.get(medal).getAsInt(), a.get(medal).getAsInt());
                if (c != 0) {
                    return c;
                }
            }
            return str(a, "name").compareTo(str(b, "name"));
        });
        return array(rows);
    }

    JsonObject page(String slug) {
        for (JsonObject p : list("pages")) {
            if (str(p, "slug").equals(slug)) {
                JsonObject out = new JsonObject();
                out.add("page", p.deepCopy());
                return out;
            }
        }
        throw new Failure(404, "No page " + slug);
    }

    // ---- JSON helpers ---------------------------------------------------------------------

    private JsonObject find(String kind, String id, String message) {
        for (JsonObject item : list(kind)) {
            if (id.equals(str(item, "id"))) {
                return item;
            }
        }
        throw new Failure(404, message + id);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    /** A non-empty string field of a request body; 400 otherwise. */
    static String need(JsonObject o, String field) {
        String value = str(o, field);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure(400, field + " required");
        }
        return value.trim();
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean matches(String wanted, String actual) {
        return wanted == null || wanted.equalsIgnoreCase("all") || wanted.equalsIgnoreCase(actual);
    }

    private static JsonObject pick(JsonObject src, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (src.has(f)) {
                out.add(f, src.get(f).deepCopy());
            }
        }
        return out;
    }

    private static JsonObject status(String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            out.add(item.deepCopy());
        }
        return out;
    }

    /** Stable sort on a field: numbers by value, anything else as text; missing values first. */
    private static void sortBy(List<JsonObject> items, String field, boolean descending) {
        Collections.sort(items, (a, b) -> {
            JsonElement x = a.get(field);
            JsonElement y = b.get(field);
            int c;
            if (x == null || y == null || x.isJsonNull() || y.isJsonNull()) {
                c = Boolean.compare(x != null && !x.isJsonNull(), y != null && !y.isJsonNull());
            } else if (x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber()) {
                c = Double.compare(x.getAsDouble(), y.getAsDouble());
            } else {
                c = x.getAsString().compareTo(y.getAsString());
            }
            return descending ? -c : c;
        });
    }

    /** Replaces an ISO date-time ("2018-08-19T09:00:00+07:00") or date text by epoch millis. */
    private static void toMillis(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) {
            return;
        }
        String text = e.getAsString();
        long millis = text.contains("T")
                ? OffsetDateTime.parse(text).toInstant().toEpochMilli()
                : LocalDate.parse(text).atStartOfDay(ZONE).toInstant().toEpochMilli();
        o.addProperty(field, millis);
    }
}
