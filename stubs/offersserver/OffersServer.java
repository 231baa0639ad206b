/*
 * Loads a pipe-separated data file into in-memory lists of cities, markets and offers, then
 * answers HTTP requests on the loopback interface from those lists. start() runs load() before
 * listen(), so no request sees half-filled lists, and after loading the lists are only read.
 * handle() decodes the query (and a POST form body), serves a generated JPEG for any
 * image-directory path, and otherwise lets answer() build a one-line text reply or null, which
 * becomes a 404. Offer dates are kept as day offsets and turned into real dates on each request.
 * View counts are the only state that requests change, guarded by the instance lock.
 */
package offersserver;

/*
 * A small working stand-in for the app's own offers server, which can't be had here.
 * It serves, on http://127.0.0.1:18765, from the data file stubs/offersserver/offers.txt:
 *   GET  /andr/config/config_endeals.php?n=&en=    the 25 comma-separated settings
 *   GET  /andr/cities.php                          "cities#id#code#name...%name#phone#email..."
 *   GET  /andr/companies_en.php?en=                "markets,id,name,id,name..."
 *   GET  /andr/moffers_filter.php?ci=CITY&...      the offers of a city
 *   POST /andr/fav_maroffers.php  ids, en, city     the offers of a city from the listed markets
 *   GET  /andr/comp_offers_en.php?md=MARKET&en=    the offers of a market (all cities)
 *   GET  /andr/offviews.php?d=OFFER                counts one view of the offer, answers the count
 *   GET  /thumbs/, /markets/, /comps/, /offers/, /allthumbs/ ...   a generated JPEG picture
 * Offer lists are "offers" followed by eight '#'-separated fields per offer:
 * id, title, image, pages, start date, end date (yyyy-MM-dd), market id, market name.
 * Text answers are one line of text/plain UTF-8; unknown paths answer 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class OffersServer {

    public static final int PORT = 18765;
    /**
     * Checked in handle before any text endpoint; only /offers/ gives a 300x400 page picture, the
     * others 120x160.
     */
    private static final String[] IMAGE_DIRS = {"/thumbs/", "/markets/", "/comps/", "/offers/", "/allthumbs/"};
    private static OffersServer instance;
    private HttpServer server;

    private String settings = "";
    private final List<String[]> cities = new ArrayList<String[]>();   // id, code, name, phone, email
    private final List<String[]> markets = new ArrayList<String[]>();  // id, name
    /**
     * The start and end columns hold whole day offsets from today, not dates; offerList turns them
     * into yyyy-MM-dd on each request.
     */
    private final List<String[]> offers = new ArrayList<String[]>();   // id, title, image, pages, start, end, city, market
    /**
     * Read and written only through the synchronized views and countView; an id with no entry
     * counts as zero views.
     */
    private final Map<String, Integer> viewCounts = new HashMap<String, Integer>();

    /** Starts the server once per JVM; later calls return the running instance. */
    public static synchronized OffersServer start() {
        // instance is set only after load and listen both return, so if either throws, the next
        // call tries again from scratch.
        if (instance == null) {
            OffersServer s = new OffersServer();
            s.load();
            s.listen();
            instance = s;
        }
        return instance;
    }

    /** Stops the running server, for a run of the app without it. */
    public static synchronized void stop() {
        // stop(0) closes at once without waiting for running exchanges; a later start builds a new
        // instance and rereads the data file.
        if (instance != null)
            instance.server.stop(0);
        instance = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("offers server on http://127.0.0.1:" + PORT);
        // Joining its own thread blocks for good, which keeps the JVM alive, since every server
        // thread is a daemon.
        Thread.currentThread().join();
    }

    public synchronized int views(String offerId) {
        Integer n = viewCounts.get(offerId);
        return n == null ? 0 : n;
    }

    private void load() {
        for (String line : readData()) {
            // Blank lines and lines starting with # are skipped.
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            // The -1 limit keeps trailing empty fields, so "offer|7|Sale||3|0|6|1|2" gives rest =
            // [7, Sale, "", 3, 0, 6, 1, 2], with an empty image.
            String[] f = line.split("\\|", -1);
            String[] rest = Arrays.copyOfRange(f, 1, f.length);
            // The settings value is the raw text after the first '|', so any pipes inside it are
            // kept; unknown line kinds are ignored.
            if (f[0].equals("settings"))
                settings = line.substring(line.indexOf('|') + 1);
            else if (f[0].equals("city"))
                cities.add(rest);
            else if (f[0].equals("market"))
                markets.add(rest);
            else if (f[0].equals("offer"))
                offers.add(rest);
        }
    }

    /**
     * Tries the path relative to the working directory first, then the classpath resource; if
     * neither exists, the IllegalStateException propagates out of start().
     */
    private static List<String> readData() {
        try {
            Path file = Paths.get("stubs", "offersserver", "offers.txt");
            if (Files.exists(file))
                return Files.readAllLines(file, StandardCharsets.UTF_8);
            InputStream in = OffersServer.class.getResourceAsStream("/offersserver/offers.txt");
            if (in == null)
                throw new IllegalStateException("offers.txt not found (stubs/offersserver/ or classpath)");
            try (BufferedReader rd = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                return rd.lines().collect(Collectors.toList());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void listen() {
        try {
            // A backlog of 0 lets HttpServer use its system default; if the port is taken, this
            // throws and becomes an UncheckedIOException.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", this::handle);
            // Four pooled daemon threads serve exchanges, so up to four requests run at once.
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "offers-server");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes the daemon flag of the thread that starts it
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            // server.start() returns after starting the dispatcher, so this join waits only for
            // that, not for the server to stop.
            starter.join();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            // Form fields from a POST body are merged over the query ones, so the body wins when
            // both carry the same key.
            if (ex.getRequestMethod().equalsIgnoreCase("POST"))
                q.putAll(params(readBody(ex.getRequestBody())));
            for (String dir : IMAGE_DIRS) {
                // A name is required after the prefix, so a bare "/thumbs/" falls through to
                // answer() and gets a 404.
                if (path.startsWith(dir) && path.length() > dir.length()) {
                    String name = path.substring(dir.length());
                    boolean page = dir.equals("/offers/");
                    // The colour comes from the full path's hash, so the same path always gives
                    // the same picture; for example, /offers/12.jpg gives a 300x400 picture.
                    send(ex, 200, "image/jpeg", picture(name, path.hashCode(), page ? 300 : 120, page ? 400 : 160));
                    return;
                }
            }
            String answer = answer(path, q);
            if (answer == null)
                send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            else
                send(ex, 200, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } finally {
            // Closing in finally ends the exchange even when answer() or the image encoding
            // throws.
            ex.close();
        }
    }

    private String answer(String path, final Map<String, String> q) {
        switch (path) {
            case "/andr/config/config_endeals.php":
                // The settings stay an empty string if the data file had no settings line.
                return settings;
            case "/andr/cities.php": {
                StringBuilder list = new StringBuilder("cities");
                StringBuilder contacts = new StringBuilder();
                for (String[] c : cities) {
                    // With cities (1,X,A,p1,e1) and (2,Y,B,p2,e2), the answer is
                    // "cities#1#X#A#2#Y#B%A#p1#e1#B#p2#e2"; with no cities it is "cities%".
                    list.append('#').append(c[0]).append('#').append(c[1]).append('#').append(c[2]);
                    contacts.append(contacts.length() == 0 ? "" : "#").append(c[2]).append('#').append(c[3]).append('#').append(c[4]);
                }
                return list + "%" + contacts;
            }
            case "/andr/companies_en.php": {
                StringBuilder sb = new StringBuilder("markets");
                // For example, two markets give "markets,1,Foo,2,Bar".
                for (String[] m : markets)
                    sb.append(',').append(m[0]).append(',').append(m[1]);
                return sb.toString();
            }
            case "/andr/moffers_filter.php":
                // City ids are compared exactly; without a ci parameter, equals(null) is false and
                // the answer is just "offers".
                return offerList(o -> o[6].equals(q.get("ci")));
            case "/andr/fav_maroffers.php": {
                final Set<String> ids = new HashSet<String>();
                // ids="3, 5" gives {"3","5"} after trimming; a missing ids field gives {""}, which
                // matches only offers with an empty market id.
                for (String id : q.getOrDefault("ids", "").split(","))
                    ids.add(id.trim());
                return offerList(o -> o[6].equals(q.get("city")) && ids.contains(o[7]));
            }
            case "/andr/comp_offers_en.php":
                return offerList(o -> o[7].equals(q.get("md")));
            case "/andr/offviews.php":
                // An unknown or missing offer id gives null, so the request is answered with a
                // 404.
                return countView(q.get("d"));
            default:
                return null;
        }
    }

    private String offerList(Predicate<String[]> filter) {
        StringBuilder sb = new StringBuilder("offers");
        // Taken once per request from the system clock and default zone, so offsets -2 and 5 mean
        // a start two days ago and an end five days ahead.
        LocalDate today = LocalDate.now();
        for (String[] o : offers) {
            if (!filter.test(o))
                continue;
            String start = today.plusDays(Integer.parseInt(o[4].trim())).toString();
            String end = today.plusDays(Integer.parseInt(o[5].trim())).toString();
            // The city column is dropped, and the eighth field is the market name, looked up by
            // market id.
            for (String field : new String[]{o[0], o[1], o[2], o[3], start, end, o[7], marketName(o[7])})
                sb.append('#').append(field);
        }
        return sb.toString();
    }

    private String marketName(String id) {
        for (String[] m : markets)
            if (m[0].equals(id))
                return m[1];
        // A market id not in the list still gets a name, e.g. "Market 9".
        return "Market " + id;
    }

    /**
     * Synchronized so that parallel requests on the four pool threads don't lose increments; the
     * call to views re-enters the same lock. The first view of an offer answers "1".
     */
    private synchronized String countView(String offerId) {
        for (String[] o : offers) {
            if (o[0].equals(offerId)) {
                int n = views(offerId) + 1;
                viewCounts.put(offerId, n);
                return String.valueOf(n);
            }
        }
        return null;
    }

    /** A solid colour picture derived from the path, with the file name drawn on it. */
    private static byte[] picture(String name, int hash, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The hue comes from the low 16 bits of the hash, scaled into 0..1; saturation and
        // brightness are fixed.
        Color bg = Color.getHSBColor((hash & 0xffff) / 65536f, 0.5f, 0.85f);
        g.setColor(bg);
        g.fillRect(0, 0, width, height);
        try {
            // The text colour is the RGB complement of the background, so it stays readable on any
            // hue.
            g.setColor(new Color(~bg.getRGB() & 0xffffff));
            // The font size is width/8, so 15 for 120 wide and 37 for 300; the text starts at
            // width/12 with its baseline at mid height.
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, width / 8));
            g.drawString(name, width / 12, height / 2);
        } catch (Throwable noFonts) {
            // without fonts the plain colour picture still serves
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /**
     * A pair without '=' maps to an empty value, a repeated key keeps its last value, and
     * URLDecoder turns '+' into a space.
     */
    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.isEmpty())
            return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4 KB chunks until read returns -1 at the end of the body.
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpServer treats a length of 0, such as empty settings, as chunked encoding, which
        // still ends properly once the body stream is closed.
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
