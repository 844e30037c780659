package stubserver;

/** Area of the stand-in backend (being filled). */
final class OrderApi {

    private OrderApi() {
    }

    static void register(StubServer s) {
    }
}
