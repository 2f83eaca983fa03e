/*
 * Part of the stand-in for the HR web service (see StubServer), written for this project from the
 * app's callers. Keeps its data in memory, loaded from seed.json, and answers every endpoint the
 * app calls: sign-in and tokens, the dashboard, requests (leave, advance, expense, profile change,
 * letter, award nomination) with their approvals, attendance, payroll, documents and directory.
 */
package com.project.paylitehrms.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class HrService {
    record Reply(int status, String type, byte[] body, String note) {
    }

    /** A refused call: answered with ResponseCode 1 and this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message, null, false, false);
        }
    }

    /** One API call: the JSON body's members (names matched without regard to case) and the headers. */
    record Call(Map<String, JsonElement> body, Headers headers) {
        String s(String key) {
            JsonElement v = body.get(key);
            return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString().trim() : v.toString();
        }

        int i(String key, int otherwise) {
            try {
                return (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        String token() {
            String t = headers.getFirst("APIToken");
            return t == null ? "" : t.trim();
        }
    }

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DM = DateTimeFormatter.ofPattern("dd/MM");
    /** Fixed-host paths, tenant paths and the bare method name all end in the method name. */
    private static final Pattern API = Pattern.compile("(?:/getserviceurl)?(?:/api/v10/[a-z]+)?/([a-z]+)/?");
    private static final Set<String> NO_TOKEN = Set.of("geturl", "sendemail", "getapitoken");
    private static final List<String> LOGIN_KEYS = List.of("EmployeeID", "EmployeeCode", "EmployeeName", "DateOfJoin", "Department",
            "Designation", "User_AccessFrom", "User_AccessTo", "Grade", "Branch", "Sponsor", "EmploymentType", "SalaryCycle", "ReportedToId",
            "ContactNumber", "EmergencyContactNumber", "FullAddress", "EmailId", "DateOfBirth", "Gender", "Nationality");
    private static final List<String> KINDS = List.of("leave", "advance", "expense", "profile", "letter");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final String seedText;
    private final String base;
    private final Map<String, Function<Call, JsonObject>> routes = new HashMap<>();

    private List<JsonObject> accounts;
    private List<JsonObject> companies;
    private List<JsonObject> employees;
    /** Every request of every kind: {Kind, Id, EmployeeID (owner), CompanyID, Status, approval chain, kind's fields}. */
    private final List<JsonObject> requests = new ArrayList<>();
    private final List<JsonObject> punches = new ArrayList<>();
    /** EmployeeID -> the DeviceId registered by GetUserInfo. */
    private final Map<String, String> devices = new HashMap<>();
    /** Issued APIToken -> {EmployeeID, CompanyID} of its user, once a call has told them. */
    private final Map<String, String[]> tokens = new HashMap<>();
    private final Map<String, byte[]> attachments = new HashMap<>();
    private final List<String> enquiries = new ArrayList<>();
    private int lastId;

    HrService(String seedText, String base) {
        this.seedText = seedText;
        this.base = base;
        reset();
        // account host and sign-in
        on("GetUrl", this::getUrl);
        on("SendEmail", this::sendEmail);
        on("UserAccountCheck", c -> {
            need(account(c.s("accountNo")) != null, "Invalid account number");
            return ok();
        });
        on("GetAPIToken", this::getToken);
        on("UserLogin", this::login);
        on("GetUserCompany", this::userCompanies);
        on("GetUserInfo", this::userInfo);
        on("CheckDeviceExistsOrNot", this::checkDevice);
        on("DeleteDeviceId", this::deleteDevice);
        // dashboard and attendance
        on("GetTodaysPunchDataListNEW", this::punchList);
        on("SaveEmployeeAttendance", this::punch);
        on("GetRequestUnderProcessList", c -> counts(c, false));
        on("GetRequestUnderProcessListForApproval", c -> counts(c, true));
        on("GetExpiringDocumentslist", this::expiringDocuments);
        on("GetEmployeesInLeaveTodayList", c -> ok("EmployeesInLeaveTodayList", approvedLeaves(List.of(s(company(c), "CompanyID")), "")
                .filter(r -> covers(r, LocalDate.now(), LocalDate.now())).map(r -> obj("EmployeeName", name(employee(s(r, "EmployeeID"))),
                        "Department", s(employee(s(r, "EmployeeID")), "Department"), "LeaveType", s(lookup("LeaveTypes", "ID", s(r, "LeaveTypeID")), "LeaveType"),
                        "FromDate", s(r, "FromDate"), "ToDate", s(r, "ToDate"), "ISFINALAUTHORIZED", "1")).toList()));
        on("GetMessageFromBoard", c -> with(ok(), "AllMessage", s(company(c), "MessageBoard")));
        // leave
        on("GetSubordinates", c -> ok("SubordinatesList", employees.stream().filter(e -> s(e, "ReportedToId").equals(id(me(c))))
                .map(e -> obj("Id", id(e), "EmployeeName", name(e))).toList()));
        on("GetMyLeaveBalance", this::leaveBalances);
        on("GetLeaveType", c -> ok("LeaveTypeList", list(company(c), "LeaveTypes").stream()
                .map(t -> obj("ID", s(t, "ID"), "LeaveType", s(t, "LeaveType"), "ColorCode", s(t, "ColorCode"))).toList()));
        on("GetNoofLeaveDays", this::leaveDayCount);
        on("ApplyLeave", this::applyLeave);
        on("GetEmployeeLeave", this::leaveReport);
        on("GetEmployeeOnLeave", this::othersOnLeave);
        on("GetEmployeeOnLeaveImage", this::othersOnLeaveImages);
        on("GetMyLeave", c -> page(c, "MyLeaveList", mine(c, "leave"), true));
        on("GetPendingLeaveToApprove", c -> page(c, "PendingLeaveList", toApprove(c, "leave"), true));
        on("GetLeaveDateListOnly", this::leaveDates);
        on("GetLeaveListOnParticularDate", this::leavesOnDate);
        on("GetHolidayList", this::holidays);
        // advance
        on("GetAdvanceType", c -> ok("AdvanceTypeList", list(company(c), "AdvanceTypes")));
        on("ApplyAdvance", this::applyAdvance);
        on("GetMyAdvanceBalance", this::outstandingAdvances);
        on("GetMyAdvance", c -> page(c, "MyAdvanceList", mine(c, "advance"), true));
        on("GetPendingAdvanceToApprove", c -> page(c, "PendingAdvanceList", toApprove(c, "advance"), true));
        // expense
        on("GetExpenseHeadList", c -> ok("ExpenseHeadList", tokenCompanies(c).stream().flatMap(co -> list(co, "ExpenseHeads").stream())
                .map(h -> obj("ID", s(h, "ID"), "Id", s(h, "ID"), "ExpenseHead", s(h, "ExpenseHead"))).toList()));
        on("ExpenseClaimApplicationApply", this::applyExpense);
        on("GetMyExpenseClaimList", c -> page(c, "MyExpenseClaimList", mine(c, "expense"), true));
        on("GetPendingExpenseClaimToApprove", c -> page(c, "ApprovalExpenseClaimList", toApprove(c, "expense"), true));
        // profile change
        on("UpdateProfile", this::updateProfile);
        on("GetMyUpdateProfileList", c -> page(c, "MyUpdateProfileList", mine(c, "profile"), true));
        on("GetPendingUpdateProfileToApprove", c -> page(c, "ApprovalUpdateProfileList", toApprove(c, "profile"), true));
        // letters
        on("GetLetterTemplates", c -> ok("Templates", list(company(c), "LetterTemplates").stream()
                .map(t -> obj("TemplateId", s(t, "TemplateId"), "TemplateCode", s(t, "TemplateCode"), "TemplateName", s(t, "TemplateName"))).toList()));
        on("RequestLetter", this::requestLetter);
        on("GetMyLetters", c -> page(c, "MyLetters", mine(c, "letter"), true));
        on("GetPendingLettersToApprove", c -> page(c, "PendingLetterApplications", toApprove(c, "letter"), true));
        on("ApproveRejectLetter", this::approveLetter);
        on("PrintMyLetter", c -> {
            JsonObject r = request("letter", c.s("LetterRequestId"));
            return with(ok(), "LetterRequestId", s(r, "Id"), "MyLetterUrl", base + "files/letter/" + s(r, "Id") + ".pdf");
        });
        // Shukran awards
        on("GetWinnerDetails", this::winners);
        on("CompanyIdentityVerification", c -> {
            JsonObject e = me(c), co = company(c);
            return with(ok(), "ReturnValue", companyIds(e).contains(s(co, "CompanyID")) && !list(co, "CompanyValues").isEmpty());
        });
        on("GetAllNominations", this::allNominations);
        on("GetEmployeesToNominate", this::nominees);
        on("GetPendingNominationToApprove", c -> page(c, "PendingNominationList", toApprove(c, "nomination"), true));
        on("GetCompanyValues", c -> ok("CompanyValueList", tokenCompanies(c).stream().flatMap(co -> list(co, "CompanyValues").stream()).toList()));
        on("GetNominationMonthYear", c -> {
            LocalDate now = LocalDate.now();
            return with(ok(), "MonthID", String.valueOf(now.getMonthValue()), "Month", monthName(now.getMonthValue()),
                    "YearID", String.valueOf(now.getYear()), "Year", String.valueOf(now.getYear()));
        });
        on("ApplyNomination", this::applyNomination);
        // payroll, documents, directory, dependents
        on("GetPayrollHistoryDatalist", this::payrollHistory);
        on("GetEmployeePaySlip", this::payslip);
        on("GetSalarySetup", this::salarySetup);
        on("GetEmployeeDocument", this::documents);
        on("EmployeeDirectory", this::directory);
        on("GetDependentList", c -> {
            List<JsonObject> dependents = list(me(c), "Dependents");
            need(!dependents.isEmpty(), "No Record found");
            return ok("DependentList", dependents);
        });
    }

    private void on(String name, Function<Call, JsonObject> handler) {
        routes.put(name.toLowerCase(Locale.ROOT), handler);
    }

    /** Back to the seed: the requests, punches, devices and tokens are dropped. */
    synchronized void reset() {
        JsonObject seed = JsonParser.parseString(seedText).getAsJsonObject();
        accounts = list(seed, "Accounts");
        companies = list(seed, "Companies");
        employees = list(seed, "Employees");
        requests.clear();
        punches.clear();
        devices.clear();
        tokens.clear();
        attachments.clear();
        enquiries.clear();
        lastId = 0;
    }

    synchronized Reply handle(String rawPath, Headers headers, byte[] body) {
        String path = rawPath.replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT).replaceFirst("^/hrms/", "/");
        if (path.startsWith("/files/")) return file(path.substring("/files/".length()));
        Matcher m = API.matcher(path);
        Function<Call, JsonObject> handler = m.matches() ? routes.get(m.group(1)) : null;
        if (handler == null) return json(404, fail("No such endpoint"));
        Call call = new Call(parse(body), headers);
        JsonObject reply;
        try {
            need(NO_TOKEN.contains(m.group(1)) || tokens.containsKey(call.token()), "Invalid API token");
            reply = handler.apply(call);
        } catch (Fail f) {
            reply = fail(f.getMessage());
        }
        return json(200, reply);
    }

    private static Reply json(int status, JsonObject reply) {
        String note = reply.get("ResponseCode").getAsInt() == 0 ? "" : "ResponseCode " + reply.get("ResponseCode") + " " + s(reply, "Message");
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), note);
    }

    /** The body as a JSON object, parsed leniently (the account number comes unquoted); anything else is an empty object. */
    private static Map<String, JsonElement> parse(byte[] body) {
        Map<String, JsonElement> members = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> members.put(x.getKey(), x.getValue()));
        } catch (RuntimeException ignored) {
            // an empty or unreadable body has no members
        }
        return members;
    }

    // ---- JSON and value helpers

    static JsonObject ok() {
        return obj("ResponseCode", 0, "Message", "Success", "ReturnId", 0, "ErrorCode", 0, "EmployeeID", "");
    }

    static JsonObject fail(String message) {
        return obj("ResponseCode", 1, "Message", message, "ReturnId", 0, "ErrorCode", 1, "EmployeeID", "");
    }

    /** Success with an unpaged list under key. */
    static JsonObject ok(String key, List<JsonObject> items) {
        return with(ok(), key, items, "NumberOfRecords", items.size(), "TotalPageRecords", items.size(), "TotalPageSize", "1");
    }

    /** One page (PageNo, PageSize of the call) of items under key; an empty list is "No Record found" when noRecordFails. */
    static JsonObject page(Call c, String key, List<JsonObject> items, boolean noRecordFails) {
        need(!items.isEmpty() || !noRecordFails, "No Record found");
        int size = Math.max(1, c.i("PageSize", 10)), no = Math.max(1, c.i("PageNo", 1));
        List<JsonObject> rows = items.subList(Math.min(items.size(), (no - 1) * size), Math.min(items.size(), no * size));
        return with(ok(key, rows), "NumberOfRecords", items.size(), "TotalPageSize", String.valueOf(Math.max(1, (items.size() + size - 1) / size)));
    }

    static JsonObject obj(Object... keysAndValues) {
        return with(new JsonObject(), keysAndValues);
    }

    static JsonObject with(JsonObject o, Object... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String k = (String) keysAndValues[i];
            Object v = keysAndValues[i + 1];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else if (v instanceof Collection<?> items) {
                JsonArray a = new JsonArray();
                items.forEach(x -> a.add((JsonElement) x));
                o.add(k, a);
            } else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) o.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(key)) o.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    static JsonObject find(List<JsonObject> items, String key, String value) {
        return value.isEmpty() ? null : items.stream().filter(x -> s(x, key).equalsIgnoreCase(value)).findFirst().orElse(null);
    }

    static void need(boolean condition, String message) {
        if (!condition) throw new Fail(message);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static double number(String text, String message) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Fail(message);
        }
    }

    static String today() {
        return LocalDate.now().format(DMY);
    }

    static String monthName(int month) {
        return Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    /** dd/MM/yyyy, yyyy-MM-dd, yyyy/MM/dd, or (seed) today, today+N, today-N. */
    static LocalDate date(String text) {
        String t = text.trim();
        try {
            if (t.startsWith("today")) return LocalDate.now().plusDays(t.length() > 5 ? Long.parseLong(t.substring(5)) : 0);
            String[] p = t.split("[-/]");
            return p[0].length() == 4 ? LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))
                    : LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (RuntimeException e) {
            throw new Fail("Invalid date: " + text);
        }
    }

    // ---- people, companies, tokens

    JsonObject account(String number) {
        return find(accounts, "AccountNo", number);
    }

    JsonObject employee(String idOrCode) {
        JsonObject e = find(employees, "EmployeeID", idOrCode);
        return e != null ? e : find(employees, "EmployeeCode", idOrCode);
    }

    static String id(JsonObject e) {
        return s(e, "EmployeeID");
    }

    static String name(JsonObject e) {
        return s(e, "EmployeeName");
    }

    static boolean isHr(JsonObject e) {
        return e.has("IsHr") && e.get("IsHr").getAsBoolean();
    }

    static List<String> companyIds(JsonObject e) {
        return strings(e, "Companies");
    }

    String photo(JsonObject e) {
        return base + "files/photo/" + id(e) + ".png";
    }

    /** The caller: EmployeeID (or EmployeeId) of the body, else the user of the token. */
    JsonObject me(Call c) {
        String id = c.s("EmployeeID");
        JsonObject e = employee(id.isEmpty() ? tokenUser(c)[0] : id);
        need(e != null, "Employee not found");
        return e;
    }

    /** CompanyID (or CompanyId) of the body, else the token's company, else the first company of the caller. */
    JsonObject company(Call c) {
        String id = c.s("CompanyID");
        if (id.isEmpty()) id = tokenUser(c)[1];
        JsonObject e = employee(c.s("EmployeeID").isEmpty() ? tokenUser(c)[0] : c.s("EmployeeID"));
        if (id.isEmpty() && e != null && !companyIds(e).isEmpty()) id = companyIds(e).get(0);
        JsonObject co = find(companies, "CompanyID", id);
        need(co != null, "Company not found");
        return co;
    }

    JsonObject companyOf(JsonObject request) {
        return find(companies, "CompanyID", s(request, "CompanyID"));
    }

    String[] tokenUser(Call c) {
        return tokens.getOrDefault(c.token(), new String[] {"", ""});
    }

    /** Remembers who uses the token, for the calls that carry no identity (expense heads, nominations, winners). */
    void bind(Call c, JsonObject e, JsonObject co) {
        String[] user = tokens.get(c.token());
        if (user == null) return;
        if (e != null) user[0] = id(e);
        if (co != null) user[1] = s(co, "CompanyID");
    }

    /** The token's company, or every company when the token has not told it yet. */
    List<JsonObject> tokenCompanies(Call c) {
        JsonObject co = find(companies, "CompanyID", tokenUser(c)[1]);
        return co != null ? List.of(co) : companies;
    }

    /** Something in a company list of any company, e.g. lookup("LeaveTypes", "ID", "2"). */
    JsonObject lookup(String listKey, String idKey, String id) {
        return companies.stream().map(co -> find(list(co, listKey), idKey, id)).filter(x -> x != null).findFirst().orElse(null);
    }

    // ---- account host, token, sign-in, device

    private JsonObject getUrl(Call c) {
        JsonObject a = account(c.s("accountNo"));
        if (a == null) return with(fail("Invalid account number"), "MessageCode", 1, "MessageText", "Invalid account number");
        return with(ok(), "MessageCode", 0, "MessageText", "Success", "Url", base, "APIUrl", base,
                "Logo", base + "files/logo/" + s(a, "AccountNo") + ".png", "LeaveCustomize", s(a, "LeaveCustomize"),
                "AdvanceCustomize", s(a, "AdvanceCustomize"), "ExpenseCustomize", s(a, "ExpenseCustomize"));
    }

    private JsonObject sendEmail(Call c) {
        String mail = c.s("EmailID");
        need(mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Please enter a valid e-mail address");
        enquiries.add(mail);
        System.err.println("[hr-stub] account enquiry from " + mail);
        return ok();
    }

    private JsonObject getToken(Call c) {
        need("1".equals(c.headers().getFirst("AppId")) && "123".equals(c.headers().getFirst("SourceId")), "Invalid AppId or SourceId");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[] {"", ""});
        return with(ok(), "Message", token);
    }

    private JsonObject login(Call c) {
        JsonObject e = find(employees, "UserName", c.s("userId"));
        need(e != null && s(e, "Password").equals(c.s("password")), "Invalid username or password");
        bind(c, e, null);
        JsonObject r = ok();
        LOGIN_KEYS.forEach(k -> r.addProperty(k, s(e, k)));
        return with(r, "UserType", e.has("UserType") ? e.get("UserType").getAsInt() : 1, "UserImage", photo(e),
                "ReportedToName", name(employee(s(e, "ReportedToId"))));
    }

    private JsonObject userCompanies(Call c) {
        JsonObject e = find(employees, "UserName", c.s("UserName"));
        need(e != null, "User not found");
        return with(ok("UserCompanyList", companyIds(e).stream().map(id -> find(companies, "CompanyID", id))
                .map(co -> obj("CompanyID", s(co, "CompanyID"), "CompanyName", s(co, "CompanyName"), "CurrencySymbol", s(co, "CurrencySymbol")))
                .toList()), "EmployeeID", id(e));
    }

    private JsonObject userInfo(Call c) {
        JsonObject e = me(c), co = company(c);
        need(companyIds(e).contains(s(co, "CompanyID")), "The employee does not belong to this company");
        devices.put(id(e), c.s("DeviceId"));
        bind(c, e, co);
        boolean manager = employees.stream().anyMatch(x -> s(x, "ReportedToId").equals(id(e)));
        return with(ok(), "EmployeeID", id(e), "IsManager", manager ? "1" : "0", "IsHr", isHr(e) ? "1" : "0", "IsMultiLocation", "0",
                "BranchLat", s(co, "BranchLat"), "BranchLong", s(co, "BranchLong"));
    }

    private JsonObject checkDevice(Call c) {
        JsonObject e = me(c);
        bind(c, e, null);
        need(c.s("DeviceId").equals(devices.get(id(e))), "This device is not signed in");
        return ok();
    }

    private JsonObject deleteDevice(Call c) {
        JsonObject e = me(c);
        devices.remove(id(e), c.s("DeviceId"));
        return ok();
    }

    // ---- attendance and dashboard

    private JsonObject punch(Call c) {
        JsonObject e = me(c);
        LocalDateTime now = LocalDateTime.now();
        long todays = punches.stream().filter(p -> s(p, "EmployeeID").equals(id(e)) && s(p, "Date").equals(now.toLocalDate().toString())).count();
        punches.add(obj("EmployeeID", id(e), "CompanyID", s(company(c), "CompanyID"), "Date", now.toLocalDate().toString(),
                "Time", now.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)), "Type", todays % 2 == 0 ? "In" : "Out",
                "Latitude", c.s("Latitude"), "Longitude", c.s("Longitude"), "DeviceId", c.s("DeviceId")));
        return ok();
    }

    private JsonObject punchList(Call c) {
        JsonObject e = me(c);
        String day = date(c.s("Date")).toString();
        return ok("TodaysPunchDataListNEWList", punches.stream().filter(p -> s(p, "EmployeeID").equals(id(e)) && s(p, "Date").equals(day))
                .map(p -> obj("PunchTime", s(p, "Time") + ", " + s(p, "Type"))).toList());
    }

    /** Pending requests per kind: the caller's own (in the company asked), or those waiting for the caller's decision. */
    private JsonObject counts(Call c, boolean forApproval) {
        JsonObject e = me(c), co = company(c);
        bind(c, e, co);
        Map<String, Long> n = new HashMap<>();
        for (String kind : KINDS) {
            n.put(kind, of(kind).filter(r -> s(r, "Status").equals("100"))
                    .filter(r -> forApproval ? approves(e, r) : s(r, "EmployeeID").equals(id(e)) && s(r, "CompanyID").equals(s(co, "CompanyID")))
                    .count());
        }
        JsonObject row = obj("PendingLeaveRequest", n.get("leave").toString(), "PendingAdvanceRequest", n.get("advance").toString(),
                "PendingExpenseRequest", n.get("expense").toString(), "PendingProfileChangeRequest", n.get("profile").toString(),
                "PendingLetterRequest", n.get("letter").toString());
        return ok(forApproval ? "RequestUnderProcessForApprovalList" : "LeaveRequestUnderProcessList", List.of(row));
    }

    /** Documents expired or expiring within 30 days: the caller's, and for HR those of everyone in their companies. */
    private JsonObject expiringDocuments(Call c) {
        JsonObject me = me(c);
        LocalDate today = LocalDate.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : employees) {
            boolean mine = e == me || isHr(me) && companyIds(e).stream().anyMatch(companyIds(me)::contains);
            for (JsonObject doc : mine ? list(e, "Documents") : List.<JsonObject>of()) {
                LocalDate expiry = date(s(doc, "DateOfExpiry"));
                if (expiry.isAfter(today.plusDays(30))) continue;
                rows.add(obj("EmployeeId", id(e), "EmployeeName", name(e), "DocumentId", s(doc, "SRLNO"), "DocumentName", s(doc, "DocumentName"),
                        "DateOfExpiry", expiry.format(DMY), "DateOfIssue", date(s(doc, "DateOfIssue")).format(DMY),
                        "Status", expiry.isBefore(today) ? "0" : expiry.equals(today) ? "1" : "2"));
            }
        }
        return ok("ExpiringDocumentList", rows);
    }

    // ---- requests and approvals (one chain for every kind: the owner's manager (L1) or an HR user of the request's company)

    Stream<JsonObject> of(String kind) {
        return requests.stream().filter(r -> s(r, "Kind").equals(kind)).sorted(Comparator.comparingInt((JsonObject r) -> Integer.parseInt(s(r, "Id"))).reversed());
    }

    JsonObject request(String kind, String id) {
        JsonObject r = of(kind).filter(x -> s(x, "Id").equals(id)).findFirst().orElse(null);
        need(r != null, "Application not found");
        return r;
    }

    JsonObject newRequest(String kind, JsonObject owner, JsonObject co, Object... fields) {
        JsonObject r = obj("Kind", kind, "Id", String.valueOf(++lastId), "EmployeeID", id(owner), "CompanyID", s(co, "CompanyID"),
                "ApplicationDate", today(), "Status", "100", "L1Senior", s(owner, "ReportedToId"), "L3Senior", "1",
                "ReportedToStatus", "100", "HRStatus", "100", "DecidedBy", "", "Comment", "", "Images", "");
        requests.add(with(r, fields));
        return r;
    }

    boolean approves(JsonObject approver, JsonObject r) {
        return !id(approver).equals(s(r, "EmployeeID"))
                && (id(approver).equals(s(r, "L1Senior")) || isHr(approver) && companyIds(approver).contains(s(r, "CompanyID")));
    }

    /** The pending request the approver is about to decide. */
    JsonObject pendingFor(String kind, String id, JsonObject approver) {
        JsonObject r = request(kind, id);
        need(approves(approver, r), "You are not an approver of this application");
        need(s(r, "Status").equals("100"), "This application has already been " + (s(r, "Status").equals("101") ? "approved" : "rejected"));
        return r;
    }

    /** Mode 101 approves, 102 rejects: the status moves from 100 on every level of the chain. */
    JsonObject decide(JsonObject r, JsonObject approver, String mode, String comment) {
        need(mode.equals("101") || mode.equals("102"), "Unknown mode " + mode);
        with(r, "Status", mode, "ReportedToStatus", mode, "HRStatus", mode, "DecidedBy", id(approver), "DecisionDate", today(), "Comment", comment);
        return with(ok(), "ReturnId", Integer.parseInt(s(r, "Id")));
    }

    static String mode(Call c) {
        return String.valueOf(c.i("Mode", 0));
    }

    /** The caller's requests of a kind with the Status asked, in the company asked. */
    List<JsonObject> mine(Call c, String kind) {
        JsonObject e = me(c);
        String company = c.s("CompanyID");
        return of(kind).filter(r -> s(r, "EmployeeID").equals(id(e)) && s(r, "Status").equals(c.s("Status"))
                && (company.isEmpty() || s(r, "CompanyID").equals(company))).map(this::render).toList();
    }

    /** Requests of a kind with the Status asked that the caller decides (or decided). */
    List<JsonObject> toApprove(Call c, String kind) {
        JsonObject e = me(c);
        return of(kind).filter(r -> approves(e, r) && s(r, "Status").equals(c.s("Status"))).map(this::render).toList();
    }

    /** A stored request in the shape of the app's model for its kind. */
    JsonObject render(JsonObject r) {
        JsonObject e = employee(s(r, "EmployeeID")), co = companyOf(r);
        String id = s(r, "Id"), status = s(r, "Status");
        JsonObject item = obj("ID", id, "ApplicationDate", s(r, "ApplicationDate"), "EmployeeCode", s(e, "EmployeeCode"), "Department", s(e, "Department"),
                "Gender", s(e, "Gender"), "Images", s(r, "Images"), "L1Senior", s(r, "L1Senior"), "L2Senior", "", "L3Senior", s(r, "L3Senior"),
                "L4Senior", "", "ReportedToStatus", s(r, "ReportedToStatus"), "ApprovalAuthorityStatus", "", "HRStatus", s(r, "HRStatus"),
                "FinalAuthorityStatus", "");
        switch (s(r, "Kind")) {
            case "leave" -> with(item, "Event_Date", s(r, "ApplicationDate"), "Employee", name(e), "EmployeeID", id(e), "LeaveTypeID", s(r, "LeaveTypeID"),
                    "LeaveType", s(lookup("LeaveTypes", "ID", s(r, "LeaveTypeID")), "LeaveType"), "LeaveFromDate", s(r, "FromDate"),
                    "LeaveToDate", s(r, "ToDate"), "FullHalf", s(r, "HalfFull").equals("H") ? "Half" : "Full", "Reason", s(r, "Reason"),
                    "NoOfDays", s(r, "NoOfDays"), "LeaveStatusCode", status, "LeaveID", id, "CompanyId", s(co, "CompanyID"));
            case "advance" -> with(item, "Employee", name(e), "DecimalPlace", "2", "AdvanceTypeID", s(r, "AdvanceTypeID"),
                    "AdvanceType", s(lookup("AdvanceTypes", "ID", s(r, "AdvanceTypeID")), "AdvanceType"), "AdvanceAmount", s(r, "AdvanceAmount"),
                    "NoOfInstallmentMonth", s(r, "NoOfInstallmentMonth"), "RepaymentAmount", s(r, "RepaymentAmount"), "YearNO", s(r, "YearNO"),
                    "MonthNo", s(r, "MonthNo"), "MonthName", monthName(Integer.parseInt(s(r, "MonthNo"))), "Remarks", s(r, "Remarks"),
                    "CurrencySymbol", s(co, "CurrencySymbol"), "Reason", s(r, "Comment"), "AdvanceStatusCode", status,
                    "CompanyId", s(co, "CompanyID"), "EmployeeId", id(e));
            case "expense" -> {
                String head = s(lookup("ExpenseHeads", "ID", s(r, "ExpenseHeadID")), "ExpenseHead");
                with(item, "Id", id, "ExpenseHead", head, "EmployeeName", name(e), "ExpenceHeadId", s(r, "ExpenseHeadID"), "ExpenceHead", head,
                        "Amount", s(r, "Amount"), "PayCash", s(r, "PayCash"), "Remarks", s(r, "Remarks"), "ExpenseDate", s(r, "ExpenseDate"),
                        "DecimalPlace", "2", "ExpenseStatusCode", status);
            }
            case "profile" -> with(item, "Id", id, "ApplicationDate", s(r, "RequestDate"), "EmployeeName", name(e), "Remark", s(r, "Remark"),
                    "ProfileStatusCode", status);
            case "letter" -> {
                String template = s(lookup("LetterTemplates", "TemplateId", s(r, "LetterTemplateId")), "TemplateName");
                with(item, "RequestDate", s(r, "RequestDate"), "ApplicationId", id, "ApplicationDate", s(r, "RequestDate"),
                        "ApplicantCode", s(e, "EmployeeCode"), "ApplicantName", name(e), "Designation", s(e, "Designation"),
                        "LetterTemplateId", s(r, "LetterTemplateId"), "LetterTemplatename", template, "LetterTemplateName", template,
                        "Comment", s(r, "Remarks"), "LetterStatusCode", status, "StatusCode", status, "EmployeeId", id(e), "EmployeeName", name(e),
                        "LetterType", template, "ControlNumber", "LTR/" + s(r, "RequestDate").substring(6) + "/" + id,
                        "EmployeeDepartment", s(e, "Department"), "EmployeDesignation", s(e, "Designation"));
            }
            case "nomination" -> {
                JsonObject nominee = employee(s(r, "NominatedEmployeeID"));
                String comment = s(r, "Comment"), decider = s(r, "DecidedBy");
                with(item, "CompanyID", s(co, "CompanyID"), "NominationID", id, "NominationDate", s(r, "ApplicationDate"), "MonthID", s(r, "MonthID"),
                        "Month", monthName(Integer.parseInt(s(r, "MonthID"))), "YearID", s(r, "YearID"), "Year", s(r, "YearID"),
                        "NominationSerial", "NOM/" + s(r, "YearID") + "/" + id, "NominatingEmployeeCode", s(e, "EmployeeCode"),
                        "NominatingEmployeeID", id(e), "NominatingEmployeeBranch", s(e, "Branch"), "NominatingEmployee", name(e),
                        "NominatedEmployeeID", id(nominee), "NominatedEmployeeBranch", s(nominee, "Branch"), "NominatedEmployee", name(nominee),
                        "CompanyValueID", s(r, "CompanyValueID"), "CompanyValue", s(lookup("CompanyValues", "CompanyValueID", s(r, "CompanyValueID")), "CompanyValue"),
                        "IsEditLock", status.equals("100") ? "0" : "1", "NominationReason", s(r, "NominationReason"),
                        "NominationReasonManager", decider.equals(s(r, "L1Senior")) ? comment : "",
                        "NominationReasonHR", !decider.isEmpty() && !decider.equals(s(r, "L1Senior")) ? comment : "", "NominationStatusCode", status);
            }
            default -> throw new IllegalStateException(s(r, "Kind"));
        }
        return item;
    }

    /** Stores a Base64 attachment (Document + extTag/ExtTag) and gives its path relative to the base URL, or "". */
    String attach(Call c) {
        String data = c.s("Document");
        if (data.isEmpty()) return "";
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new Fail("The attachment is not valid Base64");
        }
        String ext = c.s("extTag").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        String file = "a" + (lastId + 1) + "." + (ext.isEmpty() ? "bin" : ext);
        attachments.put(file, bytes);
        return "files/attachment/" + file;
    }

    // ---- leave

    boolean workday(JsonObject co, LocalDate day) {
        return !strings(co, "Weekend").contains(day.getDayOfWeek().name())
                && list(co, "Holidays").stream().noneMatch(h -> s(h, "Date").equals(day.format(DMY)) || s(h, "Date").equals(day.format(DM)));
    }

    /** Working days from..to (weekends and holidays of the company left out), half of each for a half-day leave. */
    double workdays(JsonObject co, LocalDate from, LocalDate to, boolean half) {
        double n = 0;
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) if (workday(co, day)) n += half ? 0.5 : 1;
        return n;
    }

    /** Days of a leave type the employee has in a year with the given status (taken = seed's LeaveTaken this year + approved). */
    double leaveDays(JsonObject e, String typeId, int year, String status) {
        double seeded = status.equals("101") && year == LocalDate.now().getYear() && e.has("LeaveTaken") && e.getAsJsonObject("LeaveTaken").has(typeId)
                ? e.getAsJsonObject("LeaveTaken").get(typeId).getAsDouble() : 0;
        return seeded + of("leave").filter(r -> s(r, "EmployeeID").equals(id(e)) && s(r, "LeaveTypeID").equals(typeId) && s(r, "Status").equals(status)
                && date(s(r, "FromDate")).getYear() == year).mapToDouble(r -> d(r, "NoOfDays")).sum();
    }

    double balance(JsonObject e, JsonObject type, int year) {
        return d(type, "Entitlement") - leaveDays(e, s(type, "ID"), year, "101");
    }

    private JsonObject leaveBalances(Call c) {
        JsonObject e = me(c);
        int year = LocalDate.now().getYear();
        return ok("MyLeaveBalances", list(company(c), "LeaveTypes").stream().map(t -> obj("ID", s(t, "ID"), "LeaveType", s(t, "LeaveType"),
                "ColorCode", s(t, "ColorCode"), "Entitlement", num(d(t, "Entitlement")), "Taken", num(leaveDays(e, s(t, "ID"), year, "101")),
                "Balance", num(balance(e, t, year)), "Year", String.valueOf(year))).toList());
    }

    private JsonObject leaveDayCount(Call c) {
        JsonObject e = me(c), co = company(c), type = find(list(co, "LeaveTypes"), "ID", c.s("LeaveType"));
        LocalDate from = date(c.s("FromDate")), to = date(c.s("ToDate"));
        need(!to.isBefore(from), "The to date is before the from date");
        double days = workdays(co, from, to, c.s("HalfFull").equalsIgnoreCase("H"));
        String remark = num(days) + " working day(s); weekends and public holidays are not counted";
        if (type != null && days > balance(e, type, from.getYear())) remark += ". Exceeds the balance of " + num(balance(e, type, from.getYear())) + " day(s)";
        return ok("NoofLeaveDaysList", List.of(obj("NoOfLeaveDays", num(days), "Remark", remark)));
    }

    private JsonObject applyLeave(Call c) {
        JsonObject e = me(c);
        String mode = mode(c);
        if (!mode.equals("0")) {
            JsonObject r = pendingFor("leave", c.s("LeaveID"), e), owner = employee(s(r, "EmployeeID"));
            JsonObject type = lookup("LeaveTypes", "ID", s(r, "LeaveTypeID"));
            int year = date(s(r, "FromDate")).getYear();
            need(mode.equals("102") || d(r, "NoOfDays") <= balance(owner, type, year), "Insufficient leave balance: " + num(balance(owner, type, year)) + " day(s) left");
            return decide(r, e, mode, c.s("RejectComment"));
        }
        JsonObject co = company(c), type = find(list(co, "LeaveTypes"), "ID", c.s("LeaveTypeID"));
        need(type != null, "Please select a leave type");
        LocalDate from = date(c.s("FromDate")), to = date(c.s("ToDate"));
        need(!to.isBefore(from), "The to date is before the from date");
        boolean half = c.s("HalfFull").equalsIgnoreCase("H");
        double days = workdays(co, from, to, half);
        need(days > 0, "The selected dates have no working day");
        need(of("leave").noneMatch(r -> s(r, "EmployeeID").equals(id(e)) && !s(r, "Status").equals("102")
                && !date(s(r, "ToDate")).isBefore(from) && !date(s(r, "FromDate")).isAfter(to)), "Leave has already been applied for these dates");
        double available = balance(e, type, from.getYear()) - leaveDays(e, s(type, "ID"), from.getYear(), "100");
        need(days <= available, "Insufficient leave balance: " + num(available) + " day(s) available");
        JsonObject r = newRequest("leave", e, co, "LeaveTypeID", s(type, "ID"), "FromDate", from.format(DMY), "ToDate", to.format(DMY),
                "HalfFull", half ? "H" : "F", "NoOfDays", num(days), "Reason", c.s("Reason"), "Images", attach(c));
        return with(ok(), "ReturnId", Integer.parseInt(s(r, "Id")));
    }

    /** Approved leaves of a company's people (but not of the one asking) on a given day. */
    Stream<JsonObject> approvedLeaves(Collection<String> companyIds, String except) {
        return of("leave").filter(r -> s(r, "Status").equals("101") && companyIds.contains(s(r, "CompanyID")) && !s(r, "EmployeeID").equals(except));
    }

    static boolean covers(JsonObject leave, LocalDate from, LocalDate to) {
        return !date(s(leave, "ToDate")).isBefore(from) && !date(s(leave, "FromDate")).isAfter(to);
    }

    private List<JsonObject> leavesInMonth(Call c) {
        JsonObject co = company(c);
        LocalDate first = LocalDate.of(c.i("Year", LocalDate.now().getYear()), c.i("Month", LocalDate.now().getMonthValue()), 1);
        return approvedLeaves(List.of(s(co, "CompanyID")), c.s("ApproverId")).filter(r -> covers(r, first, first.plusMonths(1).minusDays(1))).toList();
    }

    private JsonObject othersOnLeave(Call c) {
        return page(c, "EmployeeOnLeaveList", leavesInMonth(c).stream().map(r -> {
            JsonObject e = employee(s(r, "EmployeeID"));
            return obj("LeaveID", s(r, "Id"), "EmployeeName", name(e), "LeaveFromDate", s(r, "FromDate"), "LeaveToDate", s(r, "ToDate"),
                    "NoOfDays", s(r, "NoOfDays"), "LeaveType", s(lookup("LeaveTypes", "ID", s(r, "LeaveTypeID")), "LeaveType"), "EmployeeImage", photo(e));
        }).toList(), true);
    }

    private JsonObject othersOnLeaveImages(Call c) {
        List<String> people = leavesInMonth(c).stream().map(r -> s(r, "EmployeeID")).distinct().toList();
        return page(c, "EmployeeImageList", people.stream().map(id -> obj("EmployeeImage", photo(employee(id)))).toList(), false);
    }

    private JsonObject leaveDates(Call c) {
        JsonObject e = me(c);
        int year = c.i("Year", LocalDate.now().getYear());
        LocalDate first = LocalDate.of(year, 1, 1), last = LocalDate.of(year, 12, 31);
        List<JsonObject> dates = approvedLeaves(companyIds(e), "").filter(r -> covers(r, first, last))
                .flatMap(r -> date(s(r, "FromDate")).datesUntil(date(s(r, "ToDate")).plusDays(1)).filter(day -> workday(companyOf(r), day)))
                .filter(day -> day.getYear() == year).distinct().sorted().map(day -> obj("LeaveDate", day.format(DMY))).toList();
        return with(ok("LeaveDateList", dates), "LeaveList", List.of());
    }

    private JsonObject leavesOnDate(Call c) {
        JsonObject e = me(c);
        LocalDate day = date(c.s("Date"));
        return ok("LeaveList", approvedLeaves(companyIds(e), "").filter(r -> covers(r, day, day)).map(r -> {
            JsonObject owner = employee(s(r, "EmployeeID"));
            return obj("Employee", s(owner, "EmployeeCode"), "EmployeeName", name(owner), "FromDate", s(r, "FromDate"), "ToDate", s(r, "ToDate"),
                    "LeaveDate", day.format(DMY), "LeaveType", s(lookup("LeaveTypes", "ID", s(r, "LeaveTypeID")), "LeaveType"));
        }).toList());
    }

    /** The leave report of one employee, year and leave type ("" = all types), as a PDF URL. */
    private JsonObject leaveReport(Call c) {
        JsonObject e = me(c);
        String year = c.s("Year").isEmpty() ? String.valueOf(LocalDate.now().getYear()) : c.s("Year");
        String type = c.s("LeaveType").isEmpty() || c.s("LeaveType").equals("-1") ? "all" : c.s("LeaveType");
        return ok("NameList", List.of(obj("FileLocation", base + "files/leave/" + id(e) + "/" + year + "/" + type + ".pdf",
                "MessageCode", "0", "MessageText", "Success")));
    }

    private JsonObject holidays(Call c) {
        JsonObject co = company(c);
        int year = LocalDate.now().getYear();
        return ok("HolidayList", list(co, "Holidays").stream()
                .map(h -> obj("Holiday_Date", date(s(h, "Date").length() == 5 ? s(h, "Date") + "/" + year : s(h, "Date")).format(DMY),
                        "HolidayDescription", s(h, "Description")))
                .sorted(Comparator.comparing((JsonObject h) -> date(s(h, "Holiday_Date")))).toList());
    }

    // ---- advance, expense, profile change, letters

    private JsonObject applyAdvance(Call c) {
        JsonObject e = me(c);
        String mode = mode(c);
        if (!mode.equals("0")) {
            JsonObject r = pendingFor("advance", c.s("AdvanceID"), e);
            // the approver may change the amount and the instalments before approving
            if (mode.equals("101") && !c.s("AdvanceAmount").isEmpty()) with(r, advanceTerms(c, s(r, "MonthNo"), s(r, "YearNO")));
            return decide(r, e, mode, c.s("RejectComment"));
        }
        JsonObject co = company(c), type = find(list(co, "AdvanceTypes"), "ID", c.s("AdvanceType"));
        need(type != null, "Please select an advance type");
        JsonObject r = newRequest("advance", e, co, "AdvanceTypeID", s(type, "ID"), "Remarks", c.s("Remarks"));
        with(r, advanceTerms(c, c.s("DeductionMonth"), c.s("DeductionYear")));
        return with(ok(), "ReturnId", Integer.parseInt(s(r, "Id")));
    }

    private static Object[] advanceTerms(Call c, String month, String year) {
        double amount = number(c.s("AdvanceAmount"), "Please enter the advance amount");
        int instalments = c.i("NoOfInstalment", 0), m = (int) number(month, "Please select the deduction month");
        need(amount > 0, "Please enter the advance amount");
        need(instalments >= 1, "Please enter the number of instalments");
        need(m >= 1 && m <= 12 && year.matches("\\d{4}"), "Please select the deduction month and year");
        return new Object[] {"AdvanceAmount", money(amount), "NoOfInstallmentMonth", String.valueOf(instalments),
                "RepaymentAmount", money(amount / instalments), "MonthNo", String.valueOf(m), "YearNO", year};
    }

    /** Approved advances not yet repaid on AsOnDate: one instalment is deducted every month from the deduction month. */
    private JsonObject outstandingAdvances(Call c) {
        JsonObject e = me(c);
        LocalDate asOn = c.s("AsOnDate").isEmpty() ? LocalDate.now() : date(c.s("AsOnDate"));
        List<JsonObject> rows = new ArrayList<>();
        of("advance").filter(r -> s(r, "EmployeeID").equals(id(e)) && s(r, "Status").equals("101")).forEach(r -> {
            int months = (asOn.getYear() * 12 + asOn.getMonthValue()) - (Integer.parseInt(s(r, "YearNO")) * 12 + Integer.parseInt(s(r, "MonthNo"))) + 1;
            int paidInstalments = Math.max(0, Math.min(months, Integer.parseInt(s(r, "NoOfInstallmentMonth"))));
            double amount = d(r, "AdvanceAmount"), paid = Math.min(amount, paidInstalments * d(r, "RepaymentAmount"));
            if (amount - paid < 0.005) return;
            JsonObject type = lookup("AdvanceTypes", "ID", s(r, "AdvanceTypeID"));
            rows.add(obj("AdvanceId", s(r, "Id"), "AdvanceType", s(type, "AdvanceType"), "AdvanceBalance", money(amount - paid),
                    "AdvanceTotalTaken", money(amount), "AdvancePaid", money(paid), "ColorCode", s(type, "ColorCode"), "EmployeeId", id(e),
                    "CompanyId", s(r, "CompanyID"), "CurrencySymbol", s(companyOf(r), "CurrencySymbol")));
        });
        need(!rows.isEmpty(), "There is no outstanding advance.");
        return ok("AdvanceDetails", rows);
    }

    private JsonObject applyExpense(Call c) {
        JsonObject e = me(c);
        String mode = mode(c);
        if (!mode.equals("0")) return decide(pendingFor("expense", c.s("ExpenseID"), e), e, mode, c.s("RejectComment"));
        JsonObject co = company(c), head = find(list(co, "ExpenseHeads"), "ID", c.s("ExpenseHead"));
        need(head != null, "Please select an expense head");
        double amount = number(c.s("Amount"), "Please enter the amount");
        need(amount > 0, "Please enter the amount");
        LocalDate day = date(c.s("ExpenseDate"));
        need(!day.isAfter(LocalDate.now()), "The expense date is in the future");
        JsonObject r = newRequest("expense", e, co, "ExpenseHeadID", s(head, "ID"), "Amount", money(amount), "ExpenseDate", day.format(DMY),
                "PayCash", c.s("PayCash").equals("1") ? "true" : "false", "Remarks", c.s("Remark"), "Images", attach(c),
                "ApplicationDate", c.s("ApplicationDate").isEmpty() ? today() : date(c.s("ApplicationDate")).format(DMY));
        return with(ok(), "ReturnId", Integer.parseInt(s(r, "Id")));
    }

    private JsonObject updateProfile(Call c) {
        JsonObject e = me(c);
        String mode = mode(c);
        if (!mode.equals("0")) return with(decide(pendingFor("profile", c.s("ReqID"), e), e, mode, c.s("RejectComment")), "MessageText", "Success", "RequestID", c.s("ReqID"));
        need(!c.s("RequestMessage").isEmpty(), "Please enter the change you request");
        String day = c.s("RequestDate").isEmpty() ? today() : date(c.s("RequestDate")).format(DMY);
        JsonObject r = newRequest("profile", e, company(c), "Remark", c.s("RequestMessage"), "RequestDate", day, "Images", attach(c));
        return with(ok(), "ReturnId", Integer.parseInt(s(r, "Id")), "MessageText", "Success", "RequestID", s(r, "Id"));
    }

    private JsonObject requestLetter(Call c) {
        JsonObject e = me(c), co = company(c), template = find(list(co, "LetterTemplates"), "TemplateId", c.s("LetterId"));
        need(template != null, "Please select a letter");
        String day = c.s("LetterApplicationDate").isEmpty() ? today() : date(c.s("LetterApplicationDate")).format(DMY);
        JsonObject r = newRequest("letter", e, co, "LetterTemplateId", s(template, "TemplateId"), "Remarks", c.s("Comment"), "RequestDate", day);
        return with(ok(), "ReturnId", Integer.parseInt(s(r, "Id")), "MessageText", "Success", "ApplicationId", s(r, "Id"));
    }

    /** The body's EmployeeId is the applicant; the approver is the user named in UserName (else the token's user). */
    private JsonObject approveLetter(Call c) {
        JsonObject approver = find(employees, "UserName", c.s("UserName"));
        if (approver == null) approver = employee(tokenUser(c)[0]);
        need(approver != null, "Employee not found");
        String comment = mode(c).equals("102") && !c.s("RejectComment").isEmpty() ? c.s("RejectComment") : c.s("Comment");
        return with(decide(pendingFor("letter", c.s("ApplicationId"), approver), approver, mode(c), comment), "MessageText", "Success",
                "ApplicationId", c.s("ApplicationId"));
    }

    // ---- Shukran awards

    private JsonObject applyNomination(Call c) {
        JsonObject e = me(c);
        String mode = mode(c);
        if (!mode.equals("0")) return decide(pendingFor("nomination", c.s("NominationID"), e), e, mode, c.s("Comment"));
        JsonObject co = company(c), nominee = employee(c.s("NominatedEmployeeID"));
        need(nominee != null && companyIds(nominee).contains(s(co, "CompanyID")), "Please select an employee to nominate");
        need(nominee != e, "You cannot nominate yourself");
        need(find(list(co, "CompanyValues"), "CompanyValueID", c.s("CompanyValueID")) != null, "Please select a company value");
        need(!c.s("NominationReason").isEmpty(), "Please enter the reason for the nomination");
        LocalDate now = LocalDate.now();
        String month = String.valueOf(c.i("MonthID", now.getMonthValue())), year = String.valueOf(c.i("YearID", now.getYear()));
        need(of("nomination").noneMatch(r -> s(r, "EmployeeID").equals(id(e)) && s(r, "NominatedEmployeeID").equals(id(nominee))
                && s(r, "MonthID").equals(month) && s(r, "YearID").equals(year) && !s(r, "Status").equals("102")),
                "You have already nominated " + name(nominee) + " this month");
        JsonObject r = newRequest("nomination", e, co, "NominatedEmployeeID", id(nominee), "CompanyValueID", c.s("CompanyValueID"),
                "MonthID", month, "YearID", year, "NominationReason", c.s("NominationReason"));
        return with(ok(), "ReturnId", Integer.parseInt(s(r, "Id")));
    }

    private JsonObject allNominations(Call c) {
        List<String> ids = tokenCompanies(c).stream().map(co -> s(co, "CompanyID")).toList();
        List<JsonObject> rows = of("nomination").filter(r -> ids.contains(s(r, "CompanyID"))).map(this::render)
                .map(n -> obj("NominationID", s(n, "NominationID"), "NominationMessage", s(n, "NominatedEmployee") + " is nominated by "
                                + s(n, "NominatingEmployee") + " for " + s(n, "CompanyValue") + " ("
                                + Map.of("100", "pending", "101", "approved", "102", "rejected").get(s(n, "NominationStatusCode")) + ")",
                        "ApplicationDate", s(n, "NominationDate"), "SerialNo", s(n, "NominationSerial"), "NominationYear", s(n, "Year"),
                        "NominationMonth", s(n, "Month"), "NominatingEmployee", s(n, "NominatingEmployee"),
                        "NominatingEmployeeBranch", s(n, "NominatingEmployeeBranch"), "NominatedEmployee", s(n, "NominatedEmployee"),
                        "NominatedEmployeeBranch", s(n, "NominatedEmployeeBranch"), "CompanyValue", s(n, "CompanyValue"),
                        "ReasonForNomination", s(n, "NominationReason")))
                .toList();
        need(!rows.isEmpty(), "No Record found");
        return ok("NominationList", rows);
    }

    private JsonObject nominees(Call c) {
        JsonObject e = me(c);
        List<String> ids = tokenUser(c)[1].isEmpty() ? companyIds(e) : List.of(tokenUser(c)[1]);
        List<JsonObject> rows = employees.stream().filter(x -> x != e && companyIds(x).stream().anyMatch(ids::contains))
                .map(x -> obj("EmployeeID", id(x), "Name", name(x), "Code", s(x, "EmployeeCode"), "BranchName", s(x, "Branch"),
                        "Department", s(x, "Department"), "Designation", s(x, "Designation"),
                        "CompanyID", companyIds(x).stream().filter(ids::contains).findFirst().orElse("")))
                .toList();
        need(!rows.isEmpty(), "No Record found");
        return ok("NominatingEmployees", rows);
    }

    /** Per month, the employee with the most approved nominations (the earliest nominated on a tie) wins. */
    private JsonObject winners(Call c) {
        List<String> ids = tokenCompanies(c).stream().map(co -> s(co, "CompanyID")).toList();
        Map<String, List<JsonObject>> byMonth = new TreeMap<>(Comparator.reverseOrder());
        requests.stream().filter(r -> s(r, "Kind").equals("nomination") && s(r, "Status").equals("101") && ids.contains(s(r, "CompanyID")))
                .forEach(r -> byMonth.computeIfAbsent(String.format("%s-%02d", s(r, "YearID"), Integer.parseInt(s(r, "MonthID"))), k -> new ArrayList<>()).add(r));
        List<JsonObject> rows = new ArrayList<>();
        byMonth.forEach((month, nominations) -> {
            Map<String, List<JsonObject>> perNominee = nominations.stream().collect(Collectors.groupingBy(r -> s(r, "NominatedEmployeeID"), LinkedHashMap::new, Collectors.toList()));
            List<JsonObject> top = perNominee.values().stream().max(Comparator.comparingInt(List::size)).orElseThrow();
            JsonObject w = employee(s(top.get(0), "NominatedEmployeeID")), last = top.get(top.size() - 1);
            String monthName = monthName(Integer.parseInt(s(last, "MonthID")));
            rows.add(obj("WinnerID", id(w), "WinnerCode", s(w, "EmployeeCode"), "WinnerName", name(w), "WinnerBranch", s(w, "Branch"),
                    "WinnerDepartment", s(w, "Department"), "WinnerDesignation", s(w, "Designation"), "WinnerImage", photo(w),
                    "WinningMonth", monthName, "WinningYear", s(last, "YearID"),
                    "WinningValue", s(lookup("CompanyValues", "CompanyValueID", s(last, "CompanyValueID")), "CompanyValue"),
                    "WinningTitle", "Shukran Award " + monthName + " " + s(last, "YearID")));
        });
        need(!rows.isEmpty(), "No Record found");
        return ok("WinnerList", rows);
    }

    // ---- payroll, documents, directory

    static double sum(JsonObject salary, String key) {
        return list(salary, key).stream().mapToDouble(x -> d(x, "Amount")).sum();
    }

    /** The payroll months of the employee's company, newest first, from the month of joining on. */
    List<String> payrollMonths(JsonObject e, JsonObject co) {
        LocalDate joined = date(s(e, "DateOfJoin")).withDayOfMonth(1);
        return strings(co, "PayrollRuns").stream().filter(m -> !LocalDate.parse(m + "-01").isBefore(joined))
                .sorted(Comparator.reverseOrder()).toList();
    }

    private JsonObject payrollHistory(Call c) {
        JsonObject e = me(c), co = company(c), salary = e.getAsJsonObject("Salary");
        String gross = money(d(salary, "Basic") + sum(salary, "Allowances"));
        return ok("PayrollHistoryList", payrollMonths(e, co).stream().map(m -> obj("Year", m.substring(0, 4),
                "Month", String.valueOf(Integer.parseInt(m.substring(5))), "GrossSalary", gross, "Currency", s(co, "CurrencySymbol"))).toList());
    }

    private JsonObject payslip(Call c) {
        JsonObject e = me(c), co = company(c);
        int month = c.i("Month", 0);
        String run = c.s("Year") + "-" + String.format("%02d", month);
        need(payrollMonths(e, co).contains(run), "There is no payslip for " + c.s("Month") + "/" + c.s("Year"));
        return ok("EmployeePaySlipList", List.of(obj("FileLocation", base + "files/payslip/" + id(e) + "/" + s(co, "CompanyID") + "/" + run + ".pdf",
                "MessageCode", "0", "MessageText", "Success")));
    }

    private JsonObject salarySetup(Call c) {
        JsonObject e = me(c), co = company(c), salary = e.getAsJsonObject("Salary");
        List<JsonObject> allowances = new ArrayList<>(), deductions = new ArrayList<>();
        list(salary, "Allowances").forEach(a -> allowances.add(obj("Basic_ID", id(e), "AllowanceNameAndAmount", s(a, "Name") + " : " + money(d(a, "Amount")),
                "DeductionNameAndAmount", "")));
        list(salary, "Deductions").forEach(a -> {
            String text = s(a, "Name") + " : " + money(d(a, "Amount"));
            deductions.add(obj("Basic_ID", id(e), "AllowanceNameAndAmount", text, "DeductionNameAndAmount", text));
        });
        return ok("SalarySetupList", List.of(obj("ID", id(e), "EmployeeCode", s(e, "EmployeeCode"), "Employee", name(e), "Department", s(e, "Department"),
                "Grade", s(e, "Grade"), "Designation", s(e, "Designation"), "ActualProgressionDate", s(e, "ActualProgressionDate"),
                "CurrencySymbol", s(co, "CurrencySymbol"), "Basic", money(d(salary, "Basic")), "GrossSalary", money(d(salary, "Basic") + sum(salary, "Allowances")),
                "ProgressionDueDate", s(e, "ProgressionDueDate"), "SalaryAllowances", allowances, "SalaryDeductions", deductions)));
    }

    /** ExpiryStatus: 0 expired, 1 expiring today, 2 within 15 days, 3 within 60 days, 4 later. */
    private JsonObject documents(Call c) {
        JsonObject e = me(c);
        LocalDate today = LocalDate.now();
        return ok("EmployeeDocumentList", list(e, "Documents").stream().map(doc -> {
            LocalDate expiry = date(s(doc, "DateOfExpiry"));
            int status = expiry.isBefore(today) ? 0 : expiry.equals(today) ? 1 : !expiry.isAfter(today.plusDays(15)) ? 2 : !expiry.isAfter(today.plusDays(60)) ? 3 : 4;
            return obj("DocumentName", s(doc, "DocumentName"), "DocumentURL", "files/doc/" + id(e) + "/" + s(doc, "SRLNO") + ".png",
                    "DateOfIssue", date(s(doc, "DateOfIssue")).format(DMY), "DateOfExpiry", expiry.format(DMY), "SRLNO", s(doc, "SRLNO"), "ExpiryStatus", status);
        }).toList());
    }

    /** The company's people whose name, code, contact number and e-mail contain what is searched (each filter that is given; a name search also finds codes). */
    private JsonObject directory(Call c) {
        String companyId = s(company(c), "CompanyID");
        Map<String, String> filters = Map.of("EmployeeName", c.s("EmployeeName"), "EmployeeCode", c.s("EmployeeCode"),
                "ContactNumber", c.s("ContactNumber"), "EmailId", c.s("email"));
        List<JsonObject> rows = employees.stream().filter(e -> companyIds(e).contains(companyId))
                .filter(e -> filters.entrySet().stream().allMatch(f -> s(e, f.getKey()).toLowerCase(Locale.ROOT).contains(f.getValue().toLowerCase(Locale.ROOT))
                        || f.getKey().equals("EmployeeName") && s(e, "EmployeeCode").toLowerCase(Locale.ROOT).contains(f.getValue().toLowerCase(Locale.ROOT))))
                .sorted(Comparator.comparing(HrService::name))
                .map(e -> obj("ID", id(e), "Name", name(e), "Code", s(e, "EmployeeCode"), "Email", s(e, "EmailId"), "ContactNumber", s(e, "ContactNumber"),
                        "Image", photo(e), "Department", s(e, "Department"), "Designation", s(e, "Designation"), "IsActive", "1", "CompanyID", companyId))
                .toList();
        return page(c, "EmployeeDirectories", rows, true);
    }

    // ---- files: GET <base>files/...

    private Reply file(String path) {
        String[] p = path.split("/");
        byte[] body = switch (p[0] + "/" + p.length) {
            case "logo/2" -> account(p[1].replace(".png", "")) != null ? Docs.png("logo" + p[1], 240, 80) : null;
            case "photo/2" -> employee(p[1].replace(".png", "")) != null ? Docs.png("photo" + p[1], 96, 96) : null;
            case "doc/3" -> find(list(employee(p[1]), "Documents"), "SRLNO", p[2].replace(".png", "")) != null ? Docs.png(p[1] + p[2], 320, 200) : null;
            case "attachment/2" -> attachments.get(p[1]);
            case "payslip/4" -> payslipPdf(employee(p[1]), find(companies, "CompanyID", p[2]), p[3].replace(".pdf", ""));
            case "letter/2" -> letterPdf(p[1].replace(".pdf", ""));
            case "leave/4" -> leavePdf(employee(p[1]), p[2], p[3].replace(".pdf", ""));
            default -> null;
        };
        if (body == null) return new Reply(404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8), "");
        String type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "image/png"
                : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return new Reply(200, type, body, "");
    }

    private byte[] payslipPdf(JsonObject e, JsonObject co, String run) {
        if (e == null || co == null || !payrollMonths(e, co).contains(run)) return null;
        JsonObject salary = e.getAsJsonObject("Salary");
        String cur = s(co, "CurrencySymbol");
        List<String> lines = new ArrayList<>(List.of(s(co, "CompanyName") + " - Payslip " + monthName(Integer.parseInt(run.substring(5))) + " " + run.substring(0, 4),
                "Employee: " + name(e) + " (" + s(e, "EmployeeCode") + ")", "Designation: " + s(e, "Designation") + ", " + s(e, "Department"), "",
                "Earnings", "  Basic: " + cur + " " + money(d(salary, "Basic"))));
        list(salary, "Allowances").forEach(a -> lines.add("  " + s(a, "Name") + ": " + cur + " " + money(d(a, "Amount"))));
        double gross = d(salary, "Basic") + sum(salary, "Allowances");
        lines.add("Gross salary: " + cur + " " + money(gross));
        lines.add("");
        lines.add("Deductions");
        list(salary, "Deductions").forEach(a -> lines.add("  " + s(a, "Name") + ": " + cur + " " + money(d(a, "Amount"))));
        lines.add("");
        lines.add("Net pay: " + cur + " " + money(gross - sum(salary, "Deductions")));
        return Docs.pdf(lines);
    }

    private byte[] letterPdf(String requestId) {
        JsonObject r = of("letter").filter(x -> s(x, "Id").equals(requestId)).findFirst().orElse(null);
        if (r == null) return null;
        JsonObject e = employee(s(r, "EmployeeID")), co = companyOf(r), salary = e.getAsJsonObject("Salary");
        JsonObject template = lookup("LetterTemplates", "TemplateId", s(r, "LetterTemplateId"));
        Map<String, String> values = Map.ofEntries(Map.entry("EmployeeName", name(e)), Map.entry("EmployeeCode", s(e, "EmployeeCode")),
                Map.entry("Designation", s(e, "Designation")), Map.entry("Department", s(e, "Department")), Map.entry("DateOfJoin", s(e, "DateOfJoin")),
                Map.entry("Nationality", s(e, "Nationality")), Map.entry("CompanyName", s(co, "CompanyName")), Map.entry("Currency", s(co, "CurrencySymbol")),
                Map.entry("Basic", money(d(salary, "Basic"))), Map.entry("Gross", money(d(salary, "Basic") + sum(salary, "Allowances"))),
                Map.entry("Date", s(r, "Status").equals("101") ? s(r, "DecisionDate") : today()));
        List<String> lines = new ArrayList<>(List.of(s(co, "CompanyName") + " - " + s(template, "TemplateName"),
                "Ref. LTR/" + s(r, "RequestDate").substring(6) + "/" + requestId + (s(r, "Status").equals("101") ? "" : "   (DRAFT - not approved)"), ""));
        for (String line : strings(template, "Body")) {
            for (Map.Entry<String, String> v : values.entrySet()) line = line.replace("{" + v.getKey() + "}", v.getValue());
            lines.add(line);
        }
        return Docs.pdf(lines);
    }

    private byte[] leavePdf(JsonObject e, String year, String typeId) {
        if (e == null || !year.matches("\\d{4}")) return null;
        int y = Integer.parseInt(year);
        List<JsonObject> types = companyIds(e).stream().flatMap(id -> list(find(companies, "CompanyID", id), "LeaveTypes").stream())
                .filter(t -> typeId.equals("all") || s(t, "ID").equals(typeId)).toList();
        List<String> lines = new ArrayList<>(List.of("Leave report " + year + " - " + name(e) + " (" + s(e, "EmployeeCode") + ")", ""));
        types.forEach(t -> lines.add(s(t, "LeaveType") + ": entitled " + num(d(t, "Entitlement")) + ", taken " + num(leaveDays(e, s(t, "ID"), y, "101"))
                + ", balance " + num(balance(e, t, y))));
        lines.add("");
        lines.add("Applications");
        List<String> typeIds = types.stream().map(t -> s(t, "ID")).toList();
        of("leave").filter(r -> s(r, "EmployeeID").equals(id(e)) && typeIds.contains(s(r, "LeaveTypeID")) && date(s(r, "FromDate")).getYear() == y)
                .forEach(r -> lines.add("  " + s(r, "FromDate") + " - " + s(r, "ToDate") + "  " + s(lookup("LeaveTypes", "ID", s(r, "LeaveTypeID")), "LeaveType")
                        + "  " + s(r, "NoOfDays") + " day(s)  " + Map.of("100", "Pending", "101", "Approved", "102", "Rejected").get(s(r, "Status"))));
        return Docs.pdf(lines);
    }
}
