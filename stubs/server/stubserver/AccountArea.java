/* Part of the server stand-in (see StubServer): the transactions of accounts, log-in, registration, passwords, the Mine tab and app updates. */
package stubserver;

final class AccountArea {
    static void register(StubServer s) {
    }
}
