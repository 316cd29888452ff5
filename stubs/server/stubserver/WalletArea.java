/* Part of the server stand-in (see StubServer): the transactions of wallets, bank cards, top-ups, withdrawals and pay passwords. */
package stubserver;

final class WalletArea {
    static void register(StubServer s) {
    }
}
