/*
 * Part of the stand-in for the vendor's back-end server (see VendorServer): the endpoints of
 * com.dalbetia's UserApi (accounts, login, profile, messages, stores) and WeChat's two sign-in
 * endpoints of WeChatApi.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import static standin.server.Call.obj;

/**
 * Account and store routes.
 */
final class UserRoutes {
    /** Prefix of the auth codes the WeChat stand-in hands out; the rest is the WeChat openid. */
    static final String WECHAT_CODE_PREFIX = "WXCODE-";

    private UserRoutes() {
    }

    static void register(VendorServer server) {
        server.route("GET", "/api-ebike/v3.0/auth/token",
                c -> c.stateOk("data", obj("access_token", c.state.uploadToken(c.user()))));
        server.route("GET", "/api-user/v3.0/users/get_user_msg", c -> {
            List<Object> messages = new ArrayList<>();
            for (State.Message m : c.user().messages) {
                messages.add(obj("id", m.id, "content", m.content, "messageType", m.messageType, "createTime", m.createTime));
            }
            c.stateOk("data5", messages);
        });
        server.route("GET", "/api-user/v3.0/users/update_user_nickname", c -> {
            State.Account account = c.user();
            c.requireState(!c.param("nickname", "").trim().isEmpty(), "昵称不能为空");
            account.nickname = c.param("nickname");
            c.stateOk(null, null);
        });
        server.route("GET", "/api-user/v3.0/users/delete_user_msg", c -> {
            c.requireState(deleteMessage(c.user(), c.param("msgId", "")), "消息不存在");
            c.stateOk(null, null);
        });
        server.route("GET", "/api-user/v3.0/users/delete_batch_user_msg", c -> {
            State.Account account = c.user();
            for (String id : c.param("ids", "").replaceAll("[\\[\\] ]", "").split(",")) {
                deleteMessage(account, id);
            }
            c.stateOk(null, null);
        });
        server.route("POST", "/api-user/v3.0/users/update_user_headimg", c -> {
            State.Account account = c.user();
            c.requireState(c.file("file") != null, "请选择头像");
            account.headimgUrl = saveFile(c, "file", "head-" + account.id);
            c.stateOk("data", obj("headImgUrl", account.headimgUrl));
        });
        server.route("GET", "/api-user/v3.0/users/update_user_gender", c -> {
            State.Account account = c.user();
            c.requireState("0".equals(c.param("gender")) || "1".equals(c.param("gender")), "性别不正确");
            account.gender = Integer.parseInt(c.param("gender"));
            c.stateOk(null, null);
        });
        server.route("GET", "/api-user/v3.0/users/changePwd", c -> {
            State.Account account = c.user();
            c.requireState(c.param("oldpassword", "").equals(account.password), "原密码错误");
            c.requireState(!c.param("password", "").isEmpty(), "请输入新密码");
            account.password = c.param("password");
            c.stateOk(null, null);
        });
        server.route("GET", "/api-user/v3.0/users/register", c -> {
            String mobile = c.param("mobile", "");
            c.requireState(mobile.matches("1\\d{10}"), "手机号格式不正确");
            c.requireState(c.state.byPhone(mobile) == null, "该手机号已注册");
            c.requireState(!c.param("password", "").isEmpty(), "请输入密码");
            c.requireState(c.state.useCode(mobile, "RA", c.param("veriCode")), "验证码错误");
            State.Account account = c.state.newAccount();
            account.phoneNumber = mobile;
            account.password = c.param("password");
            account.nickname = mobile;
            c.stateOk(null, null);
        });
        server.route("GET", "/api-user/v3.0/users/findPwd", c -> {
            State.Account account = c.state.byPhone(c.param("mobile"));
            c.requireState(account != null, "该手机号未注册");
            c.requireState(!c.param("password", "").isEmpty(), "请输入密码");
            c.requireState(c.state.useCode(account.phoneNumber, "FA", c.param("veriCode")), "验证码错误");
            account.password = c.param("password");
            c.stateOk(null, null);
        });
        server.route("GET", "/api-user/v3.0/users/getVeriCode", c -> {
            String mobile = c.param("mobile", "");
            String type = c.param("type", "");
            c.requireState(mobile.matches("1\\d{10}"), "手机号格式不正确");
            c.requireState(!"RA".equals(type) || c.state.byPhone(mobile) == null, "该手机号已注册");
            c.requireState(!"FA".equals(type) || c.state.byPhone(mobile) != null, "该手机号未注册");
            c.state.sendCode(mobile, type);
            c.stateOk(null, null);
        });
        server.route("GET", "/api-user/v3.1/codes/sms/verify-code", c -> {
            c.user();
            c.require(c.param("mobile", "").matches("1\\d{10}"), 400, "手机号格式不正确");
            c.state.sendCode(c.param("mobile"), "SMS");
            c.text(200, "");
        });
        server.route("POST", "/auth/token", c -> {
            String phone = c.json().has("phoneNumber") ? c.json().get("phoneNumber").getAsString() : null;
            String password = c.json().has("password") ? c.json().get("password").getAsString() : null;
            State.Account account = c.state.byPhone(phone);
            c.require(account != null && account.password != null && account.password.equals(password), 401, "用户名或密码错误");
            c.ok(loginAnswer(c.state, account));
        });
        server.route("POST", "/auth/open_platform", c -> {
            c.require(!c.param("openId", "").isEmpty() && !c.param("openType", "").isEmpty(), 400, "缺少开放平台账号");
            State.Account account = c.state.byOpenId(c.param("openType"), c.param("openId"));
            if (account == null) {
                account = c.state.newAccount();
                account.openType = c.param("openType");
                account.openId = c.param("openId");
                account.nickname = c.param("nickname");
                account.headimgUrl = c.param("headimgUrl");
                account.gender = Integer.parseInt(c.param("gender", "0"));
            }
            if (account.phoneNumber == null) {
                c.ok(obj("token", c.state.token(account), "status", "INACTIVE"));
            } else {
                c.ok(loginAnswer(c.state, account));
            }
        });
        server.route("POST", "/auth/binding_phone", c -> {
            State.Account me = c.user();
            State.Account phoneAccount = c.state.byPhone(c.param("phoneNumber"));
            c.require(phoneAccount != null && c.param("password", "").equals(phoneAccount.password), 400, "手机号或密码错误");
            merge(c.state, me, phoneAccount);
            c.ok(loginAnswer(c.state, phoneAccount));
        });
        server.route("GET", "/api-user/v3.1/users/detail", c -> c.ok(userInfo(c.user())));
        server.route("GET", "/api-ebike/v3.0/ue/ue_list", c -> {
            State.Account account = c.user();
            List<Object> list = new ArrayList<>();
            for (String sn : account.vehicles) {
                State.Vehicle v = c.state.vehicles.get(sn);
                list.add(obj("ueSn", v.sn, "mac", v.mac2, "mac2", v.mac2, "nickname", v.nickname, "photoUrl", null,
                        "vehicleTypeId", "1", "orderId", v.orderId));
            }
            int pageNo = Integer.parseInt(c.param("pageNo", "0"));
            int pageCount = Integer.parseInt(c.param("pageCount", "999"));
            c.stateOk("data5", page(list, pageNo * pageCount, pageCount));
        });
        server.route("POST", "/api-user/v3.1/users/relation_tel", c -> {
            State.Account me = c.user();
            State.Account other = c.state.byPhone(c.param("phoneNumber"));
            c.require(c.param("phoneNumber", "").matches("1\\d{10}"), 400, "手机号格式不正确");
            if (other == null || other == me) {
                me.phoneNumber = c.param("phoneNumber");
            } else {
                c.require(c.param("password") != null, 406, "该手机号已注册，请输入密码");
                c.require(c.param("password").equals(other.password), 400, "密码错误");
                merge(c.state, me, other);
            }
            c.text(200, "");
        });
        server.route("POST", "/api-user/v3.1/users/upgrade2enterprise", c -> {
            State.Account account = c.user();
            c.require(account.dealer == null, 400, "您已经是商家");
            c.require(!c.param("name", "").isEmpty(), 400, "请输入商家名称");
            State.Dealer dealer = new State.Dealer(c.state.newId());
            for (String key : new String[]{"name", "type", "brands", "contact", "openStartTime", "openEndTime", "lat", "lon",
                    "province", "city", "county", "address"}) {
                dealer.fields.put(key, c.param(key));
            }
            dealer.fields.put("contactName", account.nickname);
            dealer.fields.put("logo", c.file("logoFile") == null ? null : saveFile(c, "logoFile", "logo-" + dealer.id));
            dealer.fields.put("userId", account.id);
            account.dealer = dealer;
            account.roles = "DEALER,USER";
            c.state.dealers.add(dealer);
            c.text(200, "");
        });
        server.route("POST", "/api-user/v3.1/ebikestores/update", c -> {
            State.Dealer dealer = c.user().dealer;
            c.require(dealer != null && String.valueOf(dealer.id).equals(c.param("id")), 404, "商家不存在");
            for (String key : new String[]{"name", "contactName", "lat", "lon", "province", "city", "county", "address", "contact"}) {
                if (c.param(key) != null) {
                    dealer.fields.put(key, c.param(key));
                }
            }
            if (c.file("file") != null) {
                dealer.fields.put("logo", saveFile(c, "file", "logo-" + dealer.id));
            }
            c.text(200, "");
        });
        server.route("GET", "/api-user/v3.1/ebikestores", c -> {
            c.user();
            List<Object> list = new ArrayList<>();
            for (State.Dealer d : c.state.dealers) {
                if ((c.param("province") == null || c.param("province").equals(d.text("province")))
                        && (c.param("city") == null || c.param("city").equals(d.text("city")))) {
                    list.add(store(d));
                }
            }
            c.ok(obj("list", page(c, list)));
        });
        server.route("GET", "/api-user/v3.1/ebikestores/list", c -> {
            List<Object> list = new ArrayList<>();
            for (State.Dealer d : c.state.dealers) {
                boolean typeOk = ("," + c.param("types", "0,4") + ",").contains("," + d.text("type") + ",");
                boolean placeOk = c.param("bounds") != null ? inBounds(c.param("bounds"), d.number("lat"), d.number("lon"))
                        : c.param("city") == null || c.param("city").equals(d.text("city"));
                if (typeOk && placeOk) {
                    list.add(store(d));
                }
            }
            c.ok(obj("list", page(c, list)));
        });
        server.route("GET", "/api-user/v3.1/ebikestores/{storeId}", c -> {
            c.user();
            for (State.Dealer d : c.state.dealers) {
                if (String.valueOf(d.id).equals(c.param("storeId"))) {
                    c.ok(store(d));
                    return;
                }
            }
            c.error(404, "商家不存在");
        });
        server.route("GET", "/api-user/v3.1/users", c -> {
            List<Object> list = new ArrayList<>();
            for (State.Account a : c.state.accounts.values()) {
                if (a.locationTime != null && inBounds(c.param("bounds", ""), a.lat, a.lon)) {
                    list.add(obj("lat", a.lat, "lon", a.lon));
                }
            }
            c.ok(obj("list", page(c, list)));
        });
        server.route("PUT", "/api-user/v3.1/users/update", c -> {
            State.Account account = c.user();
            if (c.param("phoneNumber") != null) {
                c.require(c.state.useCode(c.param("phoneNumber"), "SMS", c.param("smsVerifyCode")), 400, "验证码错误");
                State.Account owner = c.state.byPhone(c.param("phoneNumber"));
                c.require(owner == null || owner == account, 400, "该手机号已被其他账号绑定");
                account.phoneNumber = c.param("phoneNumber");
            }
            if (c.param("lat") != null && c.param("lon") != null) {
                account.lat = Double.parseDouble(c.param("lat"));
                account.lon = Double.parseDouble(c.param("lon"));
                account.locationTime = c.state.time(c.state.now());
            }
            account.password = c.param("password", account.password);
            account.realname = c.param("realname", account.realname);
            account.identityNumber = c.param("identityNumber", account.identityNumber);
            account.storeId = c.param("storeId", account.storeId);
            c.text(200, "");
        });
        server.route("GET", "/api-ebike/v3.0/app/get_app_version", c -> {
            Map<String, Object> info = new LinkedHashMap<String, Object>(c.state.appVersion);
            info.put("loadUrl", c.baseUrl + "download/" + c.param("packageName", "app") + ".apk");
            c.stateOk("data", info);
        });
        server.route("GET", "/files/{name}", c -> {
            byte[] file = c.state.files.get(c.param("name"));
            c.require(file != null, 404, "文件不存在");
            c.bytes(file, "image/jpeg");
        });
        server.route("GET", "/sns/oauth2/access_token", c -> {
            String code = c.param("code", "");
            // Any non-empty appid and secret pass here, and the code is not consumed, so the same
            // code works again. The openid is simply the text after the prefix. WeChat, by
            // contrast, checks the appid and secret against the registered application and accepts
            // each code only once and for a short time.
            if (!code.startsWith(WECHAT_CODE_PREFIX) || !"authorization_code".equals(c.param("grant_type"))
                    || c.param("appid", "").isEmpty() || c.param("secret", "").isEmpty()) {
                c.ok(obj("errcode", 40029, "errmsg", "invalid code"));
                return;
            }
            String openId = code.substring(WECHAT_CODE_PREFIX.length());
            // The tokens are plain strings built from the openid. The refresh_token is handed out,
            // but no route in this stub accepts it.
            c.ok(obj("access_token", "WXAT-" + openId, "expires_in", 7200, "refresh_token", "WXRT-" + openId,
                    "openid", openId, "scope", "snsapi_userinfo"));
        });
        server.route("GET", "/sns/userinfo", c -> {
            String openId = c.param("openid", "");
            // The only check is that the token equals "WXAT-" plus the given openid, so it never
            // lapses here. WeChat's access token expires after the expires_in seconds.
            if (!("WXAT-" + openId).equals(c.param("access_token"))) {
                c.ok(obj("errcode", 40001, "errmsg", "invalid credential"));
                return;
            }
            String suffix = openId.substring(Math.max(0, openId.length() - 4));
            // Every field but the openid is made up: the nickname ends with the openid's last four
            // characters, the unionid is "U" plus the openid, and sex, place, an empty headimgurl
            // and an empty privilege list are the same for every caller. WeChat answers with the
            // user's own profile.
            c.ok(obj("openid", openId, "nickname", "微信用户" + suffix, "sex", 1, "province", "江苏", "city", "苏州",
                    "country", "中国", "headimgurl", "", "privilege", new ArrayList<>(), "unionid", "U" + openId));
        });
    }

    /**
     * The answer of a successful login: the token, ACTIVE and the claims it carries.
     */
    static Map<String, Object> loginAnswer(State state, State.Account account) {
        String token = state.token(account);
        String claims = new String(Base64.getDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        return obj("token", token, "status", "ACTIVE", "user", new Gson().fromJson(claims, Map.class));
    }

    static Map<String, Object> userInfo(State.Account a) {
        Map<String, Object> entity = null;
        if (a.dealer != null) {
            State.Dealer d = a.dealer;
            entity = obj("id", d.id, "name", d.text("name"), "contact", d.text("contact"), "province", d.text("province"),
                    "city", d.text("city"), "county", d.text("county"), "address", d.text("address"), "lat", d.number("lat"),
                    "lon", d.number("lon"), "businessLicense", d.text("logo"), "brands", d.text("brands"), "status", 1,
                    "userId", a.id, "createTime", a.createTime);
        }
        return obj("id", a.id, "phoneNumber", a.phoneNumber, "username", a.phoneNumber, "nickname", a.nickname,
                "createTime", a.createTime, "status", 1, "identityNumber", a.identityNumber, "realname", a.realname,
                "headimgUrl", a.headimgUrl, "gender", a.gender, "lat", a.lat, "lon", a.lon, "locationTime", a.locationTime,
                "roles", a.roles, "ebikeStoreEntity", entity, "loginOpenAccountId", a.openId, "storeId", a.storeId);
    }

    private static Map<String, Object> store(State.Dealer d) {
        return obj("id", d.id, "name", d.text("name"), "address", d.text("address"), "province", d.text("province"),
                "city", d.text("city"), "county", d.text("county"), "contact", d.text("contact"), "brands", d.text("brands"),
                "logo", d.text("logo"), "openStartTime", d.text("openStartTime"), "openEndTime", d.text("openEndTime"),
                "type", (int) d.number("type"), "lat", d.number("lat"), "lon", d.number("lon"));
    }

    /**
     * Moves the open-platform identity and the vehicles of from into into; from is dropped.
     */
    private static void merge(State state, State.Account from, State.Account into) {
        if (from == into) {
            return;
        }
        into.openType = from.openType;
        into.openId = from.openId;
        for (String sn : from.vehicles) {
            into.vehicles.add(sn);
            state.vehicles.get(sn).users.remove(from.id);
            state.vehicles.get(sn).users.add(into.id);
        }
        state.accounts.remove(from.id);
    }

    private static boolean deleteMessage(State.Account account, String id) {
        for (Iterator<State.Message> it = account.messages.iterator(); it.hasNext(); ) {
            if (String.valueOf(it.next().id).equals(id)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static String saveFile(Call c, String part, String prefix) {
        String name = prefix + "-" + c.state.newId() + "-" + c.fileName(part).replaceAll("[^\\w.]", "_");
        c.state.files.put(name, c.file(part));
        return c.baseUrl + "files/" + name;
    }

    /**
     * Whether lat/lon lies in bounds "lng,lat;lng,lat" (two opposite corners).
     */
    static boolean inBounds(String bounds, double lat, double lon) {
        String[] corners = bounds.split(";");
        if (corners.length != 2) {
            return false;
        }
        String[] a = corners[0].split(",");
        String[] b = corners[1].split(",");
        double lon1 = Double.parseDouble(a[0]), lat1 = Double.parseDouble(a[1]);
        double lon2 = Double.parseDouble(b[0]), lat2 = Double.parseDouble(b[1]);
        return lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2) && lon >= Math.min(lon1, lon2) && lon <= Math.max(lon1, lon2);
    }

    /**
     * One page of list, by the page (from 1) and limit parameters.
     */
    static <T> List<T> page(Call c, List<T> list) {
        int limit = Integer.parseInt(c.param("limit", "20"));
        return page(list, (Integer.parseInt(c.param("page", "1")) - 1) * limit, limit);
    }

    static <T> List<T> page(List<T> list, int from, int count) {
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + count, list.size())));
    }
}
