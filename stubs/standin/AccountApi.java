/*
 * Stand-in for the merchant API server: accounts (login with the app's DES/RSA-wrapped
 * credentials, captcha, SMS codes, phone login, register, phone binding, password change and
 * recovery, logout), the account's stores, and the phones bound to receive notices.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

import static standin.ApiServer.on;
import static standin.ApiServer.open;
import static standin.Store.obj;
import static standin.Store.str;

/**
 * Handlers share their state through c.store: login key pairs, captchas per udid, SMS tokens,
 * registration tokens, login failure counts and password-recovery steps. A handler refuses a
 * request by throwing ApiServer.Refusal with a code and a message.
 */
final class AccountApi {

    /** The key the app's CryptoUtil uses when it is given none (registration passwords). */
    private static final String APP_DES_KEY = "DES_KEY_PLACEHOLDER";

    /** 3x5 pixel digits for the captcha image, rows top to bottom. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111",
            "111001010010010", "111101111101111", "111101111001111"};

    private AccountApi() {
    }

    /**
     * Several flows span calls: login needs a secKey from /uc/getNewToken, registration needs a
     * token from /uc/getToken plus an smsToken from /sms/verify, and recovery climbs through steps
     * 1 and 2 kept in store.recovery.
     */
    static void register() {
        open("/uc/getNewToken", AccountApi::newToken);
        open("/uc/new/login", AccountApi::login);
        open("/uc/getCaptcha", AccountApi::captcha);
        open("/napi/tuan/dynamicPic/creat.action", AccountApi::captcha);
        open("/uc/getToken", c -> {
            // The token is a fresh store id in base 36 followed by a random value below 2^30 in
            // base 36; for example, id 35 and random 36 give "z10". Registration later looks for
            // it as the suffix of the decrypted password.
            String token = Long.toString(c.store.nextId(), 36) + Long.toString(new Random().nextInt(1 << 30), 36);
            c.store.pwdTokens.add(token);
            return obj("token", token);
        });
        open("/sms/getCode", c -> {
            c.store.sendSms(phone(c.need("phone")));
            return null;
        });
        open("/sms/verify", c -> obj("smsToken", c.store.verifySms(c.s("phone"), c.s("code"))));
        open("/api/ext/user/getUserByBindPhone", AccountApi::usersByPhone);
        open("/api/ext/user/noPwdLoginByUserName", c -> {
            JsonObject a = existing(c.s("userName"));
            // SMS login needs the smsToken to map to this account's own phone and the account's
            // noPwdLogin to be 1.
            if (!str(a, "phone").equals(c.store.smsTokens.get(c.s("smsToken"))) || num(a, "noPwdLogin") != 1) {
                throw new ApiServer.Refusal(2, "该账号不能用手机验证码登录");
            }
            return loginResult(c, a);
        });
        open("/api/user/registerForNa", AccountApi::registerAccount);
        open("/api/ext/user/bindUser", c -> bindPhone(c, c.store.account("userId", c.s("userId"))));
        told("/api/ext/user/bindPhone", false, "绑定成功", c -> bindPhone(c, c.store.account("userId", c.s("userId"))));
        // The account is named by the email parameter, which existing() matches against userName,
        // and the smsToken must map to that account's bound phone.
        told("/api/ext/user/resetPassword", false, "密码重置成功", c -> {
            JsonObject a = existing(c.s("email"));
            if (!str(a, "phone").equals(c.store.smsTokens.get(c.s("smsToken")))) {
                throw new ApiServer.Refusal(2, "短信验证已失效，请重新验证");
            }
            return setPassword(a, c.s("password"), c.s("rePassword"));
        });
        open("/napi/tuan/dynamicPic/verify.action", c -> {
            JsonObject a = existing(c.s("email"));
            // checkCaptcha consumes the captcha stored for this udid, so each image answers one
            // attempt; only after it passes is the account put at recovery step 1.
            checkCaptcha(c, c.s("verifyCode"));
            c.store.recovery.put(str(a, "userName"), 1);
            return null;
        });
        open("/napi/tuan/findpwd/mobile.action", c -> {
            // Needs step 1 or later; the code goes to the bound phone, and only the masked number
            // is sent back.
            JsonObject a = recovering(c, 1);
            if (str(a, "phone").isEmpty()) {
                throw new ApiServer.Refusal(2, "该账号未绑定手机，请联系客服");
            }
            c.store.sendSms(str(a, "phone"));
            return obj("phone", mask(str(a, "phone")));
        });
        open("/napi/tuan/findpwd/verifyCode.action", c -> {
            JsonObject a = recovering(c, 1);
            c.store.verifySms(str(a, "phone"), c.s("verifyCode"));
            // Step 2 is recorded only once verifySms has returned for the bound phone and the
            // given code.
            c.store.recovery.put(str(a, "userName"), 2);
            return null;
        });
        told("/napi/tuan/findpwd/verifyPwd.action", false, "密码重置成功", c -> {
            JsonObject a = recovering(c, 2);
            // The recovery entry is removed before setPassword runs, so a rejected password (bad
            // length or mismatch) still ends the recovery, and the user must start again from the
            // captcha.
            c.store.recovery.remove(str(a, "userName"));
            return setPassword(a, c.s("password"), c.s("rePassword"));
        });
        on("/uc/logout", c -> {
            c.store.sessions.remove(c.s("ticket"));
            return null;
        });
        on("/api/ext/user/getPhoneByUserId", c -> obj("userId", c.userId(), "phone", str(c.user, "phone")));
        on("/api/ext/user/device", c -> {
            // JsonObject.add replaces an existing member, so the latest device report overwrites
            // the previous one; the push binding below works the same way.
            c.user.add("device", obj("isSales", c.s("isSales"), "pnumber", c.s("pnumber"), "udid", c.s("udid"),
                    "model", c.s("model"), "version", c.s("version")));
            return null;
        });
        on("/api/appBindStatus/appBinding", c -> {
            JsonObject push = obj("pushUserId", c.s("pushUserId"), "pushChannelId", c.s("pushChannelId"),
                    "bindStatus", c.s("bindStatus"), "alertStatus", c.s("alertStatus"), "sleepMode", c.s("sleepMode"),
                    "pushRemind", c.s("pushRemind"));
            c.user.add("push", push);
            return null;
        });
        told("/napi/tuan/changepwd/changePwd.action", true, "密码修改成功，请重新登录", c -> {
            // The old password is compared as given with the stored one, then the new pair goes
            // through the same length and match checks as every other reset.
            if (!str(c.user, "password").equals(c.s("oldPassword"))) {
                throw new ApiServer.Refusal(2, "原密码错误");
            }
            return setPassword(c.user, c.s("newPassword"), c.s("confirmPassword"));
        });
        on("/napi/tuan/pwd/resetPassword", c -> {
            JsonObject a = existing(c.s("email"));
            // Only a master account may do this, and every store id of the target must be among
            // the caller's stores; a target with no merchantIds passes that test, because
            // containsAll of an empty list is true.
            if (num(c.user, "isMaster") != 1 || !c.merchants().containsAll(ids(a))) {
                throw new ApiServer.Refusal(2, "无权修改该账号的密码");
            }
            // The SMS token must map to the caller's own phone, not to the target account's phone.
            if (!str(c.user, "phone").equals(c.store.smsTokens.get(c.s("smsToken")))) {
                throw new ApiServer.Refusal(2, "短信验证已失效，请重新验证");
            }
            // The same value is passed twice, so the match check always passes and only the 6 to
            // 20 length rule applies.
            return setPassword(a, c.s("pwd"), c.s("pwd"));
        });
        on("/napi/tuan/merchant/getUserMerchant.action", c -> obj("value", byCity(c.merchantRows())));
        on("/napi/tuan/merchant/getUsersByMerchantIds", c -> {
            List<String> names = new ArrayList<>();
            for (JsonObject a : c.store.rows("accounts")) {
                // merchantIds is compared as one id against each account's list, and master
                // accounts are left out.
                if (ids(a).contains(c.s("merchantIds")) && num(a, "isMaster") != 1) {
                    names.add(str(a, "userName"));
                }
            }
            return obj("data", new Object[] {obj("accountList", names)});
        });
        // An unbound phone is answered as data carrying errorCode 1, not as a refusal.
        on("/oapi/tuan/sms/newExistBindPhone", c -> str(c.user, "phone").isEmpty()
                ? obj("errorCode", 1, "errorMsg", "未绑定手机") : obj("phone", mask(str(c.user, "phone"))));
        on("/oapi/tuan/sms/newGetCode", c -> {
            c.store.sendSms(ownPhone(c));
            return null;
        });
        on("/oapi/tuan/sms/newVerify", c -> obj("smsToken", c.store.verifySms(ownPhone(c), c.s("code"))));
        on("/oapi/tuan/sms/newBindPhone", c -> bindPhone(c, c.user));
        on("/napi/tuan/bindingmobile/mobileList", AccountApi::mobileList);
        on("/napi/tuan/bindingmobile/getByMerchantId", c -> obj("value", c.rows("phones", "merchantId")));
        told("/napi/tuan/bindingmobile/add", true, "添加成功", AccountApi::savePhone);
        told("/napi/tuan/bindingmobile/update", true, "修改成功", AccountApi::savePhone);
        told("/napi/tuan/bindingmobile/delete", true, "删除成功", c -> {
            JsonObject row = phoneRecord(c);
            // The row comes from phoneRecord, so an unknown recordId is refused before anything is
            // removed.
            c.store.table("phones").remove(row);
            return obj("id", row.get("id"));
        });
    }

    /** An endpoint whose answer carries a message (info) that the app shows the user. */
    private static void told(String path, boolean ticket, String message, ApiServer.Api api) {
        // The handler's result becomes a Gson tree inside a MAPI envelope with code 0 and the
        // fixed message; a null result gives null data, and a Refusal thrown by the handler passes
        // straight out of this lambda.
        ApiServer.route(path, ticket, ApiServer.Kind.RAW, c -> {
            Object res = api.call(c);
            return ApiServer.envelope(ApiServer.Kind.MAPI, 0, message, res == null ? null : Store.GSON.toJsonTree(res));
        });
    }

    /**
     * Each call makes a new 1024-bit RSA pair, stored under an 8-character secKey. The client uses
     * the secKey as the DES key for the user name and the public key for the password. A pair
     * stays in loginKeys until a login decrypts with it.
     */
    private static Object newToken(Call c) {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            KeyPair pair = gen.generateKeyPair();
            // The random value in base 36 is padded with eight zeros, then cut to 8 characters;
            // for example, "abc" becomes "abc00000".
            String secKey = Long.toString(Math.abs(new SecureRandom().nextLong()), 36) + "00000000";
            secKey = secKey.substring(0, 8);
            c.store.loginKeys.put(secKey, pair.getPrivate());
            return obj("secKey", secKey, "publicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()), "type", 0);
        } catch (Exception e) {
            throw new ApiServer.Refusal(500, e.toString());
        }
    }

    /** Unwraps the credentials with the key pair they were wrapped for, then checks them. */
    private static Object login(Call c) {
        String userName = null;
        String password = null;
        // Every stored pair is tried in turn. A pair whose DES or RSA step throws is skipped, and
        // the first pair for which both steps succeed is removed, so each secKey serves one login.
        for (Map.Entry<String, PrivateKey> key : c.store.loginKeys.entrySet()) {
            try {
                userName = new String(des(Cipher.DECRYPT_MODE, key.getKey(), unbase64(c.s("userName"))), "UTF-8");
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, key.getValue());
                password = new String(rsa.doFinal(unbase64(c.s("password"))), "UTF-8");
                c.store.loginKeys.remove(key.getKey());
                break;
            } catch (Exception wrongKey) {
                // Clearing the name makes a pair that decrypted the user name but not the password
                // count as no match.
                userName = null;
            }
        }
        if (userName == null) {
            throw new ApiServer.Refusal(500, "登录已过期，请重试");
        }
        // Failures are counted per user name, even for names with no account. With 2 failures, a
        // wrong password raises the count to 3 and answers 501, and from then on a login without a
        // matching captcha is refused.
        int failed = c.store.failures.getOrDefault(userName, 0);
        if (failed >= 3) {
            if (c.s("captcha").isEmpty()) {
                throw new ApiServer.Refusal(501, "请输入验证码");
            }
            checkCaptcha(c, c.s("captcha"));
        }
        JsonObject a = c.store.account("userName", userName);
        if (a == null || !str(a, "password").equals(password)) {
            c.store.failures.put(userName, failed + 1);
            throw new ApiServer.Refusal(failed + 1 >= 3 ? 501 : 500, "用户名或密码错误");
        }
        return loginResult(c, a);
    }

    private static JsonObject loginResult(Call c, JsonObject a) {
        return obj("userName", str(a, "userName"), "userId", str(a, "userId"), "phone", str(a, "phone"),
                "isMaster", num(a, "isMaster"), "ticket", c.store.login(a));
    }

    private static Object captcha(Call c) {
        // The code is four zero-padded digits (for example, 42 gives "0042") and replaces any
        // earlier captcha for the same udid.
        String text = String.format("%04d", new Random().nextInt(10000));
        c.store.captchas.put(c.s("udid"), text);
        int scale = 6;
        // Each digit takes 3 columns plus 1 gap, after a 1-cell left margin, and 5 rows sit
        // between 1-cell margins, so four digits give (4*4+1)*6 = 102 by 7*6 = 42 pixels.
        BufferedImage img = new BufferedImage((text.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xF4F4F4);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            String glyph = DIGITS[text.charAt(i) - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if (glyph.charAt(bit) == '1') {
                    // Glyph bit b sits at column b%3 and row b/3. For example, digit i=1 with bit
                    // 5 gives x0 = (1+4+2)*6 = 42 and y0 = (1+1)*6 = 12, and the lit cell fills a
                    // 6x6 block.
                    int x0 = (1 + i * 4 + bit % 3) * scale;
                    int y0 = (1 + bit / 3) * scale;
                    for (int x = x0; x < x0 + scale; x++) {
                        for (int y = y0; y < y0 + scale; y++) {
                            img.setRGB(x, y, 0x2D5BA8);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new ApiServer.Refusal(500, e.toString());
        }
        return obj("base64", Base64.getEncoder().encodeToString(png.toByteArray()));
    }

    private static void checkCaptcha(Call c, String text) {
        // remove() makes each captcha single use; a missing captcha and a wrong answer both give
        // 501.
        String expected = c.store.captchas.remove(c.s("udid"));
        if (expected == null || !expected.equals(text)) {
            throw new ApiServer.Refusal(501, "验证码错误");
        }
    }

    private static Object usersByPhone(Call c) {
        // The smsToken must map to exactly the phone given; every account bound to that phone is
        // listed.
        String phone = c.store.smsTokens.get(c.s("smsToken"));
        if (phone == null || !phone.equals(c.s("phone"))) {
            throw new ApiServer.Refusal(2, "短信验证已失效，请重新验证");
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject a : c.store.rows("accounts")) {
            if (phone.equals(str(a, "phone"))) {
                users.add(obj("userName", str(a, "userName"), "isNoPwdLogin", num(a, "noPwdLogin"), "channel", num(a, "channel")));
            }
        }
        return obj("userInfo", users);
    }

    private static Object registerAccount(Call c) {
        String phone = c.store.smsTokens.get(c.s("smsToken"));
        String userName = c.s("username");
        if (phone == null) {
            throw new ApiServer.Refusal(2, "短信验证已失效，请重新验证");
        }
        // The user name is checked before the password is decoded; it must have at least 4
        // characters and not be taken, and the phone comes from the smsToken.
        if (userName.length() < 4 || c.store.account("userName", userName) != null) {
            throw new ApiServer.Refusal(2, "用户名已存在或不合法");
        }
        String password;
        try {
            // The registration password comes DES-wrapped with the fixed app key, not with a login
            // secKey.
            password = new String(des(Cipher.DECRYPT_MODE, APP_DES_KEY, unbase64(c.s("strPwd"))), "UTF-8");
        } catch (Exception e) {
            throw new ApiServer.Refusal(400, "密码格式错误");
        }
        String token = null;
        // Every token is tested, and the last match in iteration order wins. For example, if "z10"
        // is issued and "secret12z10" is decrypted, the token is removed and "secret12" is stored.
        for (String t : c.store.pwdTokens) {
            token = password.endsWith(t) ? t : token;
        }
        if (token == null) {
            throw new ApiServer.Refusal(2, "注册已过期，请重试");
        }
        c.store.pwdTokens.remove(token);
        password = password.substring(0, password.length() - token.length());
        // The new account is a master with noPwdLogin 1 and no stores, and it is logged in at once
        // through loginResult.
        JsonObject a = obj("userId", String.valueOf(c.store.nextId()), "userName", userName, "password", password,
                "phone", phone, "isMaster", 1, "noPwdLogin", 1, "accountType", 0, "merchantIds", new String[0]);
        c.store.table("accounts").add(a);
        return loginResult(c, a);
    }

    private static Object bindPhone(Call c, JsonObject a) {
        if (a == null) {
            throw new ApiServer.Refusal(2, "账号不存在");
        }
        // Binding needs the smsToken to map to the same phone that is sent; a missing account is
        // refused before the token is looked at.
        String phone = c.store.smsTokens.get(c.s("smsToken"));
        if (phone == null || !phone.equals(c.s("phone"))) {
            throw new ApiServer.Refusal(2, "短信验证已失效，请重新验证");
        }
        a.addProperty("phone", phone);
        return null;
    }

    private static Object setPassword(JsonObject a, String password, String again) {
        // The length is checked first, 6 to 20 characters inclusive, then the match with the
        // second entry.
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiServer.Refusal(2, "密码长度应为6-20位");
        }
        if (!password.equals(again)) {
            throw new ApiServer.Refusal(2, "两次输入的密码不一致");
        }
        a.addProperty("password", password);
        a.remove("pwdStatus");
        return null;
    }

    private static JsonObject existing(String userName) {
        JsonObject a = ApiServer.store.account("userName", userName);
        if (a == null) {
            throw new ApiServer.Refusal(2, "账号不存在");
        }
        return a;
    }

    private static JsonObject recovering(Call c, int step) {
        JsonObject a = existing(c.s("email"));
        // An account with no recovery entry counts as step 0. For example, at step 1 the SMS
        // routes pass, but verifyPwd, which needs step 2, is refused.
        if (c.store.recovery.getOrDefault(str(a, "userName"), 0) < step) {
            throw new ApiServer.Refusal(2, "请按步骤找回密码");
        }
        return a;
    }

    /** The account's own phone when the app sends it back masked, else the phone given. */
    private static String ownPhone(Call c) {
        String phone = c.s("phone");
        // The app sends back the masked form produced by mask(), such as "138****5678"; any '*' or
        // an empty value means the stored phone. Any other value must pass the phone format check.
        return phone.isEmpty() || phone.contains("*") ? str(c.user, "phone") : phone(phone);
    }

    private static String phone(String phone) {
        // The number must have exactly 11 digits and start with 1.
        if (!phone.matches("1\\d{10}")) {
            throw new ApiServer.Refusal(2, "手机号格式不正确");
        }
        return phone;
    }

    static String mask(String phone) {
        // For example, "13812345678" becomes "138****5678"; a number of any other length is
        // returned unchanged.
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static int num(JsonObject o, String field) {
        return (int) Store.num(o, field);
    }

    static List<String> ids(JsonObject account) {
        List<String> ids = new ArrayList<>();
        // An account without merchantIds yields an empty list.
        if (account.has("merchantIds")) {
            account.getAsJsonArray("merchantIds").forEach(e -> ids.add(e.getAsString()));
        }
        return ids;
    }

    /** Stores grouped by city, as the branch pickers read them. */
    static List<JsonObject> byCity(List<JsonObject> merchants) {
        // The LinkedHashMap keeps cities in the order their first store appears, and each store is
        // appended under its city unchecked.
        Map<String, JsonObject> cities = new LinkedHashMap<>();
        for (JsonObject m : merchants) {
            JsonObject city = cities.computeIfAbsent(str(m, "cityId"), k -> obj("cityId", m.get("cityId"),
                    "cityName", str(m, "cityName"), "checked", false, "merchantList", new JsonArray()));
            city.getAsJsonArray("merchantList").add(obj("id", m.get("merchantId"), "name", str(m, "merchantName"), "checked", false));
        }
        return new ArrayList<>(cities.values());
    }

    private static Object mobileList(Call c) {
        Map<String, JsonObject> cities = new LinkedHashMap<>();
        for (JsonObject m : c.merchantRows()) {
            JsonObject city = cities.computeIfAbsent(str(m, "cityId"), k -> obj("cityId", m.get("cityId"),
                    "cityName", str(m, "cityName"), "merchants", new JsonArray()));
            List<JsonObject> phones = new ArrayList<>();
            // All phones are scanned for each store, so the work grows as stores times phones.
            for (JsonObject p : c.store.rows("phones")) {
                if (str(p, "merchantId").equals(str(m, "merchantId"))) {
                    phones.add(p);
                }
            }
            city.getAsJsonArray("merchants").add(obj("merchantId", m.get("merchantId"), "merchantName",
                    str(m, "merchantName"), "phoneNum", phones));
        }
        // The per-store limit is the phoneLimit setting, "5" when unset; relations is the whole
        // phoneRoles table.
        return obj("totalLimit", Integer.parseInt(c.store.setting("phoneLimit", "5")),
                "value", cities.values(), "relations", c.store.table("phoneRoles"));
    }

    private static JsonObject phoneRecord(Call c) {
        for (JsonObject p : c.rows("phones", "merchantId")) {
            if (str(p, "id").equals(c.s("recordId"))) {
                return p;
            }
        }
        throw new ApiServer.Refusal(2, "该号码不存在");
    }

    /** Adds a phone to a store, or changes one, within the per-role and per-store limits. */
    private static Object savePhone(Call c) {
        // An empty recordId means a new phone; otherwise the record must exist, or phoneRecord
        // refuses.
        JsonObject row = c.s("recordId").isEmpty() ? null : phoneRecord(c);
        String merchantId = c.need("merchantId");
        if (c.merchant(merchantId) == null) {
            throw new ApiServer.Refusal(2, "门店不存在");
        }
        String phone = phone(c.s("phone"));
        JsonObject role = c.store.find("phoneRoles", "roleType", c.s("roleType"));
        if (role == null) {
            throw new ApiServer.Refusal(2, "请选择角色");
        }
        int inStore = 0;
        int inRole = 0;
        for (JsonObject p : c.store.rows("phones")) {
            // The record being updated is skipped by identity, so it counts neither against the
            // limits nor as a duplicate of its own number. With a limit of 5 and five other phones
            // in the store, an add is refused, but an edit of one of them counts 4 and passes.
            if (p != row && str(p, "merchantId").equals(merchantId)) {
                inStore++;
                inRole += str(p, "roleType").equals(c.s("roleType")) ? 1 : 0;
                if (str(p, "phone").equals(phone)) {
                    throw new ApiServer.Refusal(2, "该号码已绑定");
                }
            }
        }
        // Both limits apply: the store-wide setting and the selected role's own limit.
        if (inStore >= Integer.parseInt(c.store.setting("phoneLimit", "5")) || inRole >= num(role, "limit")) {
            throw new ApiServer.Refusal(2, "绑定数量已达上限");
        }
        if (row == null) {
            // New rows get a store id and keep merchantId as a number; roleType is stored as a
            // number too, though the role was matched by its string form.
            row = obj("id", c.store.nextId(), "merchantId", Long.parseLong(merchantId));
            c.store.table("phones").add(row);
        }
        row.addProperty("phone", phone);
        row.addProperty("roleType", Integer.parseInt(c.s("roleType")));
        row.addProperty("roleName", str(role, "roleName"));
        row.addProperty("remark", c.s("remark"));
        return obj("id", row.get("id"));
    }

    private static byte[] unbase64(String s) {
        // The MIME decoder skips line breaks, so line-wrapped Base64 from the client still
        // decodes.
        return Base64.getMimeDecoder().decode(s);
    }

    private static byte[] des(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        // DESKeySpec uses the first 8 bytes of the key string and throws if there are fewer; plain
        // "DES" means ECB mode with PKCS5 padding in the standard provider.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
        return cipher.doFinal(data);
    }
}
