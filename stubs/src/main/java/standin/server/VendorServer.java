/*
 * Stand-in for the vendor's back-end server (it also commands the real e-bikes, so it is not
 * rebuilt): an HTTP server on the JDK's com.sun.net.httpserver that answers every endpoint the
 * com.dalbetia client declares, plus WeChat's two sign-in endpoints, from in-memory state.
 * Accounts are registered with codes it sends, logins get JWT-like tokens that expire, and remote
 * vehicle commands change the vehicle state it keeps.
 */
package standin.server;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.geo.Places;

/**
 * The server. Run it with main (port 8080 or the first argument), or start it in-process with
 * start(0) and point the app at baseUrl(). The seeding methods set up what a test or a run needs.
 */
public final class VendorServer {
    /** Message types the server sends (the app's PushMessage values). */
    public static final int TYPE_SHOCK = 1;
    public static final int TYPE_BOUNDS_OUT = 2;
    public static final int TYPE_LOW_POWER = 3;
    public static final int TYPE_ELEC_DIS = 4;
    public static final int TYPE_FAULT = 5;
    public static final int TYPE_NOTICE = 6;

    final State state = new State();
    private final List<Object[]> routes = new ArrayList<>();
    private HttpServer http;
    private String baseUrl;

    private VendorServer() {
        UserRoutes.register(this);
        VehicleRoutes.register(this);
        PayRoutes.register(this);
    }

    /**
     * Starts a server on the port (0 for a free one) of this machine's loopback address.
     */
    public static VendorServer start(int port) throws IOException {
        VendorServer server = new VendorServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "vendor-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.http.start();
        server.baseUrl = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
        return server;
    }

    /** The demo account and vehicle that a run on its own starts with. */
    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";
    public static final String DEMO_SN = "RK00000001";
    public static final String DEMO_MAC = "C0:00:00:00:00:01";
    public static final byte[] DEMO_KEY = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    public static void main(String[] args) throws IOException {
        VendorServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.seedDemo();
        System.out.println("[vendor server] listening on " + server.baseUrl()
                + "; account " + DEMO_PHONE + " / " + DEMO_PASSWORD + " with vehicle " + DEMO_SN);
    }

    /**
     * Adds the demo account with its vehicle bound.
     */
    public void seedDemo() {
        addAccount(DEMO_PHONE, DEMO_PASSWORD);
        addVehicle(DEMO_SN, DEMO_MAC, DEMO_KEY);
        bindVehicle(DEMO_PHONE, DEMO_SN);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Adds a vehicle to the catalogue, so a user can bind it by its serial number.
     */
    public void addVehicle(String sn, String mac2, byte[] authKey) {
        synchronized (state) {
            State.Vehicle vehicle = new State.Vehicle(sn, mac2, authKey);
            vehicle.lastReportTime = state.time(state.now());
            vehicle.activeTime = state.day(state.now());
            vehicle.expireDate = state.day(state.now() + 365L * 24 * 3600 * 1000);
            state.vehicles.put(sn, vehicle);
        }
    }

    /**
     * Registers an active account with a phone number and password; returns its user id.
     */
    public String addAccount(String phone, String password) {
        synchronized (state) {
            State.Account account = state.newAccount();
            account.phoneNumber = phone;
            account.password = password;
            account.nickname = phone;
            return String.valueOf(account.id);
        }
    }

    public void bindVehicle(String phone, String sn) {
        synchronized (state) {
            State.Account account = state.byPhone(phone);
            account.vehicles.add(sn);
            state.vehicles.get(sn).users.add(account.id);
        }
    }

    /**
     * Adds a store (type 0 e-bikes, 4 batteries) at a map point (BD-09) of a city as the map SDK
     * names it (e.g. "杭州市"), owned by the account with ownerPhone (which becomes a dealer) or
     * by none when it is null; returns the store's id. Its province is the city's in the
     * gazetteer, its address the one the map's reverse geocoder gives the point.
     */
    public int addStore(String ownerPhone, String name, int type, String city, double lat, double lon, String contact) {
        synchronized (state) {
            State.Dealer dealer = new State.Dealer(state.newId());
            Places.City place = Places.byName(city);
            String province = place != null ? place.province : null;
            String region = place != null ? place.region() : city;
            Object[] fields = {"name", name, "type", type, "province", province, "city", city, "lat", lat, "lon", lon,
                    "contact", contact, "address", Places.address(region, lat, lon)};
            for (int i = 0; i < fields.length; i += 2) {
                dealer.fields.put((String) fields[i], fields[i + 1]);
            }
            if (ownerPhone != null) {
                State.Account owner = state.byPhone(ownerPhone);
                dealer.fields.put("userId", owner.id);
                owner.dealer = dealer;
                owner.roles = "DEALER,USER";
            }
            state.dealers.add(dealer);
            return dealer.id;
        }
    }

    /**
     * The verification code last sent by SMS to the number, or null.
     */
    public String smsCode(String mobile) {
        synchronized (state) {
            String code = null;
            for (Map.Entry<String, String[]> sent : state.smsCodes.entrySet()) {
                if (sent.getKey().startsWith(mobile + "/")) {
                    code = sent.getValue()[0];
                }
            }
            return code;
        }
    }

    /**
     * Sends a message (one of the TYPE_ codes) to the account with this phone number.
     */
    public void addMessage(String phone, int messageType, String content) {
        synchronized (state) {
            State.Account account = state.byPhone(phone);
            account.messages.add(0, new State.Message(state.newId(), messageType, content, state.time(state.now())));
        }
    }

    /**
     * Records a ride of the vehicle that ended minutesAgo minutes ago; it adds to the mileage.
     */
    public void addRide(String sn, int minutesAgo, int minutes, double km, int highestSpeed) {
        synchronized (state) {
            State.Vehicle vehicle = state.vehicles.get(sn);
            long end = state.now() - minutesAgo * 60000L;
            vehicle.rides.add(new State.Ride(end - minutes * 60000L, end, km, vehicle.lat, vehicle.lon,
                    vehicle.lat + km / 222, vehicle.lon + km / 222, highestSpeed));
            vehicle.totalMiles += km;
        }
    }

    /**
     * Sets the faults the vehicle reports (codes from 1): code n + 1 is bit n % 8 (from the lowest)
     * of fault byte n / 8, the flag of RK4103Fault there.
     */
    public void setFaults(String sn, int... codes) {
        synchronized (state) {
            State.Vehicle vehicle = state.vehicles.get(sn);
            vehicle.fault = BigInteger.ZERO;
            for (int code : codes) {
                vehicle.fault = vehicle.fault.setBit((9 - (code - 1) / 8) * 8 + (code - 1) % 8);
            }
        }
    }

    /**
     * Makes the vehicle a rental one (rentalFlag 1), taken by a rental order, or a private one.
     */
    public void setRental(String sn, boolean rental) {
        synchronized (state) {
            state.vehicles.get(sn).rentalFlag = rental ? 1 : 0;
        }
    }

    /**
     * Makes the vehicle's data service (SIM) expire this many days from the server's today.
     */
    public void setServiceExpiry(String sn, int days) {
        synchronized (state) {
            state.vehicles.get(sn).expireDate = state.day(state.now() + days * 24L * 3600 * 1000);
        }
    }

    public void setOnline(String sn, boolean online) {
        synchronized (state) {
            state.vehicles.get(sn).online = online;
        }
    }

    /**
     * The vehicle's lock status (0 locked, 1 unlocked, 2 P, 3 D), as remote commands leave it.
     */
    public int lockStatus(String sn) {
        synchronized (state) {
            return state.vehicles.get(sn).lockStatus;
        }
    }

    /**
     * How many times the remote command "search", "open-box" or "restart" reached the vehicle.
     */
    public int commandCount(String sn, String command) {
        synchronized (state) {
            State.Vehicle v = state.vehicles.get(sn);
            return command.equals("search") ? v.searchCount : command.equals("open-box") ? v.boxOpenCount : v.restartCount;
        }
    }

    /**
     * Makes the server's clock run ahead, e.g. past the lifetime of the tokens it issued.
     */
    public void advanceClock(long millis) {
        synchronized (state) {
            state.advanceClock(millis);
        }
    }

    /**
     * The app version get_app_version answers.
     */
    public void setAppVersion(String versionName, int versionCode, String releaseNote) {
        synchronized (state) {
            state.appVersion.put("versionName", versionName);
            state.appVersion.put("versionCode", String.valueOf(versionCode));
            state.appVersion.put("releaseNote", releaseNote);
        }
    }

    /**
     * The merchant order number of the account's latest payment order, or null.
     */
    public String lastPaymentOrder(String phone) {
        synchronized (state) {
            List<State.Payment> payments = state.byPhone(phone).payments;
            return payments.isEmpty() ? null : payments.get(payments.size() - 1).merchantOrderNo;
        }
    }

    /**
     * What the payment provider's notification does: the order is paid and what it buys is
     * credited. Nothing in the server or the app's stand-ins calls it; only a test may.
     */
    public void notifyPaid(String merchantOrderNo) {
        synchronized (state) {
            PayRoutes.paid(state, state.payment(merchantOrderNo));
        }
    }

    interface Handler {
        void handle(Call call) throws Exception;
    }

    /**
     * Adds a route; {name} in the pattern matches one path segment, read with call.param(name).
     */
    void route(String method, String pattern, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher variables = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        while (variables.find()) {
            names.add(variables.group(1));
        }
        routes.add(new Object[]{method, Pattern.compile(pattern.replaceAll("\\{\\w+}", "([^/]+)")), names, handler});
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange, state, baseUrl);
        try {
            Object[] route = find(call);
            if (route == null) {
                call.error(404, "no such endpoint: " + call.method() + " " + call.path());
            } else {
                synchronized (state) {
                    ((Handler) route[3]).handle(call);
                }
            }
        } catch (Call.Halt halt) {
            // the answer is set
        } catch (Exception e) {
            e.printStackTrace();
            call.error(500, String.valueOf(e));
        }
        byte[] answer = call.bytes != null ? call.bytes : call.answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", call.contentType);
        exchange.sendResponseHeaders(call.status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @SuppressWarnings("unchecked")
    private Object[] find(Call call) {
        for (Object[] route : routes) {
            Matcher matcher = ((Pattern) route[1]).matcher(call.path());
            if (route[0].equals(call.method()) && matcher.matches()) {
                List<String> names = (List<String>) route[2];
                for (int i = 0; i < names.size(); i++) {
                    call.pathVariable(names.get(i), matcher.group(i + 1));
                }
                return route;
            }
        }
        return null;
    }
}
