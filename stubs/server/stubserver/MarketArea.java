/* Part of the server stand-in (see StubServer): the transactions of the market, shops, carts, orders and addresses. */
package stubserver;

final class MarketArea {
    static void register(StubServer s) {
    }
}
