// Stand-in for the job portal's API server, which can't be had here: a small working replacement
// on 127.0.0.1 (JDK only). It keeps registered users in memory and searches the jobs of jobs.tsv.
// Run from the repository root: java stubs/server/JobPortalServer.java [port] [jobs file]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JobPortalServer {

    /** The columns of jobs.tsv, in order. */
    static final String[] COLUMNS = {"jobID", "jobTitle", "companyName", "jobCity", "state", "functionalArea", "jobType",
            "salary", "experience", "careerLevel", "gender", "jobShift", "jobMinEdu", "postedDate", "applyBy", "jobMinExp"};
    /** The fields the app reads of a job. */
    static final String[] JOB_FIELDS = {"jobID", "jobTitle", "jobCity", "companyName", "jobMinExp", "jobType", "jobShift", "jobMinEdu", "postedDate", "applyBy"};
    /** The filters of an advanced search that must equal the job's value. */
    static final String[] EXACT_FILTERS = {"city", "salary", "jobType", "experience", "careerLevel", "functionalArea"};

    static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    static final List<Map<String, String>> jobs = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        List<String> lines = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/server/jobs.tsv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t");
            Map<String, String> job = new HashMap<>();
            for (int i = 0; i < COLUMNS.length; i++) {
                job.put(COLUMNS[i], values[i]);
            }
            jobs.add(job);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/register", exchange -> answer(exchange, register(form(exchange))));
        server.createContext("/login", exchange -> answer(exchange, login(form(exchange))));
        server.createContext("/forgot", exchange -> answer(exchange, status(users.containsKey(key(form(exchange).get("email"))))));
        server.createContext("/search", exchange -> answer(exchange, search(form(exchange))));
        server.start();
        System.out.println("Job portal stub server on http://127.0.0.1:" + port + "/");
    }

    static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    static String status(boolean done) {
        return "{\"status\":\"" + (done ? "1" : "0") + "\"}";
    }

    /** Refuses a taken email, else stores the user. */
    static String register(Map<String, String> form) {
        Map<String, String> user = new HashMap<>(form);
        user.put("userId", String.valueOf(users.size() + 1));
        return status(users.putIfAbsent(key(form.get("email")), user) == null);
    }

    static String login(Map<String, String> form) {
        Map<String, String> user = users.get(key(form.get("email")));
        if (user == null || !user.get("password").equals(form.get("password"))) {
            return status(false);
        }
        return "{\"status\":\"1\",\"data\":[{\"userId\":" + json(user.get("userId")) + ",\"name\":" + json(user.get("name"))
                + ",\"email\":" + json(user.get("email")) + ",\"phone\":\"\",\"photo\":null}]}";
    }

    /**
     * Filters the jobs by searchType: keyword (title or company contains it, narrowed by a chosen
     * city), city, company (named by the keyword), functionalArea, or advanced (every filter given). A placeholder such as
     * "Select City" counts as not given. Result code 1 with the jobs found, 101 when none match.
     */
    static String search(Map<String, String> form) {
        String type = String.valueOf(form.get("searchType"));
        StringBuilder found = new StringBuilder();
        for (Map<String, String> job : jobs) {
            if (given(form, "state") && !job.get("state").equalsIgnoreCase(form.get("state"))) continue;
            boolean match;
            switch (type) {
                case "keyword":
                    match = contains(job, form.get("keyword")) && (!given(form, "city") || job.get("jobCity").equals(form.get("city")));
                    break;
                case "city":
                    match = job.get("jobCity").equals(form.get("city"));
                    break;
                case "company":
                    match = job.get("companyName").equals(form.get("keyword"));
                    break;
                case "functionalArea":
                    match = job.get("functionalArea").equals(form.get("functionalArea"));
                    break;
                case "advanced":
                    match = (!given(form, "keyword") || contains(job, form.get("keyword")))
                            && (!given(form, "gender") || job.get("gender").equals("No Preference") || job.get("gender").equals(form.get("gender")));
                    for (String filter : EXACT_FILTERS) {
                        String column = filter.equals("city") ? "jobCity" : filter;
                        match &= !given(form, filter) || job.get(column).equals(form.get(filter));
                    }
                    break;
                default:
                    match = false;
            }
            if (match) {
                found.append(found.length() == 0 ? "" : ",").append(toJson(job));
            }
        }
        return "{\"status\":\"1\",\"resultCode\":" + (found.length() == 0 ? 101 : 1) + ",\"jobs\":[" + found + "]}";
    }

    static boolean given(Map<String, String> form, String name) {
        String value = form.get(name);
        return value != null && !value.isEmpty() && !value.startsWith("Select ");
    }

    static boolean contains(Map<String, String> job, String keyword) {
        String k = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        return job.get("jobTitle").toLowerCase(Locale.ROOT).contains(k) || job.get("companyName").toLowerCase(Locale.ROOT).contains(k);
    }

    static String toJson(Map<String, String> job) {
        StringBuilder out = new StringBuilder("{");
        for (String field : JOB_FIELDS) {
            out.append(out.length() == 1 ? "" : ",").append(json(field)).append(':').append(json(job.get(field)));
        }
        return out.append('}').toString();
    }

    static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
