// Stand-in for the app's backend server -- NOT the real server. It serves one POST address,
// http://127.0.0.1:<port>/api, for tests and manual runs, from the data in stubs/seed.txt.
// The seed is read fresh at every start; changes made by requests live in memory only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import standin.Store.Kind;
import standin.Store.Rec;
import standin.Store.Txn;

public final class StandInServer {
    private static final DateTimeFormatter LOOSE_YMD =
            DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter SLASH_DMY = DateTimeFormatter.ofPattern("dd/MM/uuuu");
    private static final DateTimeFormatter DASH_DMY = DateTimeFormatter.ofPattern("dd-MM-uuuu");
    private static final int PAGE = 10;

    /** A member field holding an id from an option list, and the name that goes with it. */
    private record Option(String kind, String idKey, String nameKey) {
    }

    private static final List<Option> OPTIONS = List.of(
            new Option("gender", "genderid", "gendername"),
            new Option("city", "cityid", "cityname"),
            new Option("occupation", "occupationid", "occupationname"),
            new Option("relation", "perrelationid", "perrelationname"));
    private static final List<String> DETAIL_KEYS = List.of("membername", "f_name", "dob", "gendername",
            "genderid", "mobno", "phoneno", "aadharno", "panno", "add1", "cityname", "cityid", "pincode",
            "emailid", "occupationname", "occupationid", "nomi1", "perrelationname", "perrelationid");
    private static final List<String> EDITABLE_KEYS = List.of("membername", "f_name", "dob", "genderid",
            "mobno", "phoneno", "aadharno", "panno", "add1", "cityid", "pincode", "emailid", "occupationid",
            "nomi1", "perrelationid");

    private final HttpServer http;
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> lastOtps = new HashMap<>();       // empusername -> latest OTP made
    private final Map<String, String> liveOtps = new HashMap<>();       // empusername -> OTP not yet used
    private final Set<String> pendingDeactivations = new HashSet<>();  // "empusername|deviceid"
    private final Set<String> deactivatedDevices = new HashSet<>();    // "empusername|deviceid"
    private int receipts;

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Loads the seed (system property standin.seed, default stubs/seed.txt) and serves on 127.0.0.1. */
    public static StandInServer start(int port) throws IOException {
        Path seed = Path.of(System.getProperty("standin.seed", "stubs/seed.txt"));
        Store store = Store.load(seed, LocalDate.now());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http, store);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The latest OTP made for that employee (what the SMS would have said), or null. */
    public synchronized String lastOtp(String empusername) {
        Rec emp = store.employeeByUser(empusername == null ? "" : empusername);
        return emp == null ? null : lastOtps.get(emp.get("empusername"));
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/api");
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int code = 200;
            Map<String, Object> reply;
            if (!path.equals("/api") && !path.equals("/api/")) {
                code = 404;
                reply = failed("Not found: " + path);
            } else if (!exchange.getRequestMethod().equals("POST")) {
                code = 405;
                reply = failed("Only POST is served");
            } else {
                reply = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    /** One request at a time: the data is mutable. */
    private synchronized Map<String, Object> answer(String body) {
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if (!key.isEmpty()) {
                    form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                            URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            return dispatch(form);
        } catch (Refusal e) {
            return failed(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return failed("Server error: " + e);
        }
    }

    private Map<String, Object> dispatch(Map<String, String> f) {
        String action = v(f, "action");
        return switch (action) {
            case "login", "resendotp", "dactivatedevice" -> sendOtp(f, action.equals("dactivatedevice"));
            case "otpconfirm" -> confirmOtp(f);
            case "territory" -> territories(f);
            case "lead_dashboard" -> dashboard(f);
            case "searchdailymember" -> searchMembers(f, Kind.DAILY);
            case "searchsavingmember" -> searchMembers(f, Kind.SAVING);
            case "searchrdmember" -> searchMembers(f, Kind.RD);
            case "searchloanmember" -> searchMembers(f, Kind.LOAN);
            case "searchallmember" -> searchMembers(f, null);
            case "collection", "savingcollection", "rdcollection", "loancollection" -> accountWork(f, action);
            case "pendingcollection" -> pendingList(f);
            case "payremark" -> remarks();
            case "notifymember", "notificationmember" -> notifyMember(f);
            case "readinglist" -> readingList(f);
            case "member_viewdetail" -> memberDetail(f);
            case "editmember" -> editMember(f);
            default -> failed("Unknown action");
        };
    }

    // ---- login ----

    private Map<String, Object> sendOtp(Map<String, String> f, boolean deactivate) {
        Rec emp = require(checkedEmployee(f), "Invalid Employee Id or Mobile No");
        String user = emp.get("empusername");
        String otp = String.valueOf(1000 + random.nextInt(9000));
        lastOtps.put(user, otp);
        liveOtps.put(user, otp);
        System.out.println("OTP for " + user + ": " + otp);
        if (deactivate) {
            pendingDeactivations.add(user + "|" + v(f, "deviceid"));
            System.out.println("Deactivation requested for " + user + ", device '" + v(f, "deviceid")
                    + "': " + v(f, "reason"));
        }
        return success("msg", "OTP sent to your registered mobile number");
    }

    private Map<String, Object> confirmOtp(Map<String, String> f) {
        Rec emp = require(checkedEmployee(f), "Invalid Employee Id or Mobile No");
        String user = emp.get("empusername");
        check(v(f, "otp").equals(liveOtps.get(user)), "Invalid OTP");
        liveOtps.remove(user);
        String device = user + "|" + v(f, "deviceid");
        String active = "Success";
        if (pendingDeactivations.remove(device)) {
            deactivatedDevices.add(device);
        } else if (deactivatedDevices.contains(device)) {
            active = "Inactive";
        }
        return success("Active", active, "sysloginid", emp.get("sysloginid"),
                "sysloginname", emp.get("sysloginname"), "custname", emp.get("custname"),
                "userdeviceid", "UD" + emp.get("sysloginid"), "mobile", emp.get("mobile"),
                "deviceid", v(f, "deviceid"));
    }

    /** The employee named by empusername, if mobile is that employee's; else null. */
    private Rec checkedEmployee(Map<String, String> f) {
        Rec emp = store.employeeByUser(v(f, "empusername"));
        return emp != null && emp.get("mobile").equals(v(f, "mobile")) ? emp : null;
    }

    // ---- employee lists ----

    private Map<String, Object> territories(Map<String, String> f) {
        Rec emp = require(employee(f), "Invalid Employee");
        List<Object> data = new ArrayList<>();
        for (Rec t : store.all("territory")) {
            if (t.get("empid").equals(emp.get("sysloginid"))) {
                data.add(t.pick("territoryid", "territoryname", "hterritoryname"));
            }
        }
        return success("data", data);
    }

    private Map<String, Object> dashboard(Map<String, String> f) {
        Rec emp = require(employee(f), "Invalid Employee");
        List<Object> data = new ArrayList<>();
        for (Rec menu : store.all("menu")) {
            if (menu.get("empid").equals(emp.get("sysloginid"))) {
                data.add(menu.pick("menuid", "menuname", "menuhname", "actionname"));
            }
        }
        return success("data", data);
    }

    private Map<String, Object> remarks() {
        List<Object> rows = new ArrayList<>();
        for (Rec remark : store.all("remark")) {
            rows.add(remark.pick("remarktypeid", "remarktypename"));
        }
        return success("date", rows);
    }

    private Map<String, Object> readingList(Map<String, String> f) {
        Rec emp = require(employee(f), "Invalid Employee");
        LocalDate from = require(date(v(f, "fromdate")), "Invalid date");
        LocalDate to = require(date(v(f, "todate")), "Invalid date");
        List<Rec> found = new ArrayList<>();
        for (Rec r : store.all("reading")) {
            String day = r.get("add_date").substring(0, 10);   // add_date is "yyyy-MM-dd HH:mm:ss"
            if (r.get("empid").equals(emp.get("sysloginid"))
                    && day.compareTo(from.toString()) >= 0 && day.compareTo(to.toString()) <= 0) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparing((Rec r) -> r.get("add_date")).reversed());
        int skip = Math.min(number(v(f, "from"), 0), found.size());
        int take = number(v(f, "to"), PAGE);
        take = take == 0 ? PAGE : take;
        List<Object> data = new ArrayList<>();
        for (Rec r : found.subList(skip, Math.min(found.size(), skip + take))) {
            data.add(r.pick("reading", "milo_image", "checkinstatus", "add_date"));
        }
        return success("data", data);
    }

    // ---- members ----

    private Map<String, Object> searchMembers(Map<String, String> f, Kind kind) {
        Rec emp = require(employee(f), "Invalid Employee");
        String query = v(f, "searchdata").toLowerCase(Locale.ROOT);
        int skip = number(v(f, "from"), 0);
        List<Object> data = new ArrayList<>();
        for (Rec m : membersInScope(emp, v(f, "territoryid"))) {
            boolean matches = query.isEmpty();
            for (String key : List.of("membername", "hmembername", "memberid", "mobno")) {
                matches |= m.get(key).toLowerCase(Locale.ROOT).contains(query);
            }
            List<Object> accounts = new ArrayList<>();
            for (Rec a : store.accountsOf(m)) {
                if (kind == null || store.kindOf(a) == kind) {
                    accounts.add(accountJson(a));
                }
            }
            if (!matches || (kind != null && accounts.isEmpty()) || skip-- > 0) {
                continue;
            }
            if (data.size() == PAGE) {
                break;
            }
            Map<String, Object> row = m.pick("membername", "memberid", "hmembername", "sname", "hsname",
                    "mobno", "mediaid", "mediapath");
            row.put("account", accounts);
            data.add(row);
        }
        return success("data", data);
    }

    private Map<String, Object> accountJson(Rec a) {
        Kind kind = store.kindOf(a);
        Map<String, Object> out = a.pick("accountid", "acctypeid");
        out.put(kind.numberKey, a.get("accountno"));
        out.put(kind.nameKey, store.typeName(a));
        if (!a.txns.isEmpty()) {
            Txn latest = a.txns.get(a.txns.size() - 1);
            out.put("detail", obj("trndate", latest.date().format(DASH_DMY), "credit", text(latest.amount())));
        }
        return out;
    }

    private Map<String, Object> memberDetail(Map<String, String> f) {
        Rec m = require(store.member(v(f, "memberid")), "Member not found");
        Map<String, Object> detail = new LinkedHashMap<>();
        for (String key : DETAIL_KEYS) {
            detail.put(key, m.get(key));
        }
        for (Option o : OPTIONS) {
            Rec chosen = store.find(o.kind(), o.idKey(), m.get(o.idKey()));
            detail.put(o.nameKey(), chosen == null ? "" : chosen.get(o.nameKey()));
        }
        String id = m.get("memberid");
        detail.put("media", List.of(
                obj("formelementid", "Bspedimemberpic", "mediapath", m.get("mediapath")),
                obj("formelementid", "Bspedimemberaddhar", "mediapath", "members/" + id + "_aadhar_front.jpg"),
                obj("formelementid", "Bspedimemberaddhar2", "mediapath", "members/" + id + "_aadhar_back.jpg"),
                obj("formelementid", "Bspedimemberasign", "mediapath", "members/" + id + "_sign.jpg")));
        return success("data", List.of(detail));
    }

    private Map<String, Object> editMember(Map<String, String> f) {
        Rec m = require(store.member(v(f, "memberid")), "Member not found");
        for (Option o : OPTIONS) {
            String id = v(f, o.idKey());
            check(id.isEmpty() || id.equals("0") || store.find(o.kind(), o.idKey(), id) != null, "Invalid value");
        }
        for (String key : EDITABLE_KEYS) {
            if (f.containsKey(key)) {
                m.f.put(key, v(f, key));
            }
        }
        return success("msg", "Member details updated");
    }

    private Map<String, Object> notifyMember(Map<String, String> f) {
        Rec m = require(store.member(v(f, "memberid")), "Member not found");
        String by = v(f, "empname").isEmpty() ? "" : " (collected by " + v(f, "empname") + ")";
        System.out.println("Notice to " + m.get("mobno") + ": Rs " + v(f, "amount") + " received on "
                + v(f, "mdate") + " in account " + v(f, "accountno") + by);
        return success("msg", "Notification sent to member");
    }

    // ---- accounts and collections ----

    private Map<String, Object> accountWork(Map<String, String> f, String action) {
        Kind kind = switch (action) {
            case "savingcollection" -> Kind.SAVING;
            case "rdcollection" -> Kind.RD;
            case "loancollection" -> Kind.LOAN;
            default -> Kind.DAILY;
        };
        String actionFor = v(f, "actionfor").toLowerCase(Locale.ROOT);
        if (actionFor.equals("transaction")) {
            return transactions(f, kind);
        } else if (actionFor.equals("add") && kind != Kind.LOAN) {
            return deposit(f, kind);
        } else if (actionFor.equals("collection") && kind == Kind.DAILY) {
            return collectionList(f);
        }
        return failed("Unknown action");
    }

    private Map<String, Object> transactions(Map<String, String> f, Kind kind) {
        Rec a = require(store.account(v(f, "accountid"), kind), "Account not found");
        List<Object> rows = new ArrayList<>();
        for (int i = a.txns.size() - 1; i >= 0; i--) {
            Txn t = a.txns.get(i);
            String day = t.date().format(SLASH_DMY);
            rows.add(obj("ddatetime", day, "sdatetime", day, "damount", text(t.amount())));
        }
        return success("date", rows);
    }

    private Map<String, Object> deposit(Map<String, String> f, Kind kind) {
        Rec a = require(store.account(v(f, "accountid"), kind), "Account not found");
        check(a.get("memberid").equals(v(f, "memberid")), "Account not found");
        BigDecimal amount = amount(v(f, "damount"));
        check(amount != null && amount.signum() > 0, "Invalid amount");
        LocalDate today = LocalDate.now();
        store.addTxn(a, new Txn(today, amount, v(f, "remark"), v(f, "empid")));
        String receipt = String.format("RC%05d", ++receipts);
        return success("msg", "Amount deposited successfully", "depositdetails",
                today.format(SLASH_DMY) + "-" + receipt, "damount", v(f, "damount"));
    }

    private Map<String, Object> collectionList(Map<String, String> f) {
        Rec emp = require(employee(f), "Invalid Employee");
        LocalDate day = require(date(v(f, "date")), "Invalid date");
        List<Object> rows = new ArrayList<>();
        for (Rec m : membersInScope(emp, v(f, "territoryid"))) {
            for (Rec a : store.accountsOf(m)) {
                for (Txn t : a.txns) {
                    if (t.date().equals(day)) {
                        rows.add(obj("fullname", m.get("membername"), "damount", text(t.amount()),
                                "accountname", store.typeName(a)));
                    }
                }
            }
        }
        return success("date", rows);
    }

    private Map<String, Object> pendingList(Map<String, String> f) {
        Rec emp = require(employee(f), "Invalid Employee");
        LocalDate day = require(date(v(f, "date")), "Invalid date");
        List<Object> rows = new ArrayList<>();
        for (Rec m : membersInScope(emp, v(f, "territoryid"))) {
            for (Rec a : store.accountsOf(m)) {
                BigDecimal instalment = amount(a.get("insamount"));
                boolean paid = a.txns.stream().anyMatch(t -> t.date().equals(day));
                if (instalment != null && instalment.signum() > 0 && !paid) {
                    rows.add(obj("fullname", m.get("membername"), "insamount", text(instalment),
                            "accountname", store.typeName(a)));
                }
            }
        }
        return success("date", rows);
    }

    /** Members of the employee's territories ("" or "0" = all of them, else only that one), by memberid. */
    private List<Rec> membersInScope(Rec emp, String territoryid) {
        Set<String> territories = new HashSet<>();
        for (Rec t : store.all("territory")) {
            boolean wanted = territoryid.isEmpty() || territoryid.equals("0")
                    || territoryid.equals(t.get("territoryid"));
            if (t.get("empid").equals(emp.get("sysloginid")) && wanted) {
                territories.add(t.get("territoryid"));
            }
        }
        List<Rec> out = new ArrayList<>();
        for (Rec m : store.all("member")) {
            if (territories.contains(m.get("territoryid"))) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparing((Rec m) -> m.get("memberid")));
        return out;
    }

    // ---- small helpers ----

    /** The employee whose sysloginid is the empid field, or null. */
    private Rec employee(Map<String, String> f) {
        String empid = v(f, "empid");
        return empid.isEmpty() ? null : store.find("employee", "sysloginid", empid);
    }

    /** A form field, trimmed; "" when absent. */
    private static String v(Map<String, String> f, String key) {
        return f.getOrDefault(key, "").strip();
    }

    private static int number(String s, int fallback) {
        try {
            return Math.max(0, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String text(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    /** A date as yyyy-M-d or yyyy-MM-dd, or null. */
    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s, LOOSE_YMD);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Ends the request with a Failed reply carrying this message. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refusal(String msg) {
            super(msg, null, false, false);
        }
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Refusal(msg);
        }
    }

    /** The value, or a refusal with msg when it is null. */
    private static <T> T require(T value, String msg) {
        check(value != null, msg);
        return value;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    private static Map<String, Object> success(Object... keysAndValues) {
        Map<String, Object> out = obj("status", "Success");
        out.putAll(obj(keysAndValues));
        return out;
    }

    private static Map<String, Object> failed(String msg) {
        return obj("status", "Failed", "msg", msg);
    }
}
