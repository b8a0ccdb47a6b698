/* Part of the stub server (see StubServer): the commands of version check and update download. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class SettingsCommands {
    static void register(StubServer server) {
        // The release the server holds (settings.json "current"): version, version_name, remark.
        server.on("app/sys/checkAppVersion.jsp", request -> server.data("settings").getJSONObject("current"));
        // The package of the held release; any other version is refused.
        server.on("app/sys/downlodApp.jsp", request -> {
            JSONObject settings = server.data("settings");
            if (!request.p("version").equals(settings.getJSONObject("current").getString("version"))) {
                throw new StubServer.Fail("没有该版本：" + request.p("version"));
            }
            return new StubServer.Raw(server.file(settings.getString("package")), "application/vnd.android.package-archive");
        });
    }
}
