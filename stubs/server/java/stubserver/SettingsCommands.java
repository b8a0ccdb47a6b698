/* Part of the stub server (see StubServer): the commands of version check and update download. */
package stubserver;

class SettingsCommands {
    static void register(StubServer server) {
    }
}
