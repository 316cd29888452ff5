/* Part of the server stand-in (see StubServer): the transactions of communities, house verification and authorisations. */
package stubserver;

final class CommunityArea {
    static void register(StubServer s) {
    }
}
