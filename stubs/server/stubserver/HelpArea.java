/* Part of the server stand-in (see StubServer): the transactions of neighbour help and suggestions. */
package stubserver;

final class HelpArea {
    static void register(StubServer s) {
    }
}
