/* Part of the stub server (see StubServer): the commands of study and exam. */
package stubserver;

class StudyCommands {
    static void register(StubServer server) {
    }
}
