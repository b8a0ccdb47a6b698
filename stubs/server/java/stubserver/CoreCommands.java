/* Part of the stub server (see StubServer): the commands of login, register, the verification code, the home page data. */
package stubserver;

class CoreCommands {
    static void register(StubServer server) {
    }
}
