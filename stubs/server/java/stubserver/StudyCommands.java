/* Part of the stub server (see StubServer): the commands of study and exam. The question sets,
 * their questions and the questions' answers come from study.json. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StudyCommands {
    static void register(StubServer server) {
        // 我的学习: the question sets without their questions, paged.
        server.on("app/user/learn/selectTkList.jsp", request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object set : server.data("study").getJSONArray("sets")) {
                Map<String, Object> row = new LinkedHashMap<>((JSONObject) set);
                row.remove("questions");
                rows.add(row);
            }
            return StubServer.page(rows, request);
        });
        // The ids of the questions of set tkid, in order.
        server.on("app/user/learn/selectTmList.jsp", request -> {
            JSONObject set = byId(server.data("study").getJSONArray("sets"), request.p("tkid"));
            if (set == null) {
                throw new StubServer.Fail("题库不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object question : set.getJSONArray("questions")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", ((JSONObject) question).getString("id"));
                rows.add(row);
            }
            return rows;
        });
        // Question tmid with its answers.
        server.on("app/user/learn/selectTmDetail.jsp", request -> {
            for (Object set : server.data("study").getJSONArray("sets")) {
                JSONObject question = byId(((JSONObject) set).getJSONArray("questions"), request.p("tmid"));
                if (question != null) {
                    return question;
                }
            }
            throw new StubServer.Fail("题目不存在");
        });
    }

    private static JSONObject byId(JSONArray rows, String id) {
        for (Object row : rows) {
            if (id.equals(((JSONObject) row).getString("id"))) {
                return (JSONObject) row;
            }
        }
        return null;
    }
}
