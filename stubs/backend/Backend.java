// Stand-in for the app's REST backend, which cannot be had: a small in-memory server for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

/**
 * Stand-in for the app's backend. Serves the POST paths of utils/AppUrls with the request and reply
 * shapes the app builds and parses, keeping all state in memory. Binds 127.0.0.1 only. OTPs for
 * sign-up and password reset go to stdout in place of SMS and mail.
 */
public class Backend implements HttpHandler {

    static final String[] GROUPS = {"", "A +ve", "A -ve", "B +ve", "B -ve", "AB +ve", "AB -ve", "O +ve", "O -ve"};
    static final long DAY = 86400000L;
    static final String DEFAULT_SEED = "stubs/backend/seed.properties";

    /** An account. Roles: 1 admin, 2 donor, 3 guest. Status: approval_pending, active, rejected, blocked. */
    static class Acct {
        long id, created, lastDonation;
        int role, donations, isRead;
        String mobile = "", password = "", name = "", email = "", address = "", status = "approval_pending";
        String xApiKey, idType = "", idPath = "", device = "", otp, resetOtp;
        double lat, lng;
        boolean verified;
        byte[] idImage;
        JsonObject bio = new JsonObject();
    }

    /** A blood request as sent by the app, plus the server's fields. */
    static class Req {
        long id, owner, created, updated;
        int group, adminRead, ownerRead = 1;
        String status = "APPROVAL_PENDING";
        JsonObject body;
    }

    /** One donor's side of one request; hist is the donor's donation-history entry (null until received). */
    static class Tx {
        long donor, req, created, updated, histAt;
        int isRead, histRead;
        String status = "PENDING", hist;
    }

    /** A failure reply: HTTP code and developerMessage. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final List<Acct> accts = new ArrayList<>();
    private final List<Req> reqs = new ArrayList<>();
    private final List<Tx> txs = new ArrayList<>();
    private final List<JsonObject> notes = new ArrayList<>();
    /** authToken to {userId, secretToken}. */
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private long nextId = 1;

    private Backend(int port, Properties seed) throws IOException {
        Acct a = new Acct();
        a.id = nextId++;
        a.role = 1;
        a.status = "active";
        a.verified = true;
        a.mobile = seed.getProperty("mobile", "");
        a.password = seed.getProperty("password", "");
        a.name = seed.getProperty("name", "");
        a.email = seed.getProperty("email", "");
        setGroup(a.bio);
        a.xApiKey = token();
        a.created = System.currentTimeMillis();
        if (a.mobile.isEmpty() || a.password.isEmpty()) {
            throw new IllegalArgumentException("The seed needs the admin's mobile and password.");
        }
        accts.add(a);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a server on the port (0 = a free one) with the admin from stubs/backend/seed.properties. */
    public static Backend start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    /** Starts a server on the port (0 = a free one) with the admin read from the seed file (mobile, password, name). */
    public static Backend start(int port, String seedFile) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(seedFile)) {
            p.load(in);
        }
        return new Backend(port, p);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last OTP logged for a mobile number (sign-up) or an email address (password reset). */
    public synchronized String lastOtp(String mobileOrEmail) {
        return otps.get(mobileOrEmail);
    }

    /** Arguments: port (0 = free port, the default) and an optional seed file. */
    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("Backend listening on http://127.0.0.1:" + b.port() + "/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject out;
        try {
            String p = ex.getRequestURI().getPath();
            int i = p.indexOf("/services/");
            p = i >= 0 ? p.substring(i + 10) : p.substring(1);
            if (p.startsWith("idproof/")) {
                idProof(ex, p.substring(8));
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
            JsonObject b = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            synchronized (this) {
                out = route(p, b, ex.getRequestHeaders());
            }
        } catch (Fail f) {
            code = f.code;
            out = msg(f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            out = msg("Malformed request: " + e.getMessage());
        }
        send(ex, code, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** GET idproof/{userId}: the ID-proof image uploaded at sign-up (the URL given as idProofDocPath). */
    private void idProof(HttpExchange ex, String id) throws IOException {
        byte[] img = null;
        synchronized (this) {
            for (Acct a : accts) {
                if (String.valueOf(a.id).equals(id)) {
                    img = a.idImage;
                }
            }
        }
        if (img == null) {
            send(ex, 404, "application/json; charset=UTF-8", msg("No ID proof.").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/octet-stream", img);
        }
    }

    private JsonObject route(String p, JsonObject b, Headers h) {
        Acct me = p.startsWith("v2/") || p.equals("donor/registration") ? auth(h) : null;
        if (p.startsWith("v2/admin/") || p.equals("v2/donationrequest/getRaisedRequestList")
                || p.equals("v2/donationrequest/updateRaisedRequestReadStatus")) {
            if (me.role != 1) {
                throw new Fail(400, "Only the admin may do this.");
            }
        }
        long now = System.currentTimeMillis();
        expire();
        switch (p) {
            case "user/registration":
                return signUp(b, now);
            case "verifyotp": {
                String otp = str(b, "otp", ""), mobile = str(b, "mobileNumber", null);
                for (Acct a : accts) {
                    if (!a.verified && otp.equals(a.otp) && (mobile == null || mobile.equals(a.mobile))) {
                        a.verified = true;
                        a.otp = null;
                        return msg("OTP matched.");
                    }
                }
                throw new Fail(401, "Invalid OTP.");
            }
            case "user/login":
                return login(b);
            case "user/sendOTPForPasswordReset": {
                Acct a = byEmail(str(b, "emailId", ""));
                if (a == null) {
                    return withStatus(msg("Email address is not registered."), 404);
                }
                a.resetOtp = otp(a.email, "password reset");
                return withStatus(msg("OTP sent to your email address."), 200);
            }
            case "user/resetPassword": {
                Acct a = byEmail(str(b, "emailId", ""));
                String pw = str(b, "password", "");
                if (a == null || a.resetOtp == null || !a.resetOtp.equals(str(b, "otp", ""))) {
                    return withStatus(msg("Invalid OTP."), 400);
                }
                if (pw.isEmpty()) {
                    return withStatus(msg("Password is required."), 400);
                }
                a.password = pw;
                a.resetOtp = null;
                revoke(a);
                return withStatus(msg("Password updated successfully."), 200);
            }
            case "donor/registration":
                if (me.role == 2 && me.status.equals("approval_pending")) {
                    return msg("Their is already pending request for user.");
                }
                if (me.role != 3) {
                    return msg("User is already registered as a donor.");
                }
                merge(me.bio, obj(b, "userBiologicalInfoModel"));
                setGroup(me.bio);
                me.address = str(obj(b, "userModel"), "addressLine", me.address);
                me.role = 2;
                me.status = "approval_pending";
                me.isRead = 0;
                return msg("donor registration successful.");
            case "v2/user/updateProfile": {
                if (num(b, "userId", me.id) != me.id) {
                    throw new Fail(400, "userId must be the signed-in user.");
                }
                JsonObject bio = new JsonObject();
                for (String k : new String[]{"dob", "bloodGroupId", "weight", "hemoglobinLevels"}) {
                    if (b.has(k)) {
                        bio.add(k, b.get(k));
                    }
                }
                merge(me.bio, bio);
                setGroup(me.bio);
                me.address = str(b, "addressLine", me.address);
                if (dbl(b, "latitude") != 0 || dbl(b, "longitude") != 0) {
                    me.lat = dbl(b, "latitude");
                    me.lng = dbl(b, "longitude");
                }
                JsonObject r = msg("Updated successfully");
                r.add("userPojo", pojo(me));
                return r;
            }
            case "v2/user/updategeolocation":
                me.lat = dbl(b, "latitude");
                me.lng = dbl(b, "longitude");
                return msg("Updated successfully");
            case "v2/user/updateDeviceRegistrationId":
                me.device = str(obj(b, "deviceModel"), "deviceRegistrationId", me.device);
                return msg("Updated successfully");
            case "v2/user/logout":
                sessions.remove(h.getFirst("Authorization").substring(7).trim());
                return msg("Logged out successfully.");
            case "v2/user/notifications": {
                List<JsonObject> l = new ArrayList<>();
                for (int i = notes.size() - 1; i >= 0; i--) {
                    long g = num(notes.get(i), "donorBloodType", 0);
                    if (g == 0 || g == group(me)) {
                        l.add(notes.get(i));
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("totalRecords", l.size());
                r.add("notifications", array(page(l, b)));
                return r;
            }
            case "v2/donation/createrequest":
                return createRequest(me, b, now);
            case "v2/donationrequest/getRecipientList": {
                List<JsonObject> l = new ArrayList<>();
                for (Req r : sorted(b)) {
                    if (r.owner == me.id) {
                        JsonObject o = reqJson(r, r.ownerRead);
                        o.add("donorList", donorList(r));
                        l.add(o);
                    }
                }
                return listReply("List of user requests", l, b);
            }
            case "v2/donationrequest/getRaisedRequestList": {
                String st = str(b, "accountStatus", "");
                List<JsonObject> l = new ArrayList<>();
                for (Req r : sorted(b)) {
                    if (st.isEmpty() || st.equalsIgnoreCase(r.status)) {
                        l.add(reqJson(r, r.adminRead));
                    }
                }
                return listReply("List of raised requests", l, b);
            }
            case "v2/donationrequest/getParticularDonortList": {
                if (!me.status.equals("active")) {
                    return listReply("Your account is not active yet.", new ArrayList<JsonObject>(), b);
                }
                if (me.lastDonation > 0 && now - me.lastDonation < 90 * DAY) {
                    return listReply("You have already doanted blood in the last 90 days.", new ArrayList<JsonObject>(), b);
                }
                List<JsonObject> l = new ArrayList<>();
                for (Req r : sorted(b)) {
                    if (matches(me, r)) {
                        Tx t = tx(me.id, r, true);
                        JsonObject o = reqJson(r, t.isRead);
                        o.add("donorRecipientTransactionModel", txJson(t, r));
                        l.add(o);
                    }
                }
                return listReply("List of users Recipients", l, b);
            }
            case "v2/donationrequest/updateTransaction":
                return updateTransaction(me, b, now);
            case "v2/donationrequest/updateDonationStatusAndReadValue":
                owned(me, b).ownerRead = (int) num(b, "isRead", 1);
                return msg("Updated successfully");
            case "v2/donationrequest/updateRaisedRequestReadStatus":
                req(b).adminRead = (int) num(b, "isRead", 1);
                return msg("Updated successfully");
            case "v2/donation/requestReceivedByRecipeint": {
                Req r = owned(me, b);
                Tx t = tx(num(b, "donorId", 0), r, false);
                if (t == null || !(t.status.equals("ACCEPTED") || t.status.equals("RECEIVED"))) {
                    throw new Fail(400, "The donor has not accepted this request.");
                }
                if (!(r.status.equals("PENDING") || r.status.equals("RECEIVED"))) {
                    throw new Fail(400, "The request is " + r.status + ".");
                }
                t.status = "RECEIVED";
                t.hist = "PENDING";
                t.histRead = 0;
                t.histAt = now;
                t.updated = now;
                r.status = "RECEIVED";
                r.updated = now;
                return msg("Request received by recipient.");
            }
            case "v2/donation/requestFulfilledByRecipeint": {
                Req r = owned(me, b);
                if (!r.status.equals("RECEIVED")) {
                    throw new Fail(400, r.status.equals("PENDING") ? "No donor is marked as received for this request."
                            : "The request is " + r.status + ".");
                }
                r.status = "FULFILLED";
                r.updated = now;
                return msg("Request Fulfilled by Recipient");
            }
            case "v2/donation/requestFulfilledByDonor": {
                Tx t = history(me, b);
                t.hist = "FULFILLED";
                t.status = "FULFILLED";
                t.histRead = 1;
                t.updated = now;
                me.donations++;
                me.lastDonation = now;
                JsonObject r = msg("Request Fulfilled by Donor");
                r.addProperty("donation_count", me.donations);
                return r;
            }
            case "v2/donation/requestCancelledByDonor": {
                Tx t = history(me, b);
                t.hist = "CANCELED";
                t.status = "PENDING";
                t.histRead = 1;
                t.updated = now;
                return msg("Request cancelled by Donor");
            }
            case "v2/donation/cancelRequestByRecipient": {
                Req r = owned(me, b);
                if (r.status.equals("FULFILLED") || r.status.equals("CANCELED") || r.status.equals("REJECTED")) {
                    return msg("The request is " + r.status + " and cannot be cancelled.");
                }
                r.status = "CANCELED";
                r.updated = now;
                for (Tx t : txs) {
                    if (t.req == r.id && !t.status.equals("FULFILLED")) {
                        t.status = "CANCELED";
                        t.updated = now;
                    }
                }
                return msg("Request cancelled successfully.");
            }
            case "v2/donation/getDonorHistory": {
                JsonObject map = new JsonObject();
                map.addProperty("developerMessage", "Donor history");
                map.add("donorHistory", historyOf(me.id, false));
                JsonObject r = new JsonObject();
                r.add("responseMap", map);
                return r;
            }
            case "v2/donation/updateDonorHistoryIsRead": {
                Tx t = tx(me.id, req(b), false);
                if (t == null || t.hist == null) {
                    throw new Fail(404, "No such donation history entry.");
                }
                t.histRead = (int) num(b, "isRead", 1);
                return msg("Updated successfully");
            }
            case "v2/admin/markUserAsRead":
                user(num(b, "userId", -1)).isRead = 1;
                return msg("Updated successfully");
            case "v2/admin/markUserApprovalStatus": {
                String st = str(b, "accountStatus", "").toLowerCase();
                Acct a = user(num(b, "userId", -1));
                if (!(st.equals("active") || st.equals("rejected") || st.equals("blocked")) || a.role == 1 || !a.verified) {
                    throw new Fail(400, "Cannot set account status " + st + " for this user.");
                }
                a.status = st;
                if (!st.equals("active")) {
                    revoke(a);
                }
                JsonObject r = msg("Account status updated to " + st + ".");
                r.addProperty("approval_status", st);
                return r;
            }
            case "v2/admin/markRaisedRequestStatus": {
                String st = str(b, "donationRequestStatus", "").toUpperCase();
                Req r = req(b);
                if (!(st.equals("PENDING") || st.equals("REJECTED")) || !r.status.equals("APPROVAL_PENDING")) {
                    throw new Fail(400, "Cannot set status " + st + " for a request that is " + r.status + ".");
                }
                r.status = st;
                r.ownerRead = 0;
                r.updated = now;
                JsonObject o = msg("Request status updated to " + st + ".");
                o.addProperty("approval_status", st);
                return o;
            }
            case "v2/admin/getDonationHistoryList": {
                JsonObject r = msg("Donation history list");
                r.add("donationHistoryList", historyOf(user(num(b, "donorId", -1)).id, true));
                return r;
            }
            case "v2/admin/getUsersWithPagination":
                return users(b);
            case "v2/admin/sendNotificationsToDonors": {
                String title = str(b, "title", "");
                long g = num(b, "bloodGroupType", 0);
                if (title.isEmpty() || g < 0 || g > 8) {
                    throw new Fail(400, "A title and a bloodGroupType of 0 to 8 are required.");
                }
                JsonObject n = new JsonObject();
                n.addProperty("adminId", me.id);
                n.addProperty("notificationTitile", title);
                n.addProperty("notificationMessage", str(b, "message", ""));
                n.addProperty("donorBloodType", g);
                n.addProperty("createdAt", now);
                notes.add(n);
                int count = 0;
                for (Acct a : accts) {
                    if (a.role != 1 && a.status.equals("active") && (g == 0 || g == group(a))) {
                        count++;
                    }
                }
                return msg("Notification sent to " + count + " donors.");
            }
            default:
                throw new Fail(404, "No such path: " + p);
        }
    }

    /** user/registration: the body DonorRegModel.getDonorRegistrationData builds. */
    private JsonObject signUp(JsonObject b, long now) {
        JsonObject u = obj(b, "userModel");
        String mobile = str(u, "mobileNumber", ""), email = str(u, "emailId", "");
        if (mobile.isEmpty() || str(u, "password", "").isEmpty()) {
            throw new Fail(400, "Mobile number and password are required.");
        }
        Acct old = byMobile(mobile);
        if (old != null && old.verified) {
            return msg("Mobile number is already registered.");
        }
        Acct same = byEmail(email);
        if (!email.isEmpty() && same != null && same != old) {
            return msg("Email address is already registered.");
        }
        accts.remove(old);
        Acct a = new Acct();
        a.id = nextId++;
        a.role = num(u, "roleId", 2) == 3 ? 3 : 2;
        // only donors await the admin's approval; a guest's account is usable once its OTP is verified
        a.status = a.role == 3 ? "active" : "approval_pending";
        a.mobile = mobile;
        a.email = email;
        a.password = str(u, "password", "");
        a.name = str(u, "name", "");
        a.address = str(u, "addressLine", "");
        a.lat = dbl(u, "latitude");
        a.lng = dbl(u, "longitude");
        a.idType = str(u, "idProofDocType", "");
        String img = str(u, "idProofBase64Img", "");
        if (!img.isEmpty()) {
            a.idImage = Base64.getMimeDecoder().decode(img);
            a.idPath = "http://127.0.0.1:" + port() + "/idproof/" + a.id;
        }
        a.device = str(obj(b, "deviceModel"), "deviceRegistrationId", "");
        a.bio = obj(b, "userBiologicalInfoModel").deepCopy();
        setGroup(a.bio);
        a.xApiKey = token();
        a.created = now;
        a.otp = otp(mobile, "sign-up");
        accts.add(a);
        JsonObject r = msg("User registered successfully. OTP sent to the mobile number.");
        r.add("userPojo", pojo(a));
        // the app keeps this session from the sign-up reply; auth() accepts it once the OTP is verified
        String[] session = openSession(a);
        JsonObject userModel = r.getAsJsonObject("userPojo").getAsJsonObject("userModel");
        userModel.addProperty("authToken", session[0]);
        userModel.addProperty("secreteToken", session[1]);
        return r;
    }

    /** user/login: mobile number (key username) and password; issues the auth and secret tokens. */
    private JsonObject login(JsonObject b) {
        Acct a = byMobile(str(b, "username", str(b, "mobileNumber", "")));
        if (a == null || !a.password.equals(str(b, "password", ""))) {
            return msg("Invalid mobile number or password.");
        }
        if (!a.verified) {
            return msg("Mobile number is not verified.");
        }
        if (!a.status.equals("active") && !a.status.equals("approval_pending")) {
            return msg("Your account is " + a.status + ".");
        }
        a.device = str(b, "deviceRegistrationId", a.device);
        String[] session = openSession(a);
        JsonObject r = msg("User signed in successfully.");
        r.add("userPojo", pojo(a));
        r.addProperty("authToken", session[0]);
        r.addProperty("secretToken", session[1]);
        return r;
    }

    /** A new session for the account: {authToken, secretToken}. */
    private String[] openSession(Acct a) {
        String t = token(), s = token();
        sessions.put(t, new String[]{String.valueOf(a.id), s});
        return new String[]{t, s};
    }

    /** Checks X-Auth-Token, Authorization: Bearer and SecretToken against a live session of a verified account. */
    private Acct auth(Headers h) {
        String bearer = h.getFirst("Authorization");
        String[] s = bearer != null && bearer.startsWith("Bearer ") ? sessions.get(bearer.substring(7).trim()) : null;
        Acct a = s == null ? null : byId(Long.parseLong(s[0]));
        if (a == null || !a.verified || !s[1].equals(h.getFirst("SecretToken")) || !a.xApiKey.equals(h.getFirst("X-Auth-Token"))) {
            throw new Fail(401, "Missing or invalid Authorization header");
        }
        return a;
    }

    private void revoke(Acct a) {
        sessions.values().removeIf(s -> s[0].equals(String.valueOf(a.id)));
    }

    private JsonObject createRequest(Acct me, JsonObject b, long now) {
        if (!me.status.equals("active")) {
            return msg("Your account is not active yet.");
        }
        long g = num(b, "bloodGroupId", 0);
        if (g < 1 || g > 8) {
            throw new Fail(400, "bloodGroupId must be 1 to 8.");
        }
        for (Req r : reqs) {
            if (r.owner == me.id && !r.status.equals("CANCELED") && !r.status.equals("REJECTED") && now - r.created < 30 * DAY) {
                return msg("User cannnot raise a blood donation request within 30 days of last blood donation request .");
            }
        }
        Req r = new Req();
        r.id = nextId++;
        r.owner = me.id;
        r.group = (int) g;
        r.created = now;
        r.updated = now;
        r.body = b.deepCopy();
        if (!r.body.has("bloodDonationType")) {
            r.body.addProperty("bloodDonationType", "WHOLEBLOOD");
        }
        if (!r.body.has("bloodBankTelephoneNo")) {
            r.body.addProperty("bloodBankTelephoneNo", "");
        }
        r.body.add("addressModel", obj(b, "addressModel"));
        JsonObject other = obj(b, "otherPatientModel");
        if (!other.has("requestForType")) {
            other.addProperty("requestForType", "SELF");
        }
        r.body.add("otherPatientModel", other);
        reqs.add(r);
        return msg("Blood donation requested created successfully.");
    }

    /** A request still awaiting approval or donors expires once the day it was needed (yyyy-MM-dd) has passed. */
    private void expire() {
        String today = java.time.LocalDate.now().toString();
        for (Req r : reqs) {
            String day = str(r.body, "donationDate", "");
            if ((r.status.equals("APPROVAL_PENDING") || r.status.equals("PENDING")) && !day.isEmpty() && day.compareTo(today) < 0) {
                r.status = "EXPIRED";
            }
        }
    }

    /** Accept (PENDING to ACCEPTED), withdraw (ACCEPTED to PENDING) and the read flag of a donor's transaction. */
    private JsonObject updateTransaction(Acct me, JsonObject b, long now) {
        Req r = req(b);
        if (num(b, "donorId", me.id) != me.id) {
            throw new Fail(400, "donorId must be the signed-in user.");
        }
        Tx t = tx(me.id, r, matches(me, r));
        if (t == null) {
            throw new Fail(404, "This request was not sent to this donor.");
        }
        if (b.has("isRead")) {
            t.isRead = (int) num(b, "isRead", 1);
        }
        String st = str(b, "status", t.status).toUpperCase();
        if (!st.equals(t.status)) {
            boolean open = r.status.equals("PENDING") || r.status.equals("RECEIVED");
            if (st.equals("ACCEPTED") && t.status.equals("PENDING") && open && me.status.equals("active")
                    && !(me.lastDonation > 0 && now - me.lastDonation < 90 * DAY)) {
                for (Tx o : txs) {
                    if (o.donor == me.id && o.status.equals("ACCEPTED")) {
                        o.status = "PENDING";
                        o.updated = now;
                    }
                }
            } else if (!(st.equals("PENDING") && t.status.equals("ACCEPTED"))) {
                return msg("Cannot change the request from " + t.status + " to " + st + ".");
            }
            t.status = st;
            t.updated = now;
            r.ownerRead = 0;
        }
        return msg("Updated successfully");
    }

    private JsonObject users(JsonObject b) {
        String st = str(b, "accountStatus", ""), key = str(b, "searchKeyword", "").toLowerCase();
        List<Acct> l = new ArrayList<>();
        for (Acct a : accts) {
            if (a.role != 1 && a.verified && (st.isEmpty() || st.equalsIgnoreCase(a.status))
                    && (a.name.toLowerCase().contains(key) || a.mobile.contains(key))) {
                l.add(a);
            }
        }
        boolean asc = str(b, "sortOrder", "").equalsIgnoreCase("asc");
        Comparator<Acct> c = str(b, "sortBy", "").contains("name")
                ? Comparator.comparing((Acct a) -> a.name.toLowerCase()) : Comparator.comparingLong((Acct a) -> a.created);
        l.sort(asc ? c : c.reversed());
        JsonArray list = new JsonArray();
        for (Acct a : page(l, b)) {
            list.add(pojo(a));
        }
        JsonObject r = new JsonObject();
        r.addProperty("totalRecords", l.size());
        r.add("userList", list);
        return r;
    }

    /** Donation-history entries (received, not cancelled by the donor), newest first. */
    private JsonArray historyOf(long donor, boolean requestsOnly) {
        List<Tx> l = new ArrayList<>();
        for (Tx t : txs) {
            if (t.donor == donor && ("PENDING".equals(t.hist) || "FULFILLED".equals(t.hist))) {
                l.add(t);
            }
        }
        l.sort(Comparator.comparingLong((Tx t) -> t.histAt).reversed());
        JsonArray a = new JsonArray();
        for (Tx t : l) {
            JsonObject r = reqJson(byReq(t.req), 1);
            if (requestsOnly) {
                a.add(r);
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("donationRequestModel", r);
            o.addProperty("isRead", t.histRead);
            o.addProperty("status", t.hist);
            o.addProperty("createdAt", t.histAt);
            o.addProperty("donorId", t.donor);
            a.add(o);
        }
        return a;
    }

    /** The donors who answered a request (accepted, received or fulfilled), as RespondedDonorModel. */
    private JsonArray donorList(Req r) {
        JsonArray l = new JsonArray();
        JsonObject bank = obj(r.body, "addressModel");
        for (Tx t : txs) {
            if (t.req == r.id && (t.status.equals("ACCEPTED") || t.status.equals("RECEIVED") || t.status.equals("FULFILLED"))) {
                Acct a = byId(t.donor);
                JsonObject o = new JsonObject();
                o.addProperty("donorId", a.id);
                o.addProperty("donorName", a.name);
                o.addProperty("mobileNumber", a.mobile);
                o.addProperty("address_line1", a.address);
                o.addProperty("latitude", a.lat);
                o.addProperty("longitude", a.lng);
                o.addProperty("distance", km(a.lat, a.lng, dbl(bank, "bankLat"), dbl(bank, "bankLong")));
                o.addProperty("status", t.status);
                o.addProperty("donorUpdatedDate", t.updated);
                l.add(o);
            }
        }
        return l;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** An approved request of the donor's blood group, raised by someone else. */
    private boolean matches(Acct me, Req r) {
        return me.role != 1 && r.owner != me.id && r.group == group(me)
                && !r.status.equals("APPROVAL_PENDING") && !r.status.equals("REJECTED");
    }

    private Tx tx(long donor, Req r, boolean create) {
        for (Tx t : txs) {
            if (t.donor == donor && t.req == r.id) {
                return t;
            }
        }
        if (!create) {
            return null;
        }
        Tx t = new Tx();
        t.donor = donor;
        t.req = r.id;
        t.created = System.currentTimeMillis();
        t.updated = t.created;
        if (r.status.equals("CANCELED")) {
            t.status = "CANCELED";
        }
        txs.add(t);
        return t;
    }

    /** The signed-in donor's history entry that still awaits confirmation. */
    private Tx history(Acct me, JsonObject b) {
        Tx t = tx(me.id, req(b), false);
        if (num(b, "donorId", me.id) != me.id || t == null || !"PENDING".equals(t.hist)) {
            throw new Fail(400, "No donation awaits confirmation for this request.");
        }
        return t;
    }

    private Req req(JsonObject b) {
        Req r = byReq(num(b, "donationRequestId", -1));
        if (r == null) {
            throw new Fail(404, "Unknown donationRequestId.");
        }
        return r;
    }

    private Req owned(Acct me, JsonObject b) {
        Req r = req(b);
        if (r.owner != me.id) {
            throw new Fail(400, "The request was raised by another user.");
        }
        return r;
    }

    private Req byReq(long id) {
        for (Req r : reqs) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /** Requests sorted by creation time, newest first unless sortOrder is asc. */
    private List<Req> sorted(JsonObject b) {
        List<Req> l = new ArrayList<>(reqs);
        Comparator<Req> c = Comparator.comparingLong((Req r) -> r.created);
        l.sort(str(b, "sortOrder", "").equalsIgnoreCase("asc") ? c : c.reversed());
        return l;
    }

    private JsonObject reqJson(Req r, int isRead) {
        JsonObject o = r.body.deepCopy();
        o.addProperty("donationRequestId", r.id);
        o.addProperty("requesterUserId", r.owner);
        o.addProperty("status", r.status);
        o.addProperty("bloodGroup", GROUPS[r.group]);
        o.addProperty("createdAt", r.created);
        o.addProperty("updatedAt", r.updated);
        o.addProperty("isRead", isRead);
        return o;
    }

    private JsonObject txJson(Tx t, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("donorId", t.donor);
        o.addProperty("requestedUserId", r.owner);
        o.addProperty("donationRequestId", r.id);
        o.addProperty("status", t.status);
        o.addProperty("createdAt", t.created);
        o.addProperty("isRead", t.isRead);
        return o;
    }

    /** {"responseMap":{"developerMessage","totalRecords","recipientList"}} with the page the body asks for. */
    private JsonObject listReply(String message, List<JsonObject> l, JsonObject b) {
        JsonObject map = new JsonObject();
        map.addProperty("developerMessage", message);
        map.addProperty("totalRecords", l.size());
        map.add("recipientList", array(page(l, b)));
        JsonObject r = new JsonObject();
        r.add("responseMap", map);
        return r;
    }

    /** Rows start .. start+length-1; length 0 gives none, a missing length gives the rest. */
    static <T> List<T> page(List<T> l, JsonObject b) {
        int from = (int) Math.min(Math.max(num(b, "start", 0), 0), l.size());
        int len = (int) Math.max(num(b, "length", l.size()), 0);
        return l.subList(from, Math.min(l.size(), from + len));
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    private JsonObject pojo(Acct a) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", a.id);
        u.addProperty("roleId", a.role);
        u.addProperty("name", a.name);
        u.addProperty("emailId", a.email);
        u.addProperty("mobileNumber", a.mobile);
        u.addProperty("addressLine", a.address);
        u.addProperty("latitude", a.lat);
        u.addProperty("longitude", a.lng);
        u.addProperty("xApiKey", a.xApiKey);
        u.addProperty("accountStatus", a.status);
        u.addProperty("donationCount", a.donations);
        u.addProperty("idProofDocType", a.idType);
        u.addProperty("idProofDocPath", a.idPath);
        u.addProperty("isRead", a.isRead);
        u.addProperty("createdAt", a.created);
        JsonObject p = new JsonObject();
        p.add("userModel", u);
        p.add("userBiologicalInfoModel", a.bio.deepCopy());
        return p;
    }

    private Acct byMobile(String m) {
        for (Acct a : accts) {
            if (a.mobile.equals(m)) {
                return a;
            }
        }
        return null;
    }

    private Acct byEmail(String e) {
        for (Acct a : accts) {
            if (!e.isEmpty() && a.email.equalsIgnoreCase(e)) {
                return a;
            }
        }
        return null;
    }

    private Acct byId(long id) {
        for (Acct a : accts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private Acct user(long id) {
        Acct a = byId(id);
        if (a == null) {
            throw new Fail(404, "Unknown userId.");
        }
        return a;
    }

    static int group(Acct a) {
        return (int) num(a.bio, "bloodGroupId", 0);
    }

    /** Adds the blood group's display name ("A +ve" ...) for its id, and "" for a missing dob, gender or diet. */
    static void setGroup(JsonObject bio) {
        long g = num(bio, "bloodGroupId", 0);
        bio.addProperty("bloodGroup", g >= 1 && g <= 8 ? GROUPS[(int) g] : "");
        for (String k : new String[]{"dob", "gender", "diet"}) {
            if (str(bio, k, "").isEmpty()) {
                bio.addProperty(k, "");
            }
        }
    }

    /** Copies the keys whose values are set: not null, 0, "" or []. */
    static void merge(JsonObject into, JsonObject from) {
        for (Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement v = e.getValue();
            boolean empty = v.isJsonNull() || v.isJsonArray() && v.getAsJsonArray().size() == 0
                    || v.isJsonPrimitive() && (v.getAsJsonPrimitive().isNumber() ? v.getAsDouble() == 0 : v.getAsString().isEmpty());
            if (!empty) {
                into.add(e.getKey(), v);
            }
        }
    }

    /** A 5-digit OTP, unique among those waiting, logged in place of SMS or mail. */
    private String otp(String to, String why) {
        String o;
        boolean used;
        do {
            o = String.valueOf(10000 + rnd.nextInt(90000));
            used = false;
            for (Acct a : accts) {
                used |= o.equals(a.otp);
            }
        } while (used);
        otps.put(to, o);
        System.out.println("OTP for " + to + " (" + why + "): " + o);
        return o;
    }

    private String token() {
        byte[] b = new byte[24];
        rnd.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static JsonObject msg(String m) {
        JsonObject o = new JsonObject();
        o.addProperty("developerMessage", m);
        return o;
    }

    static JsonObject withStatus(JsonObject o, int status) {
        o.addProperty("status", status);
        return o;
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String k, String def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    /** A whole number sent as a number or a numeric string. */
    static long num(JsonObject o, String k, long def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsNumber().longValue();
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }
}
