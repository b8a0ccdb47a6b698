/* Part of the stub server (see StubServer): the commands of news, public information and convenience. */
package stubserver;

class NewsCommands {
    static void register(StubServer server) {
    }
}
