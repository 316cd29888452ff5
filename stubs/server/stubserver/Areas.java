/* Part of the server stand-in (see StubServer): each area of the app registers its transactions. */
package stubserver;

final class Areas {
    static void registerAll(StubServer s) {
        AccountArea.register(s);
        HomeArea.register(s);
        CommunityArea.register(s);
        FeeArea.register(s);
        WalletArea.register(s);
        DoorArea.register(s);
        WaterArea.register(s);
        MarketArea.register(s);
        HelpArea.register(s);
        RepairArea.register(s);
        HouseArea.register(s);
    }
}
