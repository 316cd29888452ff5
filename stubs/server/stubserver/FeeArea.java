/* Part of the server stand-in (see StubServer): the transactions of bills, fees, the checkout and its payment channels. */
package stubserver;

final class FeeArea {
    static void register(StubServer s) {
    }
}
