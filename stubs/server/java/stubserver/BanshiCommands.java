/* Part of the stub server (see StubServer): the commands of service guide and online application. */
package stubserver;

class BanshiCommands {
    static void register(StubServer server) {
    }
}
