// Part of the stand-in for the app's server (not the real server): its data, read from the seed
// file at start and afterwards changed in memory only.
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Seed records by kind ("employee", "member", "account", ...), each a map of key=value fields. */
final class Store {
    /** Account kinds, with the keys their account number and type name go under in replies. */
    enum Kind {
        DAILY("daccountid", "acctypename"),
        SAVING("saccountid", "saccountname"),
        RD("rdaccountid", "rdaccountname"),
        LOAN("loanaccountid", "loanaccountname");

        final String numberKey;
        final String nameKey;

        Kind(String numberKey, String nameKey) {
            this.numberKey = numberKey;
            this.nameKey = nameKey;
        }
    }

    record Txn(LocalDate date, BigDecimal amount, String remark, String empid) {
    }

    /** One record: its fields, and for accounts its transactions, oldest first. */
    static final class Rec {
        final Map<String, String> f = new LinkedHashMap<>();
        final List<Txn> txns = new ArrayList<>();

        String get(String key) {
            return f.getOrDefault(key, "");
        }

        /** The given fields, in that order, as a reply object. */
        Map<String, Object> pick(String... keys) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : keys) {
                out.put(key, get(key));
            }
            return out;
        }
    }

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss");

    private final Map<String, List<Rec>> byKind = new HashMap<>();

    /** Reads the seed; "day=N" offsets become dates counted from today. */
    static Store load(Path path, LocalDate today) throws IOException {
        Store store = new Store();
        int lineNo = 0;
        for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
            lineNo++;
            String trimmed = line.strip();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            try {
                String[] parts = trimmed.split("\t");
                Rec rec = new Rec();
                for (int i = 1; i < parts.length; i++) {
                    String part = parts[i].strip();
                    int eq = part.indexOf('=');
                    if (part.isEmpty()) {
                        continue;
                    } else if (eq <= 0) {
                        throw new IllegalArgumentException("expected key=value, got '" + part + "'");
                    }
                    rec.f.put(part.substring(0, eq), part.substring(eq + 1));
                }
                String kind = parts[0].strip();
                if (kind.equals("account") && !rec.get("tx").isEmpty()) {
                    for (String tx : rec.f.remove("tx").split(",")) {
                        String[] dayAmount = tx.strip().split(":");
                        LocalDate date = today.plusDays(Integer.parseInt(dayAmount[0].strip()));
                        rec.txns.add(new Txn(date, new BigDecimal(dayAmount[1].strip()), "", ""));
                    }
                    rec.txns.sort(Comparator.comparing(Txn::date));
                } else if (kind.equals("reading")) {
                    LocalDate date = today.plusDays(Integer.parseInt(rec.f.remove("day")));
                    rec.f.put("add_date", date.atTime(LocalTime.parse(rec.f.remove("time"))).format(STAMP));
                }
                store.byKind.computeIfAbsent(kind, k -> new ArrayList<>()).add(rec);
            } catch (RuntimeException e) {
                throw new IOException(path + " line " + lineNo + ": " + e.getMessage(), e);
            }
        }
        for (Rec account : store.all("account")) {
            try {
                store.kindOf(account);
            } catch (RuntimeException e) {
                throw new IOException(path + ": account " + account.get("accountid") + " has an unknown account type");
            }
        }
        return store;
    }

    List<Rec> all(String kind) {
        return byKind.getOrDefault(kind, List.of());
    }

    /** The first record of that kind whose field equals value, or null. */
    Rec find(String kind, String key, String value) {
        for (Rec rec : all(kind)) {
            if (rec.get(key).equals(value)) {
                return rec;
            }
        }
        return null;
    }

    Rec employeeByUser(String empusername) {
        for (Rec emp : all("employee")) {
            if (emp.get("empusername").equalsIgnoreCase(empusername.strip())) {
                return emp;
            }
        }
        return null;
    }

    Rec member(String memberid) {
        return memberid.isEmpty() ? null : find("member", "memberid", memberid);
    }

    List<Rec> accountsOf(Rec member) {
        List<Rec> out = new ArrayList<>();
        for (Rec account : all("account")) {
            if (account.get("memberid").equals(member.get("memberid"))) {
                out.add(account);
            }
        }
        return out;
    }

    /** The account with that accountid, if it is of that kind; else null. */
    Rec account(String accountid, Kind kind) {
        Rec account = accountid.isEmpty() ? null : find("account", "accountid", accountid);
        return account != null && kindOf(account) == kind ? account : null;
    }

    private Rec acctype(Rec account) {
        return find("acctype", "acctypeid", account.get("acctypeid"));
    }

    Kind kindOf(Rec account) {
        return Kind.valueOf(acctype(account).get("kind").toUpperCase(Locale.ROOT));
    }

    String typeName(Rec account) {
        return acctype(account).get("name");
    }

    void addTxn(Rec account, Txn txn) {
        account.txns.add(txn);
        account.txns.sort(Comparator.comparing(Txn::date));
    }
}
