/* Part of the stub server (see StubServer): the commands of news, public information and convenience. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NewsCommands {
    static void register(StubServer server) {
        JSONObject news = server.data("news");
        server.on("app/bm/selectBmList.jsp", r -> convenience(news, r));
        server.on("app/public/selectPublicList.jsp", r -> r.params.containsKey("type")
                ? StubServer.page(ofType(news.getJSONArray("publicRows"), r.p("type")), r)
                : news.getJSONArray("public"));
        server.on("app/news/selectNewsList.jsp", r -> StubServer.page(ofType(news.getJSONArray("news"), r.p("type")), r));
    }

    /** The home tab sends userId and reads the groups; the service grid sends nothing and reads their entries in one list. */
    private static Object convenience(JSONObject news, StubServer.Request r) {
        JSONArray groups = news.getJSONArray("bm");
        if (r.params.containsKey("userId")) {
            return groups;
        }
        List<Object> entries = new ArrayList<>();
        for (Object group : groups) {
            entries.addAll(((JSONObject) group).getJSONArray("subList"));
        }
        return entries;
    }

    /** The rows of this type, or all rows when the type is blank. */
    private static List<Object> ofType(JSONArray rows, String type) {
        List<Object> result = new ArrayList<>();
        for (Object row : rows) {
            if (type.trim().isEmpty() || type.equals(((JSONObject) row).getString("type"))) {
                result.add(row);
            }
        }
        return result;
    }
}
