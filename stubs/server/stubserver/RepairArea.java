/* Part of the server stand-in (see StubServer): the transactions of repairs. */
package stubserver;

final class RepairArea {
    static void register(StubServer s) {
    }
}
