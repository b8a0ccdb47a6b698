/*
 * Part of the stub server (see StubServer): the commands of service guide and online application.
 * Catalogs, departments, items, their materials and sample files come from banshi.json; collects,
 * applications and uploads are kept in the same in-memory copy (lists "collects", "applications",
 * "uploads"), uploaded content in StubServer.storedFiles under banshi/upload/<attachid>.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

class BanshiCommands {
    private static final String[] ITEM_ROW = {"id", "item_name", "orgid", "orgname", "is_interface", "ischarge"};
    private static final String[] ITEM_INFO = {"item_name", "item_code", "item_type", "transtype", "legal_basis",
            "approve_org_name", "permission_object", "ischarge", "charge_basis", "charge_norm", "item_limit",
            "promise_limit", "permission_num", "permission_condition"};

    static void register(final StubServer server) {
        final JSONObject db = server.data("banshi");
        server.on("app/item/selectHotBaseInfo.jsp", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject item : rows(db, "items")) {
                if (item.getBooleanValue("hot")) rows.add(project(item, ITEM_ROW));
            }
            return rows;
        });
        server.on("app/item/selectHotThemeInfo.jsp", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject service : rows(db, "services")) {
                if (service.getBooleanValue("hot")) rows.add(project(service, "catalog_id", "catalog_name", "photopath"));
            }
            return rows;
        });
        server.on("app/item/selectServiceListByType.jsp", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject service : rows(db, "services")) {
                if (service.getString("type").equals(r.p("type"))) rows.add(project(service, "catalog_id", "catalog_name", "photopath"));
            }
            return rows;
        });
        server.on("app/item/selectOrgList.jsp", r -> rows(db, "orgs"));
        server.on("app/item/selectItemList.jsp", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject item : rows(db, "items")) {
                if (item.getString("item_name").contains(r.p("item_name").trim())
                        && (r.p("serviceId").isEmpty() || r.p("serviceId").equals(item.getString("serviceId")))
                        && (r.p("orgId").isEmpty() || r.p("orgId").equals(item.getString("orgid")))) {
                    rows.add(project(item, ITEM_ROW));
                }
            }
            return StubServer.page(rows, r);
        });
        server.on("app/item/selectItemJbxx.jsp", r -> project(item(db, r.p("id")), ITEM_INFO));
        server.on("app/item/selectItemSbtj.jsp", r -> project(item(db, r.p("id")), "permission_condition"));
        server.on("app/item/selectItemSbcx.jsp", r -> project(item(db, r.p("id")), "permission_procedure"));
        server.on("app/item/selectItemXgcl.jsp", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject material : rows(db, "materials")) {
                if (material.getString("ec_id").equals(r.p("id"))) {
                    JSONObject row = project(material, "attach_id", "attach_name");
                    row.put("fc_attach_num", String.valueOf(match(rows(db, "samples"), "attach_id", material.getString("attach_id")).size()));
                    rows.add(row);
                }
            }
            return rows;
        });
        // type 0: a material's sample files; type 1: the files a user uploaded for an attachment instance.
        server.on("app/item/selectFileAttachList.jsp", r -> {
            List<JSONObject> rows = new ArrayList<>();
            if ("0".equals(r.p("type"))) {
                for (JSONObject sample : match(rows(db, "samples"), "attach_id", r.p("attachInsid"))) {
                    rows.add(project(sample, "fcattachid", "fcfilename"));
                }
            } else {
                synchronized (db) {
                    for (JSONObject upload : match(rows(db, "uploads"), "attach_insid", r.p("attachInsid"))) {
                        rows.add(project(upload, "attachid", "filename", "extend"));
                    }
                }
            }
            return rows;
        });
        server.on("app/item/downloadAttachById.jsp", r -> {
            String id = r.p("fcattachid");
            List<JSONObject> samples = match(rows(db, "samples"), "fcattachid", id);
            byte[] body = samples.isEmpty() ? server.storedFiles.get("banshi/upload/" + id) : server.file(samples.get(0).getString("file"));
            if (body == null) throw new StubServer.Fail("附件不存在");
            return new StubServer.Raw(body, "application/octet-stream");
        });
        server.on("app/item/selectItemAttachList.jsp", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject material : match(rows(db, "materials"), "ec_id", r.p("ecId"))) {
                JSONObject row = project(material, "attach_id", "attach_name");
                String insid = attachInsid(r.p("userName"), material.getString("attach_id"));
                row.put("attach_insid", insid);
                synchronized (db) {
                    row.put("file_num", String.valueOf(match(rows(db, "uploads"), "attach_insid", insid).size()));
                }
                rows.add(row);
            }
            return rows;
        });
        server.on("app/item/onlineWorkdo.jsp", r -> {
            JSONObject item = item(db, r.p("ecId"));
            requireUser(r.p("userName"));
            synchronized (db) {
                JSONArray applications = db.getJSONArray("applications");
                String code = "BJ" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("%04d", applications.size() + 1);
                JSONObject application = new JSONObject();
                application.put("instance_code", code);
                application.put("ec_id", item.getString("id"));
                application.put("item_insname", item.getString("item_name"));
                application.put("orgname", item.getString("orgname"));
                application.put("userName", r.p("userName"));
                application.put("userId", r.p("userId"));
                application.put("userRealName", r.p("userRealName"));
                application.put("remark", r.p("remark"));
                application.put("apply_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                application.put("status", "待受理");
                applications.add(application);
                JSONObject reply = new JSONObject();
                reply.put("instance_code", code);
                return reply;
            }
        });
        server.on("app/user/sc/checkCollectByResId.jsp", r -> {
            synchronized (db) {
                return collect(db, r.p("userId"), r.p("resId")) == null ? "0" : "1";
            }
        });
        server.on("app/item/onlineCollect.jsp", r -> {
            requireUser(r.p("userId"));
            JSONObject item = item(db, r.p("resId"));
            synchronized (db) {
                JSONObject collect = collect(db, r.p("userId"), r.p("resId"));
                if ("del".equals(r.p("type"))) {
                    db.getJSONArray("collects").remove(collect);
                    return "0";
                }
                if (collect == null) {
                    collect = project(item, ITEM_ROW);
                    collect.put("userId", r.p("userId"));
                    db.getJSONArray("collects").add(collect);
                }
                return "1";
            }
        });
        server.on("app/uploadApp.jsp", r -> {
            requireUser(r.p("userName"));
            String insid = r.p("attachInsid").isEmpty() ? attachInsid(r.p("userName"), r.p("attachId")) : r.p("attachInsid");
            synchronized (db) {
                JSONArray uploads = db.getJSONArray("uploads");
                List<String> deleted = Arrays.asList(r.p("delFileIds").split(","));
                for (JSONObject upload : match(rows(db, "uploads"), "attach_insid", insid)) {
                    if (deleted.contains(upload.getString("attachid"))) uploads.remove(upload);
                }
                for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                    int next = db.getIntValue("nextUpload") + 1;
                    db.put("nextUpload", next);
                    String name = file.getKey();
                    JSONObject upload = new JSONObject();
                    upload.put("attachid", "u" + next);
                    upload.put("attach_insid", insid);
                    upload.put("filename", name);
                    upload.put("extend", name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "");
                    uploads.add(upload);
                    server.storedFiles.put("banshi/upload/u" + next, file.getValue());
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("attachInsid", insid);
            return reply;
        });
    }

    /** The instance holding one user's files for one material. */
    private static String attachInsid(String userName, String attachId) {
        return userName + "-" + attachId;
    }

    private static void requireUser(String user) {
        if (user.trim().isEmpty()) throw new StubServer.Fail("请先登录");
    }

    private static JSONObject item(JSONObject db, String id) {
        List<JSONObject> items = match(rows(db, "items"), "id", id);
        if (items.isEmpty()) throw new StubServer.Fail("事项不存在");
        return items.get(0);
    }

    private static JSONObject collect(JSONObject db, String userId, String resId) {
        for (JSONObject collect : match(rows(db, "collects"), "userId", userId)) {
            if (collect.getString("id").equals(resId)) return collect;
        }
        return null;
    }

    private static List<JSONObject> rows(JSONObject db, String name) {
        return db.getJSONArray(name).toJavaList(JSONObject.class);
    }

    private static List<JSONObject> match(List<JSONObject> rows, String key, String value) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject row : rows) {
            if (value.equals(row.getString(key))) result.add(row);
        }
        return result;
    }

    /** A copy of the row with only the given keys, all as strings. */
    private static JSONObject project(JSONObject row, String... keys) {
        JSONObject result = new JSONObject(true);
        for (String key : keys) {
            result.put(key, row.getString(key));
        }
        return result;
    }
}
