/* Part of the server stand-in (see StubServer): the transactions of door access, keys, visitors and the intercom. */
package stubserver;

final class DoorArea {
    static void register(StubServer s) {
    }
}
