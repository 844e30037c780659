package stubserver;

/** Wallet: balance, records, recharge, order payment, pay query. */
final class WalletApi {

    private WalletApi() {
    }

    static void register(StubServer s) {
    }
}
