// Stands in for the app's vendor backend and SMS panel, which cannot be reached here: a small local
// HTTP server (JDK com.sun.net.httpserver only, no android.*, no libraries) that keeps per-user
// state in memory, initialised from a data file (see data.properties for its format), and sends
// no SMS: "sent" messages are only recorded. Requests are POSTs with form-urlencoded UTF-8 bodies;
// replies are JSON. The paths are the app's own (/service-ghasedak-v2.php, /service-v2.php,
// /service-app-v2.php with ?action=NAME, dispatched by action name whatever the path; and /SendSms/,
// /SendSmsBatch/, /GetCredit/, /GetLines/); ad images are generated PNGs served by file name.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    /** The CRM fields insertCustomer sends (modules/ModuleUpdate reads them back from readCustomer). */
    private static final String[] CUSTOMER_FIELDS = {
            "user", "marketer", "sms", "number", "name", "customer_code", "cats", "mobile", "mobile_work",
            "tel", "tel_work", "tel_home", "fax", "email", "instagram", "telegram", "whatsapp", "twitter",
            "linkedin", "facebook", "birthday", "sex", "state", "city", "address", "education", "jobType",
            "jobCat", "jobName", "companyType", "companyName", "daamType", "daamdariType", "nahadehType",
            "carType", "contact1", "contact2", "lookup", "description", "date", "date_ms", "status"};

    /** The note fields insertNote sends (ModuleUpdate reads them back from readNote). */
    private static final String[] NOTE_FIELDS = {
            "user", "marketer", "customer", "title", "note", "done", "dateSubmit", "dateSubmitMS",
            "dateReminder", "dateReminderMS", "hasReminder", "status"};

    /** The customer fields readMobileCountV2 filters on, with the same names as its parameters. */
    private static final String[] COUNT_FILTERS = {"state", "city", "nahadehType", "jobCat", "carType"};

    /** One SMS as the panel recorded it (one per recipient). */
    public static final class SentSms {
        public final String user;
        public final String fromNumber;
        public final String toNumber;
        public final String message;
        public final int parts;

        SentSms(String user, String fromNumber, String toNumber, String message, int parts) {
            this.user = user;
            this.fromNumber = fromNumber;
            this.toNumber = toNumber;
            this.message = message;
            this.parts = parts;
        }

        @Override
        public String toString() {
            return user + ": " + fromNumber + " -> " + toNumber + " (" + parts + " part(s)) " + message;
        }
    }

    private static final class Account {
        String adminMd5;
        String panelPassword = "";
        boolean panelActive;
        List<String> lines = new ArrayList<>();
        long credit;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> customers = new HashMap<>();
    private final Map<String, List<Map<String, String>>> notes = new HashMap<>();
    private final Map<String, String> appData = new TreeMap<>();
    private final Map<String, Map<String, String>> ads = new TreeMap<>();
    private final Map<String, Integer> adClicks = new HashMap<>();
    private final List<SentSms> sent = new ArrayList<>();
    private final List<Map<String, String>> contacts = new ArrayList<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private long partPrice;
    private final List<String> sharedLines = new ArrayList<>();
    private HttpServer server;

    public static BackendServer start(int port, Path dataFile) throws IOException {
        BackendServer backend = new BackendServer();
        backend.load(dataFile);
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.serve(exchange);
            }
        });
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("BackendServer listening on http://127.0.0.1:" + backend.port());
    }

    //============================================================================================//
    //                                     STATE FOR TESTS                                        //
    //============================================================================================//

    public synchronized List<Map<String, String>> customers(String user) {
        return copyRows(customers.get(user));
    }

    public synchronized List<Map<String, String>> notes(String user) {
        return copyRows(notes.get(user));
    }

    public synchronized List<SentSms> sentMessages() {
        return Collections.unmodifiableList(new ArrayList<>(sent));
    }

    public synchronized List<Map<String, String>> contactMessages() {
        return copyRows(contacts);
    }

    public synchronized int adClicks(String id) {
        Integer clicks = adClicks.get(id);
        return clicks == null ? 0 : clicks;
    }

    /** The parameters of the last request of this action (e.g. "SendSms", "insertCustomer"), or null. */
    public synchronized Map<String, String> lastRequest(String action) {
        Map<String, String> params = lastRequests.get(action);
        return params == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(params));
    }

    public synchronized long credit(String user) {
        Account account = accounts.get(user);
        return account == null ? 0 : account.credit;
    }

    /** The stored admin password (md5 hex, lower case), or null when unset or the user is unknown. */
    public synchronized String adminPassword(String user) {
        Account account = accounts.get(user);
        return account == null ? null : account.adminMd5;
    }

    //============================================================================================//
    //                                        DATA FILE                                           //
    //============================================================================================//

    private void load(Path dataFile) throws IOException {
        Properties props = new Properties();
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            props.load(reader);
        }
        Map<String, Map<String, String>> seeds = new TreeMap<>();
        for (String key : new TreeSet<>(props.stringPropertyNames())) {
            String value = props.getProperty(key).trim();
            String[] k = key.split("\\.");
            if (k[0].equals("app") && k.length == 2) {
                appData.put(k[1], value);
            } else if (key.equals("panel.partPrice")) {
                partPrice = Long.parseLong(value);
            } else if (key.equals("panel.sharedLines")) {
                addLines(value, sharedLines);
            } else if (k[0].equals("account") && k.length == 3) {
                Account account = accounts.get(k[1]);
                if (account == null) {
                    account = new Account();
                    accounts.put(k[1], account);
                }
                if (k[2].equals("adminPassword")) {
                    account.adminMd5 = value.isEmpty() ? null : value.toLowerCase();
                } else if (k[2].equals("panelPassword")) {
                    account.panelPassword = value;
                } else if (k[2].equals("panelActive")) {
                    account.panelActive = Boolean.parseBoolean(value);
                } else if (k[2].equals("lines")) {
                    addLines(value, account.lines);
                } else if (k[2].equals("credit")) {
                    account.credit = Long.parseLong(value);
                } else {
                    throw new IllegalArgumentException("Unknown data key: " + key);
                }
            } else if (k[0].equals("ad") && k.length == 3) {
                Map<String, String> ad = ads.get(k[1]);
                if (ad == null) {
                    ad = new LinkedHashMap<>();
                    ads.put(k[1], ad);
                }
                ad.put(k[2], value);
            } else if ((k[0].equals("customer") || k[0].equals("note")) && k.length == 4) {
                String row = k[0] + "." + k[1] + "." + k[2];
                if (!seeds.containsKey(row)) seeds.put(row, new LinkedHashMap<String, String>());
                seeds.get(row).put(k[3], value);
            } else {
                throw new IllegalArgumentException("Unknown data key: " + key);
            }
        }
        for (Map.Entry<String, Map<String, String>> seed : seeds.entrySet()) {
            String[] k = seed.getKey().split("\\.");
            if (!accounts.containsKey(k[1])) throw new IllegalArgumentException("Unknown account in " + seed.getKey());
            boolean isCustomer = k[0].equals("customer");
            Map<String, String> row = new LinkedHashMap<>();
            for (String field : isCustomer ? CUSTOMER_FIELDS : NOTE_FIELDS) {
                String value = seed.getValue().get(field);
                row.put(field, value == null ? "" : value);
            }
            row.put("user", k[1]);
            rows(isCustomer ? customers : notes, k[1]).add(row);
        }
    }

    //============================================================================================//
    //                                          HTTP                                              //
    //============================================================================================//

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] image = image(path);
            if (image != null) {
                send(exchange, 200, "image/png", image);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String action;
            if (path.endsWith(".php")) {
                action = params.remove("action");
            } else {
                action = path.replace("/", "");
            }
            String reply = action == null ? null : handle(action, params);
            if (reply == null) {
                send(exchange, 404, "application/json; charset=utf-8", bytes(status("0")));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", bytes(reply));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private synchronized String handle(String action, Map<String, String> p) {
        String reply = dispatch(action, p);
        if (reply != null) lastRequests.put(action, p);
        return reply;
    }

    private String dispatch(String action, Map<String, String> p) {
        switch (action) {
            case "readAppData": return readAppData();
            case "updateAds": return updateAds(p);
            case "checkAdmin": return checkAdmin(p);
            case "updateAdminPassword": return updateAdminPassword(p);
            case "insertCustomer": return insertCustomer(p);
            case "updateCustomerV2": return updateCustomer(p);
            case "deleteCustomerV2": return deleteCustomer(p);
            case "updateCustomerCats": return updateCustomerCats(p);
            case "readCustomer": return readCustomer(p);
            case "insertNote": return insertNote(p);
            case "deleteNote": return deleteNote(p);
            case "updateNoteDone": return updateNoteDone(p);
            case "readNote": return readNote(p);
            case "readMobileCountV2": return readMobileCount(p);
            case "insertContactUs": return insertContactUs(p);
            case "GetCredit": return getCredit(p);
            case "GetLines": return getLines(p);
            case "SendSms": return sendSms(p);
            case "SendSmsBatch": return sendSmsBatch(p);
            default: return null;
        }
    }

    //============================================================================================//
    //                                     APP DATA AND ADS                                       //
    //============================================================================================//

    private String readAppData() {
        Map<String, Object> reply = new LinkedHashMap<String, Object>(appData);
        List<Object> adList = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> ad : ads.entrySet()) {
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("id", ad.getKey());
            for (Map.Entry<String, String> field : ad.getValue().entrySet()) {
                // "{server}" lets the data file name this server's own address, whatever its port.
                fields.put(field.getKey(), field.getValue().replace("{server}", "http://127.0.0.1:" + port()));
            }
            adList.add(fields);
        }
        reply.put("ads", adList);
        return Json.write(reply);
    }

    private String updateAds(Map<String, String> p) {
        for (Map.Entry<String, Map<String, String>> ad : ads.entrySet()) {
            if (ad.getKey().equals(val(p, "id"))
                    || (!val(p, "code").isEmpty() && val(p, "code").equals(ad.getValue().get("code")))) {
                adClicks.put(ad.getKey(), adClicks(ad.getKey()) + 1);
                return status("1");
            }
        }
        return status("0");
    }

    /** A generated one-colour PNG for a GET of any path ending in an ad's image file name, else null. */
    private byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) return null;
        synchronized (this) {
            boolean known = false;
            for (Map<String, String> ad : ads.values()) {
                String image = ad.get("image");
                if (image != null && image.substring(image.lastIndexOf('/') + 1).equals(name)) known = true;
            }
            if (!known) return null;
        }
        return png(name.hashCode() & 0xFFFFFF, 320, 100);
    }

    private static byte[] png(int rgb, int width, int height) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream zlib = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            zlib.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                zlib.write(rgb >> 16);
                zlib.write(rgb >> 8);
                zlib.write(rgb);
            }
        }
        zlib.finish();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter set, no interlace
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    //============================================================================================//
    //                                   ACCOUNT AND CUSTOMERS                                    //
    //============================================================================================//

    private String checkAdmin(Map<String, String> p) {
        Account account = accounts.get(val(p, "user"));
        if (account == null) return status("3");
        return status(account.adminMd5 != null && account.adminMd5.equalsIgnoreCase(val(p, "pass")) ? "1" : "4");
    }

    private String updateAdminPassword(Map<String, String> p) {
        Account account = accounts.get(val(p, "user"));
        if (account == null) return status("3");
        if (val(p, "pass").isEmpty()) return status("0");
        account.adminMd5 = val(p, "pass").toLowerCase();
        return status("1");
    }

    private String insertCustomer(Map<String, String> p) {
        String user = val(p, "user");
        if (!accounts.containsKey(user)) return status("3");
        List<Map<String, String>> list = rows(customers, user);
        if (find(list, "mobile", val(p, "mobile")) != null
                || (val(p, "mobile").isEmpty() && find(list, "date_ms", val(p, "date_ms")) != null)) {
            return status("4");
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (String field : CUSTOMER_FIELDS) row.put(field, val(p, field));
        list.add(row);
        return status("1");
    }

    /** Finds the customer by date_ms (kept by an edit), else by mobile; changes the fields sent. */
    private String updateCustomer(Map<String, String> p) {
        String user = val(p, "user");
        if (!accounts.containsKey(user)) return status("3");
        List<Map<String, String>> list = rows(customers, user);
        Map<String, String> row = find(list, "date_ms", val(p, "date_ms"));
        if (row == null) row = find(list, "mobile", val(p, "mobile"));
        if (row == null) return status("0");
        for (String field : CUSTOMER_FIELDS) {
            if (p.containsKey(field) && !field.equals("user")) row.put(field, p.get(field));
        }
        return status("1");
    }

    private String deleteCustomer(Map<String, String> p) {
        String user = val(p, "user");
        if (!accounts.containsKey(user)) return status("3");
        List<Map<String, String>> list = rows(customers, user);
        Map<String, String> row = find(list, "date_ms", val(p, "date_ms"));
        if (row == null) row = find(list, "mobile", val(p, "customer"));
        if (row == null) return status("0");
        list.remove(row);
        return status("1");
    }

    private String updateCustomerCats(Map<String, String> p) {
        String user = val(p, "user");
        if (!accounts.containsKey(user)) return status("3");
        Map<String, String> row = find(rows(customers, user), "mobile", val(p, "mobile"));
        if (row == null) return status("0");
        row.put("cats", val(p, "cats"));
        return status("1");
    }

    private String readCustomer(Map<String, String> p) {
        String denied = denied(p);
        if (denied != null) return denied;
        return Json.write(rows(customers, val(p, "user")));
    }

    private String readMobileCount(Map<String, String> p) {
        String denied = denied(p);
        if (denied != null) return denied;
        Map<String, String> filters = new LinkedHashMap<>();
        for (String field : COUNT_FILTERS) filters.put(field, val(p, field));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("MobileCount", "" + matching(val(p, "user"), val(p, "cat"), filters).size());
        return Json.write(reply);
    }

    //============================================================================================//
    //                                          NOTES                                             //
    //============================================================================================//

    private String insertNote(Map<String, String> p) {
        String user = val(p, "user");
        if (!accounts.containsKey(user)) return status("3");
        List<Map<String, String>> list = rows(notes, user);
        if (find(list, "dateSubmitMS", val(p, "dateSubmitMS")) != null) return status("4");
        Map<String, String> row = new LinkedHashMap<>();
        for (String field : NOTE_FIELDS) row.put(field, val(p, field));
        list.add(row);
        return status("1");
    }

    /** "customer" is sent as a mobile by one caller and a date_ms by another: notes go by dateSubmitMS. */
    private String deleteNote(Map<String, String> p) {
        String user = val(p, "user");
        if (!accounts.containsKey(user)) return status("3");
        List<Map<String, String>> list = rows(notes, user);
        Map<String, String> row = find(list, "dateSubmitMS", val(p, "dateSubmitMS"));
        if (row == null) return status("0");
        list.remove(row);
        return status("1");
    }

    private String updateNoteDone(Map<String, String> p) {
        String user = val(p, "user");
        if (!accounts.containsKey(user)) return status("3");
        Map<String, String> row = find(rows(notes, user), "dateSubmitMS", val(p, "dateSubmitMS"));
        if (row == null) return status("0");
        row.put("done", val(p, "done"));
        return status("1");
    }

    private String readNote(Map<String, String> p) {
        String denied = denied(p);
        if (denied != null) return denied;
        List<Map<String, String>> list = rows(notes, val(p, "user"));
        if (list.isEmpty()) return status("0");
        List<Object> reply = new ArrayList<>();
        for (Map<String, String> row : list) {
            Map<String, Object> note = new LinkedHashMap<String, Object>(row);
            note.put("hasReminder", toInt(row.get("hasReminder"))); // the app reads it with getInt
            reply.add(note);
        }
        return Json.write(reply);
    }

    //============================================================================================//
    //                                        CONTACT US                                          //
    //============================================================================================//

    private String insertContactUs(Map<String, String> p) {
        contacts.add(new LinkedHashMap<>(p));
        return status("1");
    }

    //============================================================================================//
    //                                        SMS PANEL                                           //
    //============================================================================================//
    // Replies {"msg","resCode","resData"}: msg 1 done (resCode 0), msg 4 refused with resCode
    // 964 unknown panel user, 962 wrong panel password, 2 panel not active, 3 sender line neither the
    // user's nor shared, 7 empty message, 5 no recipient number, 313 bad range, 314 range start after
    // its end, 315 nobody in the range, 4 credit too low (the app's R.string.SMS_CODE_n meanings).

    private String getCredit(Map<String, String> p) {
        Account account = accounts.get(val(p, "username"));
        String refused = panelRefusal(account, val(p, "password"));
        if (refused != null) return panel("4", refused, "");
        return panel("1", "0", "" + account.credit);
    }

    private String getLines(Map<String, String> p) {
        Account account = accounts.get(val(p, "username"));
        String refused = panelRefusal(account, val(p, "password"));
        if (refused != null) return panel("4", refused, "");
        return panel("1", "0", Json.write(account.lines));
    }

    private String sendSms(Map<String, String> p) {
        String user = val(p, "username");
        Account account = accounts.get(user);
        String refused = panelRefusal(account, val(p, "password"));
        if (refused == null) refused = messageRefusal(account, p);
        if (refused == null && val(p, "toNumber").isEmpty()) refused = "5";
        if (refused != null) return panel("4", refused, "");
        int parts = smsParts(val(p, "message"));
        if (account.credit < parts * partPrice) return panel("4", "4", "");
        account.credit -= parts * partPrice;
        sent.add(new SentSms(user, val(p, "fromNumber"), val(p, "toNumber"), val(p, "message"), parts));
        return panel("1", "0", "1");
    }

    /**
     * Recipients: the sending account's stored customers with a mobile, in stored order, whose cats
     * hold every letter of "category" and whose state equals "state" ("", "0" or "همه" = any),
     * rows rangeStart (inclusive) to rangeEnd (exclusive), counted from 0.
     */
    private String sendSmsBatch(Map<String, String> p) {
        String user = val(p, "username");
        Account account = accounts.get(user);
        String refused = panelRefusal(account, val(p, "password"));
        if (refused == null) refused = messageRefusal(account, p);
        if (refused != null) return panel("4", refused, "");
        int start;
        int end;
        try {
            start = Integer.parseInt(val(p, "rangeStart"));
            end = Integer.parseInt(val(p, "rangeEnd"));
        } catch (NumberFormatException e) {
            return panel("4", "313", "");
        }
        if (start < 0 || start > end) return panel("4", "314", "");
        Map<String, String> filters = new LinkedHashMap<>();
        filters.put("state", val(p, "state"));
        List<Map<String, String>> all = matching(user, val(p, "category"), filters);
        List<Map<String, String>> recipients = all.subList(Math.min(start, all.size()), Math.min(end, all.size()));
        if (recipients.isEmpty()) return panel("4", "315", "");
        int parts = smsParts(val(p, "message"));
        long cost = parts * partPrice * recipients.size();
        if (account.credit < cost) return panel("4", "4", "");
        account.credit -= cost;
        for (Map<String, String> customer : recipients) {
            sent.add(new SentSms(user, val(p, "fromNumber"), customer.get("mobile"), val(p, "message"), parts));
        }
        return panel("1", "0", "" + recipients.size());
    }

    private static String panelRefusal(Account account, String password) {
        if (account == null) return "964";
        if (!account.panelPassword.equals(password)) return "962";
        if (!account.panelActive) return "2";
        return null;
    }

    /** Adds the lines of a comma-separated data value. */
    private static void addLines(String value, List<String> lines) {
        for (String line : value.split(",")) {
            if (!line.trim().isEmpty()) lines.add(line.trim());
        }
    }

    /** The app sends a line as shown ("+98...") with "+" turned into "00". */
    private String messageRefusal(Account account, Map<String, String> p) {
        String from = val(p, "fromNumber").replace("+", "00");
        boolean owned = false;
        List<String> lines = new ArrayList<>(account.lines);
        lines.addAll(sharedLines);
        for (String line : lines) {
            if (!from.isEmpty() && line.replace("+", "00").equals(from)) owned = true;
        }
        if (!owned) return "3";
        if (val(p, "message").isEmpty()) return "7";
        return null;
    }

    /** Parts of one SMS: 160/153 characters per part in plain ASCII, 70/67 when any other character is used. */
    private static int smsParts(String message) {
        // Any character above 127 moves the whole message to 70/67 here. The GSM 7-bit alphabet of
        // plain SMS also holds some non-ASCII letters, such as é or £, and charges two of its 160
        // places for characters such as { or [. Counts for such text can therefore differ from
        // that standard.
        boolean unicode = false;
        for (int i = 0; i < message.length(); i++) {
            if (message.charAt(i) > 127) unicode = true;
        }
        int single = unicode ? 70 : 160;
        int multi = unicode ? 67 : 153;
        return message.length() <= single ? 1 : (message.length() + multi - 1) / multi;
    }

    private static String panel(String msg, String resCode, String resData) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("msg", msg);
        reply.put("resCode", resCode);
        reply.put("resData", resData);
        return Json.write(reply);
    }

    //============================================================================================//
    //                                         HELPERS                                            //
    //============================================================================================//

    /** null when user/pass (md5 of the admin or of the panel password) are right, else the refusal. */
    private String denied(Map<String, String> p) {
        Account account = accounts.get(val(p, "user"));
        if (account == null) return status("3");
        String pass = val(p, "pass");
        if (pass.equalsIgnoreCase(account.adminMd5 == null ? "" : account.adminMd5)
                || pass.equalsIgnoreCase(md5(account.panelPassword))) {
            return null;
        }
        return status("4");
    }

    /** The user's customers with a mobile whose cats hold every letter of cat and who match filters. */
    private List<Map<String, String>> matching(String user, String cat, Map<String, String> filters) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> row : rows(customers, user)) {
            boolean match = !row.get("mobile").isEmpty();
            List<String> cats = Arrays.asList(row.get("cats").split(","));
            for (String letter : cat.split(",")) {
                if (!isAny(letter) && !cats.contains(letter)) match = false;
            }
            for (Map.Entry<String, String> filter : filters.entrySet()) {
                if (!isAny(filter.getValue()) && !filter.getValue().equals(row.get(filter.getKey()))) match = false;
            }
            if (match) result.add(row);
        }
        return result;
    }

    private static boolean isAny(String value) {
        return value.isEmpty() || value.equals("0") || value.equals("همه");
    }

    private static Map<String, String> find(List<Map<String, String>> list, String field, String value) {
        if (value.isEmpty()) return null;
        for (Map<String, String> row : list) {
            if (value.equals(row.get(field))) return row;
        }
        return null;
    }

    private static List<Map<String, String>> rows(Map<String, List<Map<String, String>>> table, String user) {
        List<Map<String, String>> list = table.get(user);
        if (list == null) {
            list = new ArrayList<>();
            table.put(user, list);
        }
        return list;
    }

    private static List<Map<String, String>> copyRows(List<Map<String, String>> rows) {
        List<Map<String, String>> copy = new ArrayList<>();
        if (rows != null) {
            for (Map<String, String> row : rows) copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(row)));
        }
        return Collections.unmodifiableList(copy);
    }

    private static String status(String status) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Status", status);
        return Json.write(reply);
    }

    private static String val(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) out.write(buffer, 0, length);
        return out.toByteArray();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
