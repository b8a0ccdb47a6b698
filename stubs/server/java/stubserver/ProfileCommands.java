/* Part of the stub server (see StubServer): the commands of profile counts, lists, pending items. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ProfileCommands {
    static void register(StubServer server) {
        JSONObject data = server.data("profile");
        server.on("app/user/db/selectDbCount.jsp", r -> {
            JSONObject counts = new JSONObject();
            counts.put("dbcount", "" + pending(data, r.p("userName"), false).size());
            counts.put("yjcount", "" + pending(data, r.p("userName"), true).size());
            return counts;
        });
        server.on("app/user/yuyue/selectCountByUser.jsp", r -> {
            JSONObject counts = new JSONObject();
            counts.put("ordercount", "" + rows(data, "orders", "username", r.p("userName")).size());
            counts.put("bjcount", "" + rows(data, "cases", "userName", r.p("userName")).size());
            return counts;
        });
        server.on("app/user/bj/selectBjList.jsp", r -> StubServer.page(rows(data, "cases", "userName", r.p("userName")), r));
        // A staff user (type 3) gets the bookings made with him, anyone else his own.
        server.on("app/user/yuyue/selectWorkerOrderList.jsp", r -> {
            List<JSONObject> orders = rows(data, "orders", "3".equals(r.p("type")) ? "worker" : "username", r.p("userName"));
            for (JSONObject order : orders) {
                order.put("userrealname", realName(server, order.getString("username")));
            }
            return StubServer.page(orders, r);
        });
        server.on("app/user/zx/selectZxList.jsp", r -> StubServer.page(rows(data, "consults", "userId", r.p("userId")), r));
        server.on("app/user/zx/selectWorkerZxList.jsp", r -> StubServer.page(r.params.containsKey("userId")
                ? rows(data, "consults", "workerId", r.p("userId")) : rows(data, "consults", "workerName", r.p("userName")), r));
        server.on("app/user/suggest/selectUserSuggestList.jsp", r -> StubServer.page(rows(data, "suggests", "userId", r.p("userId")), r));
        server.on("app/user/suggest/selectWorkerSuggestList.jsp", r -> StubServer.page(rows(data, "suggests", "workerId", r.p("userId")), r));
        server.on("app/user/workCount/selectWorkCountList.jsp", r -> StubServer.page(rows(data, "workCounts", "userId", r.p("userId")), r));
        // The items the user collected in the service guide (kept by BanshiCommands).
        server.on("app/user/sc/selectCollectList.jsp", r -> {
            JSONObject banshi = server.data("banshi");
            synchronized (banshi) {
                return rows(banshi, "collects", "userId", r.p("userId"));
            }
        });
        server.on("app/user/db/selectDbList.jsp", r -> StubServer.page(pending(data, r.p("userName"), false), r));
        server.on("app/user/db/instanceDetail.jsp", r -> {
            JSONObject detail = (JSONObject) item(data, r.p("itemInsid")).clone();
            detail.remove("tasks");
            return detail;
        });
        server.on("app/user/db/selectTaskList.jsp", r -> item(data, r.p("itemInsid")).getJSONArray("tasks"));
        // Records the decision as the item's next opinion and takes it off the handler's list.
        server.on("app/user/db/dbDoing.jsp", r -> {
            JSONObject item = item(data, r.p("itemInsid"));
            synchronized (item) {
                if (!item.getString("handler").equals(r.p("userName"))) {
                    throw new StubServer.Fail("无权办理该件");
                }
                if ("1".equals(item.getString("done"))) {
                    throw new StubServer.Fail("该件已办理");
                }
                JSONObject task = new JSONObject();
                task.put("act_name", item.getString("act_name"));
                task.put("user_name", realName(server, r.p("userName")));
                task.put("status", r.p("status"));
                task.put("suggest", r.p("suggest"));
                task.put("deal_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                item.getJSONArray("tasks").add(task);
                item.put("done", "1");
            }
            return "";
        });
    }

    /** Copies of the rows of a list whose field holds the value (none for a blank value). */
    static List<JSONObject> rows(JSONObject data, String list, String field, String value) {
        List<JSONObject> result = new ArrayList<>();
        for (Object row : data.getJSONArray(list)) {
            if (!value.isEmpty() && value.equals(((JSONObject) row).getString(field))) {
                result.add((JSONObject) ((JSONObject) row).clone());
            }
        }
        return result;
    }

    /** The items waiting for this handler; only the overdue ones when asked. */
    static List<JSONObject> pending(JSONObject data, String handler, boolean overdueOnly) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject item : rows(data, "pending", "handler", handler)) {
            if (!"1".equals(item.getString("done")) && (!overdueOnly || "1".equals(item.getString("overdue")))) {
                result.add(item);
            }
        }
        return result;
    }

    static JSONObject item(JSONObject data, String itemInsid) {
        for (Object row : data.getJSONArray("pending")) {
            if (itemInsid.equals(((JSONObject) row).getString("item_insid"))) {
                return (JSONObject) row;
            }
        }
        throw new StubServer.Fail("办件不存在");
    }

    /** The user's real name from the core data, or the user name itself. */
    static String realName(StubServer server, String userName) {
        JSONArray users = server.data("core").getJSONArray("users");
        for (Object user : users) {
            if (userName.equals(((JSONObject) user).getString("userName"))) {
                return ((JSONObject) user).getString("realName");
            }
        }
        return userName;
    }
}
