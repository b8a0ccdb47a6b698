/* Part of the stub server (see StubServer): the commands of profile counts, lists, pending items. */
package stubserver;

class ProfileCommands {
    static void register(StubServer server) {
    }
}
