/* Part of the server stand-in (see StubServer): the transactions of houses for rent and sale. */
package stubserver;

final class HouseArea {
    static void register(StubServer s) {
    }
}
