/* Part of the stub server (see StubServer): the commands of login, register, the verification code, the home page data. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CoreCommands {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        JSONObject core = server.data("core");
        server.on("app/login/userLogin.jsp", r -> login(core, r));
        server.on("app/login/userRegister.jsp", r -> register(core, r));
        server.on("app/login/sendVerifyCode.jsp", r -> sendCode(core, r));
        server.on("app/sys/selectIndexModel.jsp", r -> homeCatalogs(core, r));
        server.on("app/sys/selectIndexTop.jsp", r -> core.getJSONObject("banner"));
    }

    /** The user with this user name, or null. */
    static JSONObject user(JSONObject core, String userName) {
        for (Object o : core.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getString("userName").equals(userName)) {
                return user;
            }
        }
        return null;
    }

    /** The user with this id, or null. */
    static JSONObject userById(JSONObject core, String id) {
        for (Object o : core.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getString("id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** userName, passWord (MD5 of the password), type ("3" staff, else a public or enterprise user). */
    private static Object login(JSONObject core, StubServer.Request r) {
        JSONObject user = user(core, r.p("userName"));
        if (user == null || !user.getString("passWord").equalsIgnoreCase(r.p("passWord"))) {
            throw new StubServer.Fail("用户名或密码错误");
        }
        if ("3".equals(r.p("type")) != "3".equals(user.getString("type"))) {
            throw new StubServer.Fail("3".equals(r.p("type")) ? "该用户不是工作人员" : "工作人员请选择工作人员登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", user.getString("type"));
        data.put("userid", user.getString("id"));
        data.put("username", user.getString("userName"));
        data.put("realname", user.getString("realName"));
        data.put("phone", user.getString("phone"));
        data.put("email", user.getString("email"));
        data.put("role", user.getString("role"));
        return data;
    }

    /**
     * userName, realName, passWord (plain, stored as its MD5), phone, mail, type (1 personal,
     * 2 enterprise: stored as the login types "2" and "1"), and phoneNum with verifyCode when the
     * phone is verified.
     */
    private static synchronized Object register(JSONObject core, StubServer.Request r) {
        String userName = r.p("userName").trim();
        if (userName.isEmpty() || r.p("passWord").isEmpty()) {
            throw new StubServer.Fail("用户名和密码不能为空");
        }
        if (user(core, userName) != null) {
            throw new StubServer.Fail("该用户已注册");
        }
        if (r.params.containsKey("phoneNum")) {
            JSONObject codes = core.getJSONObject("codes");
            if (!r.p("verifyCode").equals(codes.getString(r.p("phoneNum")))) {
                throw new StubServer.Fail("验证码错误");
            }
            codes.remove(r.p("phoneNum"));
        }
        JSONArray users = core.getJSONArray("users");
        JSONObject user = new JSONObject(new LinkedHashMap<>());
        user.put("userName", userName);
        user.put("passWord", md5(r.p("passWord")));
        user.put("type", "1".equals(r.p("type")) ? "2" : "1");
        user.put("id", "u" + (3000 + users.size()));
        user.put("realName", r.p("realName"));
        user.put("phone", r.p("phone"));
        user.put("email", r.p("mail"));
        user.put("role", "");
        users.add(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", user.getString("id"));
        return data;
    }

    /** phoneNum, type: makes a six-digit code for the phone; it would be texted, here it is logged. */
    private static Object sendCode(JSONObject core, StubServer.Request r) {
        String phone = r.p("phoneNum");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail("手机号码不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        core.getJSONObject("codes").put(phone, code);
        System.out.println("verification code for " + phone + " (type " + r.p("type") + "): " + code);
        return null;
    }

    /** userId: the home catalogs, those with a userType only for users of that type. */
    private static Object homeCatalogs(JSONObject core, StubServer.Request r) {
        JSONObject user = userById(core, r.p("userId"));
        List<Object> catalogs = new ArrayList<>();
        for (Object o : core.getJSONArray("home")) {
            String userType = ((JSONObject) o).getString("userType");
            if (userType == null || (user != null && userType.equals(user.getString("type")))) {
                catalogs.add(o);
            }
        }
        return catalogs;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
