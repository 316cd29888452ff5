/* Part of the server stand-in (see StubServer): the transactions of the home page, notices, hubs and web pages. */
package stubserver;

final class HomeArea {
    static void register(StubServer s) {
    }
}
