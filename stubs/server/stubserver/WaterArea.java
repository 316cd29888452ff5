/* Part of the server stand-in (see StubServer): the transactions of the water purifiers. */
package stubserver;

final class WaterArea {
    static void register(StubServer s) {
    }
}
