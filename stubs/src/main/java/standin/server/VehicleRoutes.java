/*
 * Part of the stand-in for the vendor's back-end server (see VendorServer): the endpoints of
 * com.dalbetia's UeApi (vehicles, remote commands, rides and statistics) and UploadApi.
 */
package standin.server;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import static standin.server.Call.obj;

/**
 * Vehicle routes. A vehicle answers only the users bound to it.
 */
final class VehicleRoutes {
    private static final long DAY = 24 * 3600 * 1000L;
    private static final Gson GSON = new Gson();

    private VehicleRoutes() {
    }

    static void register(VendorServer server) {
        server.route("GET", "/api-ebike/v3.1/ebikes", c -> {
            List<Object> list = new ArrayList<>();
            for (State.Vehicle v : c.state.vehicles.values()) {
                boolean match = UserRoutes.inBounds(c.param("bounds", ""), v.lat, v.lon)
                        && v.sn.contains(c.param("ccuSn", ""))
                        && v.totalMiles >= Double.parseDouble(c.param("mileage", "0"))
                        && (c.param("fault") == null || Boolean.parseBoolean(c.param("fault")) == (v.fault.signum() != 0))
                        && (c.param("onLine") == null || Boolean.parseBoolean(c.param("onLine")) == v.online);
                if (match) {
                    list.add(obj("ccuSn", v.sn, "createTime", v.activeTime + " 00:00:00", "odo", String.valueOf((int) v.totalMiles),
                            "battery", v.remainCapacity, "online", v.online, "status", v.lockStatus, "fault", v.faultHex(),
                            "reportTime", v.lastReportTime, "source", 0, "lat", v.lat, "lon", v.lon));
                }
            }
            c.ok(obj("list", UserRoutes.page(c, list)));
        });
        server.route("GET", "/api-ebike/v3.0/ue/add_device", c -> {
            State.Account account = c.user();
            State.Vehicle v = c.state.vehicles.get(c.param("ueSn"));
            c.requireState(v != null, "车辆不存在");
            bind(account, v);
            c.stateOk(null, null);
        });
        server.route("GET", "/api-ebike/v3.0/ue/delete_device", c -> {
            State.Account account = c.user();
            c.requireState(account.vehicles.remove(c.param("ueSn")), "未绑定该车辆");
            c.state.vehicles.get(c.param("ueSn")).users.remove(account.id);
            c.stateOk(null, null);
        });
        server.route("GET", "/api-ebike/v3.0/app/set_service_status", c -> {
            State.Vehicle v = stateOwned(c);
            c.requireState(v.imei.equals(c.param("imei")), "数据设备不匹配");
            c.requireState("0".equals(c.param("serviceStatus")) || "1".equals(c.param("serviceStatus")), "服务状态不正确");
            v.serviceStatus = Integer.parseInt(c.param("serviceStatus"));
            c.stateOk(null, null);
        });
        server.route("POST", "/api-ebike/v3.0/app/car_version_upload", c -> {
            State.Vehicle v = stateOwned(c);
            JsonObject info = GSON.fromJson(c.param("versionInfo", "{}"), JsonObject.class);
            for (String unit : new String[]{"ccu", "ecu", "pcu"}) {
                if (info.has(unit)) {
                    v.versions.put(unit, info.get(unit));
                }
            }
            c.stateOk(null, null);
        });
        server.route("GET", "/api-ebike/v3.0/app/get_car_version_info", c -> {
            State.Vehicle v = stateOwned(c);
            c.stateOk("data6", obj("ccu", v.versions.get("ccu"), "ecu", v.versions.get("ecu"), "pcu", v.versions.get("pcu"),
                    "dcu", obj("dcuActivateTime", v.activeTime, "dcuFirmwareVersion", "D1.0.0", "dcuHardwareVersion", "DH1.0",
                            "imei", v.imei)));
        });
        server.route("GET", "/api-ebike/v3.0/app/get_car_fault",
                c -> c.stateOk("data", obj("fault", stateOwned(c).faultCodes())));
        server.route("GET", "/api-ebike/v3.0/app/get_car_info", c -> {
            State.Vehicle v = stateOwned(c);
            // CarInfo reads totalMiles, remainCapacity and soh as hex
            c.stateOk("data", obj("totalMiles", Integer.toHexString((int) v.totalMiles), "totalMilesValue", (int) v.totalMiles,
                    "todayMiles", round(kmSince(c.state, v, startOfDay(c.state))), "remainCapacity", Integer.toHexString(v.remainCapacity),
                    "remainCapacityValue", v.remainCapacity, "fault", v.fault.signum() != 0 ? 1 : 0, "lon", v.lon, "lat", v.lat,
                    "lastReportTime", v.lastReportTime, "lastLocationTime", v.lastReportTime, "gpsSatellite", v.gpsSatellite,
                    "currentCarStatus", String.format("%02X", v.lockStatus), "lockStatus", v.lockStatus,
                    "onlineStatus", v.online ? 0 : 1, "locationType", 0, "horizontalAccuracy", "10", "voltage", v.voltage,
                    "source", "0", "soh", Integer.toHexString(v.soh), "sohValue", v.soh));
        });
        server.route("GET", "/api-ebike/v3.0/app/get_data_unit_info", c -> {
            State.Vehicle v = stateOwned(c);
            c.stateOk("data", obj("IMEI", v.imei, "activeTime", v.activeTime, "warrantyTime", v.expireDate,
                    "gpsBattery", "100", "gpsSignal", v.online ? "31" : "0", "gpsSatellite", String.valueOf(v.gpsSatellite),
                    "onlineStatus", v.online ? "0" : "1", "lastReportTime", v.lastReportTime, "simPhone", v.simPhone,
                    "imsi", v.imsi, "totalFlow", "1024", "usedFlow", "128", "expireDate", v.expireDate, "outElecStatus", "1",
                    "iccid", v.iccid, "rs485Status", "0", "serviceOpenStatus", v.serviceStatus));
        });
        server.route("GET", "/api-analyze/v3.1/riderecords", c -> {
            long from = c.param("startTime") == null ? 0 : c.state.parseTime(c.param("startTime"));
            List<Object[]> rides = rides(c.state, c.user(), from);
            rides.sort(Comparator.comparingLong(r -> ((State.Ride) r[1]).start));
            if (!c.param("sort", "").endsWith(",asc")) {
                Collections.reverse(rides);
            }
            List<Object> list = new ArrayList<>();
            for (Object[] pair : rides) {
                State.Ride r = (State.Ride) pair[1];
                list.add(obj("day", c.state.day(r.start), "startTime", c.state.time(r.start), "endTime", c.state.time(r.end),
                        "mileage", String.valueOf(round(r.km)), "totalTime", String.valueOf((r.end - r.start) / 60000),
                        "startLon", String.valueOf(r.startLon), "startLat", String.valueOf(r.startLat),
                        "endLon", String.valueOf(r.endLon), "endLat", String.valueOf(r.endLat),
                        "highestSpeed", String.valueOf(r.highestSpeed), "averageSpeed", String.valueOf(round(r.km / r.hours())),
                        "ccuSn", ((State.Vehicle) pair[0]).sn));
            }
            c.ok(obj("list", UserRoutes.page(c, list)));
        });
        server.route("GET", "/api-ebike/v3.0/ue/ride_record_detail", c -> {
            State.Vehicle v = stateOwned(c);
            List<Object> points = new ArrayList<>();
            for (State.Ride r : v.rides) {
                if (c.state.time(r.start).equals(c.param("startTime")) && c.state.time(r.end).equals(c.param("endTime"))) {
                    for (int i = 0; i <= 10; i++) {
                        points.add(obj("time", c.state.time(r.start + (r.end - r.start) * i / 10),
                                "lon", r.startLon + (r.endLon - r.startLon) * i / 10, "lat", r.startLat + (r.endLat - r.startLat) * i / 10,
                                "speed", (int) Math.round(r.km / r.hours())));
                    }
                }
            }
            c.stateOk("data5", points);
        });
        server.route("GET", "/api-analyze/v3.1/statistics/day/today", c -> {
            double[] today = totals(rides(c.state, c.user(), startOfDay(c.state)));
            c.ok(obj("dayTotalMiles", String.valueOf(round(today[0])), "dayTotalTime", String.valueOf(round(today[1])),
                    "dayAverageSpeed", String.valueOf(today[1] == 0 ? 0 : round(today[0] / today[1]))));
        });
        server.route("GET", "/api-analyze/v3.1/statistics/day/mileage", c -> c.ok(perDay(c, "miles", 0)));
        server.route("GET", "/api-analyze/v3.1/statistics/day/speed", c -> c.ok(perDay(c, "speed", 3)));
        server.route("GET", "/api-analyze/v3.1/statistics/day/power", c -> c.ok(perDay(c, "power", 2)));
        server.route("GET", "/api-analyze/v3.1/statistics/day/total_time", c -> c.ok(perDay(c, "totalTime", 1)));
        server.route("GET", "/api-analyze/v3.1/statistics/ride", c -> {
            State.Account account = c.user();
            double[] all = totals(rides(c.state, account, 0));
            double[] today = totals(rides(c.state, account, startOfDay(c.state)));
            c.ok(obj("totalTime", String.valueOf(round(all[1])), "dayTotalTime", String.valueOf(round(today[1])),
                    "totalMiles", String.valueOf(round(all[0])), "dayTotalMiles", String.valueOf(round(today[0])),
                    "totalPower", String.valueOf(round(all[2])), "dayTotalPower", String.valueOf(round(today[2]))));
        });
        server.route("GET", "/api-analyze/v3.1/statistics/today/power", c -> c.ok(todayCharts(c, "electricity")));
        server.route("GET", "/api-analyze/v3.1/statistics/today/speed", c -> c.ok(todayCharts(c, "speed")));
        server.route("GET", "/api-ebike/v3.0/ue/get_auth_code", c -> c.stateOk("data",
                obj("code", Base64.getEncoder().encodeToString(stateOwned(c).authKey))));
        server.route("GET", "/api-ebike/v3.1/ues/{ebikeSn}", c -> {
            c.user();
            State.Vehicle v = c.state.vehicles.get(c.param("ebikeSn"));
            c.require(v != null, 404, "车辆不存在");
            c.ok(obj("rentalFlag", v.rentalFlag));
        });
        command(server, "power-on", v -> v.lockStatus = 2);
        command(server, "power-off", v -> v.lockStatus = 1);
        command(server, "search", v -> v.searchCount++);
        command(server, "open-box", v -> v.boxOpenCount++);
        command(server, "restart", v -> v.restartCount++);
        server.route("PUT", "/api-order/v3.1/orders/{orderId}/end", c -> {
            State.Vehicle v = rented(c);
            c.require(!c.param("safeCode", "").isEmpty(), 400, "请输入安全码");
            v.orderId = null;
            v.users.remove(c.user().id);
            c.user().vehicles.remove(v.sn);
            c.text(200, "");
        });
        server.route("GET", "/api-order/v3.1/orders/{orderId}", c -> {
            State.Vehicle v = rented(c);
            c.ok(obj("id", v.orderId, "ueSn", v.sn, "endTime", c.state.time(v.orderEnd)));
        });
        server.route("POST", "/api-ebike/v3.1/relations/add", c -> {
            State.Account account = c.user();
            State.Vehicle v = c.state.vehicles.get(c.param("ueSn"));
            c.require(v != null, 404, "车辆不存在");
            c.require(v.rentalFlag == 0, 400, "租赁车辆请通过租车添加");
            c.require(!account.vehicles.contains(v.sn), 400, "您已添加该车辆");
            bind(account, v);
            c.text(201, "");
        });
        server.route("PUT", "/api-order/v3.1/orders/{orderId}/replace/{ueSn}", c -> {
            State.Vehicle old = rented(c);
            State.Vehicle v = c.state.vehicles.get(c.param("ueSn"));
            c.require(v != null && v.rentalFlag == 1 && v.orderId == null, 400, "该车辆不可更换");
            c.require(!c.param("safeCode", "").isEmpty(), 400, "请输入安全码");
            v.orderId = old.orderId;
            v.orderEnd = old.orderEnd;
            old.orderId = null;
            old.users.remove(c.user().id);
            c.user().vehicles.remove(old.sn);
            bind(c.user(), v);
            c.text(200, "");
        });
        server.route("POST", "/api-ebike/v3.1/relations/rent-add", c -> {
            State.Account account = c.user();
            State.Vehicle v = c.state.vehicles.get(c.param("ueSn"));
            c.require(v != null, 404, "车辆不存在");
            c.require(v.rentalFlag == 1 && v.orderId == null, 400, "该车辆不可租用");
            v.orderId = String.valueOf(c.state.newId());
            v.orderEnd = c.state.now() + 30 * DAY;
            bind(account, v);
            c.text(201, "");
        });
        server.route("DELETE", "/api-ebike/v3.1/relations/clear_other", c -> {
            State.Account account = c.user();
            State.Vehicle v = owned(c, c.param("ueSn"));
            for (Integer id : new ArrayList<>(v.users)) {
                if (id != account.id) {
                    c.state.accounts.get(id).vehicles.remove(v.sn);
                    v.users.remove(id);
                }
            }
            c.text(200, "");
        });
        server.route("POST", "/SpiritServiceApp/upload/data_upload", c -> {
            Object[] token = c.state.uploadTokens.get(String.valueOf(c.header("token")));
            if (token == null || (Long) token[1] < c.state.now()) {
                c.state(token == null ? -5 : -6, token == null ? "token错误" : "token过期", null, null);
                return;
            }
            JsonObject data = GSON.fromJson(c.param("dataParam", "{}"), JsonObject.class);
            State.Vehicle v = c.state.vehicles.get(data.has("ccSn") ? data.get("ccSn").getAsString() : "");
            c.requireState(v != null && v.users.contains(((State.Account) token[0]).id), "车辆不存在");
            upload(v, data);
            v.lastReportTime = c.state.time(c.state.now());
            c.stateOk(null, null);
        });
    }

    /**
     * Applies what the app read from the vehicle over Bluetooth: versions, or the status block.
     */
    private static void upload(State.Vehicle v, JsonObject data) {
        if (data.has("ccuSoftwareVersion")) {
            v.versions.put("ccu", obj("ccuFirmwareVersion", text(data, "ccuSoftwareVersion"),
                    "ccuHardwareVersion", text(data, "ccuHardwareVersion")));
            return;
        }
        if (data.has("lat") && data.get("lat").getAsDouble() != 0) {
            v.lat = data.get("lat").getAsDouble();
            v.lon = data.get("lon").getAsDouble();
        }
        if (data.has("voltage")) {
            v.voltage = Integer.parseInt(text(data, "voltage"), 16) / 100f;
        }
        if (data.has("travelMiles")) {
            v.totalMiles = Long.parseLong(text(data, "travelMiles"), 16);
        }
        if (data.has("remainCapacity")) {
            v.remainCapacity = Integer.parseInt(text(data, "remainCapacity"), 16);
        }
        if (data.has("soh")) {
            v.soh = Integer.parseInt(text(data, "soh"), 16);
        }
        if (data.has("carStatus")) {
            v.lockStatus = Integer.parseInt(text(data, "carStatus")) & 7;
        }
        if (data.has("carFault")) {
            v.fault = new BigInteger(text(data, "carFault"), 16);
        }
    }

    private static String text(JsonObject data, String key) {
        return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : null;
    }

    interface Command {
        void apply(State.Vehicle vehicle);
    }

    /**
     * A remote command: the vehicle must be bound to the caller and online.
     */
    private static void command(VendorServer server, String name, Command command) {
        server.route("GET", "/api-ebike/v3.1/ebikes/{ueSn}/" + name, c -> {
            State.Vehicle v = owned(c, c.param("ueSn"));
            c.require(v.online, 409, "车辆已离线");
            command.apply(v);
            v.lastReportTime = c.state.time(c.state.now());
            c.text(200, "");
        });
    }

    private static void bind(State.Account account, State.Vehicle v) {
        account.vehicles.add(v.sn);
        v.users.add(account.id);
    }

    /**
     * The caller's vehicle with this serial number, or a v3.1 error.
     */
    private static State.Vehicle owned(Call c, String sn) {
        State.Account account = c.user();
        State.Vehicle v = c.state.vehicles.get(sn);
        c.require(v != null, 404, "车辆不存在");
        c.require(account.vehicles.contains(sn), 403, "无权操作该车辆");
        return v;
    }

    /**
     * The caller's vehicle named by the ueSn parameter, or a v3.0 failure state.
     */
    private static State.Vehicle stateOwned(Call c) {
        State.Account account = c.user();
        String sn = c.param("ueSn");
        c.requireState(sn != null && account.vehicles.contains(sn), "未绑定该车辆");
        return c.state.vehicles.get(sn);
    }

    /**
     * The caller's vehicle that runs the rental order of the orderId path variable.
     */
    private static State.Vehicle rented(Call c) {
        State.Account account = c.user();
        for (String sn : account.vehicles) {
            State.Vehicle v = c.state.vehicles.get(sn);
            if (c.param("orderId").equals(v.orderId)) {
                return v;
            }
        }
        c.error(404, "订单不存在");
        throw new Call.Halt();
    }

    /**
     * The rides of the account's vehicles that started at or after from, each with its vehicle.
     */
    private static List<Object[]> rides(State state, State.Account account, long from) {
        List<Object[]> rides = new ArrayList<>();
        for (String sn : account.vehicles) {
            State.Vehicle v = state.vehicles.get(sn);
            for (State.Ride r : v.rides) {
                if (r.start >= from) {
                    rides.add(new Object[]{v, r});
                }
            }
        }
        return rides;
    }

    /**
     * km, hours, Wh and average km/h of the rides.
     */
    private static double[] totals(List<Object[]> rides) {
        double km = 0;
        double hours = 0;
        for (Object[] pair : rides) {
            km += ((State.Ride) pair[1]).km;
            hours += ((State.Ride) pair[1]).hours();
        }
        return new double[]{km, hours, km * State.WH_PER_KM, hours == 0 ? 0 : km / hours};
    }

    /**
     * One value per day of the last seven days, oldest first: {"time":"yyyy-MM-dd", key: value}.
     */
    private static List<Object> perDay(Call c, String key, int total) {
        State.Account account = c.user();
        List<Object> days = new ArrayList<>();
        for (int ago = 6; ago >= 0; ago--) {
            long from = startOfDay(c.state) - ago * DAY;
            List<Object[]> rides = new ArrayList<>();
            for (Object[] pair : rides(c.state, account, from)) {
                if (((State.Ride) pair[1]).start < from + DAY) {
                    rides.add(pair);
                }
            }
            days.add(obj("time", c.state.day(from), key, String.valueOf(round(totals(rides)[total]))));
        }
        return days;
    }

    /**
     * Per vehicle, a point at the end of each ride today: the energy used so far, or its speed.
     */
    private static List<Object> todayCharts(Call c, String key) {
        State.Account account = c.user();
        List<Object> charts = new ArrayList<>();
        for (String sn : account.vehicles) {
            State.Vehicle v = c.state.vehicles.get(sn);
            List<Map<String, Object>> chart = new ArrayList<>();
            double energy = 0;
            for (State.Ride r : v.rides) {
                if (r.start >= startOfDay(c.state)) {
                    energy += r.km * State.WH_PER_KM;
                    double value = "speed".equals(key) ? r.km / r.hours() : energy;
                    chart.add(obj("time", c.state.time(r.end), key, String.valueOf(round(value))));
                }
            }
            charts.add(obj("ccuSn", sn, "chart", chart));
        }
        return charts;
    }

    private static double kmSince(State state, State.Vehicle v, long from) {
        double km = 0;
        for (State.Ride r : v.rides) {
            km += r.start >= from ? r.km : 0;
        }
        return km;
    }

    private static long startOfDay(State state) {
        return state.parseTime(state.day(state.now()) + " 00:00:00");
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
