package stubserver;

/** Area of the stand-in backend (being filled). */
final class CatalogApi {

    private CatalogApi() {
    }

    static void register(StubServer s) {
    }
}
