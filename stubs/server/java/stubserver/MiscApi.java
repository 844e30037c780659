package stubserver;

/** Area of the stand-in backend (being filled). */
final class MiscApi {

    private MiscApi() {
    }

    static void register(StubServer s) {
    }
}
