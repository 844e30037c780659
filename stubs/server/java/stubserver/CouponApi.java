package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Coupons: the mall's coupons, the user's, gain, activate by code, preview and use. */
final class CouponApi {

    private CouponApi() {
    }

    static void register(StubServer s) {
    }

    /** The user's coupons that are neither used nor expired. */
    static JsonArray usable(JsonObject user) {
        JsonArray out = new JsonArray();
        String today = State.now().substring(0, 10);
        for (JsonElement e : user.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("used").getAsInt() == 0 && c.get("expdate").getAsString().compareTo(today) >= 0) out.add(c);
        }
        return out;
    }
}
