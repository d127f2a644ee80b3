// Stand-in for the analysis server that app.api.ApiClient talks to, which can't be had. It is no
// scoring engine: it answers the app's three calls from the request alone, with a plain hand
// check (four sets and a pair, melds counted, or seven pairs), waiting tiles with the copies left,
// and a short table of what the request shows. Listens on 127.0.0.1 only.
// Alone: java server.AnalysisServer <port>; from a test: AnalysisServer.start(port).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class AnalysisServer {

    /** Tile codes in tile-id order: id = position + 1 (1p..9p, 1m..9m, 1s..9s, E S W N C F P). */
    static final List<String> CODES = new ArrayList<>();
    static final List<String> WINDS = Arrays.asList("EAST", "SOUTH", "WEST", "NORTH");

    static {
        for (String suit : new String[]{"p", "m", "s"}) {
            for (int i = 1; i <= 9; i++) CODES.add(i + suit);
        }
        CODES.addAll(Arrays.asList("E", "S", "W", "N", "C", "F", "P"));
    }

    /** Every request received, its form fields plus "path", for tests to look at. */
    public static final List<Map<String, String>> REQUESTS = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("analysis stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns it running. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        route(server, "GET", "/config", form -> "{\"resultCode\":\"success\",\"servingUrl\":\"" + base + "\","
                + "\"communityUrl\":\"https://m.app.example/\",\"privacyUrl\":\"https://app.example/privacy_policy.html\","
                + "\"termsOfServiceUrl\":\"https://app.example/terms_of_service.html\","
                + "\"latestVersionAndroid\":\"1.0.1\",\"adsFrequency\":2}");
        route(server, "POST", "/track", form -> "{\"resultCode\":\"success\"}");
        route(server, "POST", "/analyze", AnalysisServer::analyze);
        server.start();
        return server;
    }

    static void route(HttpServer server, String method, String path, Function<Map<String, String>, String> answer) {
        server.createContext(path, exchange -> {
            byte[] out = new byte[0];
            int status = 404;
            if (exchange.getRequestURI().getPath().equals(path)) {
                status = 405;
                if (exchange.getRequestMethod().equals(method)) {
                    Map<String, String> form = form(exchange);
                    REQUESTS.add(form);
                    out = answer.apply(form).getBytes(StandardCharsets.UTF_8);
                    status = 200;
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                }
            }
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        form.put("path", exchange.getRequestURI().getPath());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A meld as Meld.toString writes it: first tile (0-based), chow or not, kong or not, open or not. */
    record Meld(int tile, boolean chow, boolean kong, boolean open) {}

    /** A set found in the loose tiles: first tile (0-based), chow or pung. */
    record Set(int tile, boolean chow) {}

    /** Tile codes one after another ("1p2pE") to 0-based tile numbers. */
    static List<Integer> tiles(String text) {
        List<Integer> tiles = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            int len = Character.isDigit(text.charAt(i)) ? 2 : 1;
            int tile = CODES.indexOf(text.substring(i, Math.min(i + len, text.length())));
            if (tile >= 0) tiles.add(tile);
            i += len;
        }
        return tiles;
    }

    static String analyze(Map<String, String> form) {
        String hand = form.getOrDefault("handTiles", "");
        int[] loose = new int[34], inMelds = new int[34], seen = new int[34];
        List<Meld> melds = new ArrayList<>();
        for (int i = 0; i < hand.length(); ) {
            int end = hand.charAt(i) == '[' ? hand.indexOf(']', i) : -1;
            if (end >= 0) {
                // "[1p2p3p]" chow, "[EEE]" pung, "[EEEE]" concealed kong, "[EEEE,1]" melded kong
                String part = hand.substring(i + 1, end);
                List<Integer> ts = tiles(part.split(",")[0]);
                for (int t : ts) inMelds[t]++;
                melds.add(new Meld(ts.get(0), !ts.get(0).equals(ts.get(1)), ts.size() == 4,
                        ts.size() < 4 || part.contains(",")));
                i = end + 1;
            } else {
                int next = hand.indexOf('[', i);
                next = next < 0 ? hand.length() : next;
                for (int t : tiles(hand.substring(i, next))) loose[t]++;
                i = next;
            }
        }
        for (int t : tiles(form.getOrDefault("shownTiles", ""))) seen[t]++;
        for (int t = 0; t < 34; t++) seen[t] += loose[t] + inMelds[t];
        int size = Arrays.stream(loose).sum() + 3 * melds.size();
        StringBuilder json = new StringBuilder("{\"resultCode\":\"success\"");
        if (size == 14 && (sevenPairs(loose, melds) || standard(loose) != null)) {
            score(form, loose, inMelds, melds, json);
            return json.append('}').toString();
        }
        // each suggestion: {discard tile, then tile and copies left per wait}
        List<List<int[]>> suggestions = new ArrayList<>();
        if (size == 13) {
            suggestions.add(waits(-1, loose, inMelds, seen, melds));
        } else if (size == 14) {
            for (int d = 0; d < 34; d++) {
                if (loose[d] == 0) continue;
                loose[d]--;
                suggestions.add(waits(d, loose, inMelds, seen, melds));
                loose[d]++;
            }
        }
        suggestions.removeIf(s -> s.size() == 1);
        // most copies left first
        suggestions.sort(Comparator.comparingInt(s -> -s.stream().skip(1).mapToInt(w -> w[1]).sum()));
        if (!suggestions.isEmpty()) {
            List<int[]> best = suggestions.get(0);
            json.append(",\"discardCandidate\":").append(best.get(0)[0] + 1)
                    .append(",\"waitingInfo\":").append(waitsJson(best));
            if (size == 14) {
                json.append(",\"suggestions\":[");
                for (List<int[]> s : suggestions) {
                    json.append(s == suggestions.get(0) ? "" : ",").append("{\"discardTile\":").append(s.get(0)[0] + 1)
                            .append(",\"waitingInfos\":").append(waitsJson(s)).append('}');
                }
                json.append(']');
            }
        }
        return json.append('}').toString();
    }

    /** {discard}, then {tile, copies left} for each tile that completes the hand. */
    static List<int[]> waits(int discard, int[] loose, int[] inMelds, int[] seen, List<Meld> melds) {
        List<int[]> waits = new ArrayList<>();
        waits.add(new int[]{discard});
        for (int t = 0; t < 34; t++) {
            if (loose[t] + inMelds[t] >= 4) continue;
            loose[t]++;
            if (sevenPairs(loose, melds) || standard(loose) != null) waits.add(new int[]{t, Math.max(0, 4 - seen[t])});
            loose[t]--;
        }
        return waits;
    }

    static String waitsJson(List<int[]> waits) {
        StringBuilder json = new StringBuilder("[");
        for (int[] w : waits.subList(1, waits.size())) {
            json.append(json.length() > 1 ? "," : "").append("{\"tile\":").append(w[0] + 1)
                    .append(",\"remainingCount\":").append(w[1]).append('}');
        }
        return json.append(']').toString();
    }

    static boolean sevenPairs(int[] loose, List<Meld> melds) {
        return melds.isEmpty() && Arrays.stream(loose).filter(n -> n == 2).count() == 7;
    }

    /** The loose tiles as one pair (first element, a pung of it) and sets, or null. */
    static List<Set> standard(int[] loose) {
        for (int p = 0; p < 34; p++) {
            if (loose[p] < 2) continue;
            loose[p] -= 2;
            List<Set> sets = new ArrayList<>(List.of(new Set(p, false)));
            boolean ok = sets(loose, 0, sets);
            loose[p] += 2;
            if (ok) return sets;
        }
        return null;
    }

    /** Splits the counts from tile i on into pungs and chows (pungs tried first). */
    static boolean sets(int[] c, int i, List<Set> out) {
        while (i < 34 && c[i] == 0) i++;
        if (i == 34) return true;
        if (c[i] >= 3) {
            c[i] -= 3;
            out.add(new Set(i, false));
            boolean ok = sets(c, i, out);
            c[i] += 3;
            if (ok) return true;
            out.remove(out.size() - 1);
        }
        if (i < 27 && i % 9 < 7 && c[i + 1] > 0 && c[i + 2] > 0) {
            c[i]--; c[i + 1]--; c[i + 2]--;
            out.add(new Set(i, true));
            boolean ok = sets(c, i, out);
            c[i]++; c[i + 1]++; c[i + 2]++;
            if (ok) return true;
            out.remove(out.size() - 1);
        }
        return false;
    }

    /** One row of a fan or fu table: name, times, value each time. */
    record Row(String id, int num, int value) {}

    static void row(List<Row> table, String id, int num, int value) {
        if (num > 0) table.add(new Row(id, num, value));
    }

    static int sum(List<Row> table) {
        return table.stream().mapToInt(r -> r.num() * r.value()).sum();
    }

    static String table(List<Row> table, String kind) {
        StringBuilder json = new StringBuilder("[");
        for (Row r : table) {
            json.append(json.length() > 1 ? "," : "").append("{\"").append(kind).append("Id\":\"").append(r.id())
                    .append("\",\"").append(kind).append("Num\":").append(r.num())
                    .append(",\"").append(kind).append("Value\":").append(r.value()).append('}');
        }
        return json.append(']').toString();
    }

    static boolean terminal(int t) {
        return t >= 27 || t % 9 == 0 || t % 9 == 8;
    }

    static int windTile(String wind) {
        int i = WINDS.indexOf(wind);
        return i < 0 ? -1 : 27 + i;
    }

    /** A complete hand: a table of what the request shows; under the riichi rule han, fu and a fu table. */
    static void score(Map<String, String> form, int[] loose, int[] inMelds, List<Meld> melds, StringBuilder json) {
        boolean riichi = "riichi".equals(form.get("rule"));
        boolean selfDrawn = "true".equals(form.get("bySelfDrawn"));
        boolean kong = "true".equals(form.get("byKong")), last = "true".equals(form.get("byLastTileClaim"));
        boolean concealed = melds.stream().noneMatch(Meld::open);
        boolean pairs = sevenPairs(loose, melds);
        List<Set> sets = pairs ? List.of() : standard(loose);
        List<Set> all = new ArrayList<>(sets.subList(pairs ? 0 : 1, sets.size()));
        for (Meld m : melds) all.add(new Set(m.tile(), m.chow()));
        int pair = pairs ? -1 : sets.get(0).tile();
        int wind = windTile(form.get("prevalentWind")), seat = windTile(form.get("seatWind"));
        int dragons = (int) all.stream().filter(s -> s.tile() >= 31).count();
        boolean allPungs = !pairs && all.stream().noneMatch(Set::chow);
        boolean allChows = !pairs && all.stream().allMatch(Set::chow) && pair < 27;
        boolean simples = true;
        for (int t = 0; t < 34; t++) if (loose[t] + inMelds[t] > 0 && terminal(t)) simples = false;
        List<Row> fan = new ArrayList<>(), fu = new ArrayList<>();
        if (riichi) {
            boolean doubleRiichi = "true".equals(form.get("isDoubleRiichi"));
            row(fan, "Double Riichi", doubleRiichi ? 1 : 0, 2);
            row(fan, "Riichi", "true".equals(form.get("isRiichi")) && !doubleRiichi ? 1 : 0, 1);
            row(fan, "Ippatsu", "true".equals(form.get("isIppatsu")) ? 1 : 0, 1);
            row(fan, "Self Drawn", concealed && selfDrawn ? 1 : 0, 1);
            row(fan, "Seven Pairs", pairs ? 1 : 0, 2);
            row(fan, "All Pungs", allPungs ? 1 : 0, 2);
            row(fan, "All Simples", simples ? 1 : 0, 1);
            row(fan, "Dragon Pung", dragons, 1);
        } else {
            row(fan, "Seven Pairs", pairs ? 1 : 0, 24);
            row(fan, "All Pungs", allPungs ? 1 : 0, 6);
            row(fan, "All Chows", allChows ? 1 : 0, 2);
            row(fan, "All Simples", simples ? 1 : 0, 2);
            row(fan, "Dragon Pung", dragons, 2);
            row(fan, "Fully Concealed Hand", concealed && selfDrawn ? 1 : 0, 4);
            row(fan, "Concealed Hand", concealed && !selfDrawn ? 1 : 0, 2);
            row(fan, "Self Drawn", !concealed && selfDrawn ? 1 : 0, 1);
            row(fan, "Last Tile", "true".equals(form.get("byLastTile")) ? 1 : 0, 4);
            row(fan, "Flower Tiles", Integer.parseInt(form.getOrDefault("flowersCount", "0")), 1);
        }
        int value = riichi ? 1 : 2;
        row(fan, "Prevalent Wind", all.stream().anyMatch(s -> !s.chow() && s.tile() == wind) ? 1 : 0, value);
        row(fan, "Seat Wind", all.stream().anyMatch(s -> !s.chow() && s.tile() == seat) ? 1 : 0, value);
        value = riichi ? 1 : 8;
        row(fan, "Out With Replacement Tile", kong && selfDrawn ? 1 : 0, value);
        row(fan, "Robbing The Kong", kong && !selfDrawn ? 1 : 0, value);
        row(fan, "Last Tile Draw", last && selfDrawn ? 1 : 0, value);
        row(fan, "Last Tile Claim", last && !selfDrawn ? 1 : 0, value);
        // a complete hand with nothing else still gets a row
        if (fan.isEmpty()) row(fan, riichi ? "No Yaku" : "Chicken Hand", 1, riichi ? 0 : 8);
        int han = sum(fan);
        if (riichi) {
            if (pairs) {
                row(fu, "Seven Pairs", 1, 25);
            } else {
                row(fu, "Base", 1, 20);
                row(fu, "Concealed Ron", concealed && !selfDrawn ? 1 : 0, 10);
                row(fu, "Self Drawn", selfDrawn ? 1 : 0, 2);
                // pungs and kongs: 2, doubled for terminals or honours, for concealed, twice for a kong
                for (int k = 1; k < sets.size(); k++) {
                    if (!sets.get(k).chow()) row(fu, "Concealed Pung", 1, terminal(sets.get(k).tile()) ? 8 : 4);
                }
                for (Meld m : melds) {
                    if (!m.chow()) row(fu, (m.open() ? "Open " : "Concealed ") + (m.kong() ? "Kong" : "Pung"), 1,
                            2 << ((terminal(m.tile()) ? 1 : 0) + (m.open() ? 0 : 1) + (m.kong() ? 2 : 0)));
                }
                row(fu, "Value Pair", pair >= 31 || pair == wind || pair == seat ? 1 : 0, 2);
            }
            int fuTotal = pairs ? 25 : (sum(fu) + 9) / 10 * 10;
            int base = han >= 13 ? 8000 : han >= 11 ? 6000 : han >= 8 ? 4000 : han >= 6 ? 3000
                    : Math.min(2000, fuTotal << (han + 2));
            // the dealer (seat wind east) is paid half as much again
            json.append(",\"han\":").append(han).append(",\"fu\":").append(fuTotal)
                    .append(",\"points\":").append((base * (seat == 27 ? 6 : 4) + 99) / 100 * 100);
        } else {
            json.append(",\"points\":").append(han);
        }
        json.append(",\"fanTable\":").append(table(fan, "fan")).append(",\"fuTable\":").append(table(fu, "fu"));
    }
}
