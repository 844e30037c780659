// Shared by the map, place search and location stand-ins (Baidu, AMap): the places of the data file
// stubs/maps/places.tsv (found on the class path as /places.tsv, else at stubs/maps/places.tsv under the working
// folder, or at the path in the system property monkeyking.places), and the searches the SDKs answer from it.
// The device location is the system property monkeyking.location ("latitude,longitude"); unset, there is no fix.
package stubmaps;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    public static final String LOCATION_PROPERTY = "monkeyking.location";
    public static final String PLACES_PROPERTY = "monkeyking.places";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static List<Place> places;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (places == null) places = load();
        return places;
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        try (InputStream in = open()) {
            if (in == null) return list;
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                if (f.length < 6) continue;
                list.add(new Place(f[0], f[1], f[2], f[3], Double.parseDouble(f[4]), Double.parseDouble(f[5])));
            }
        } catch (IOException | NumberFormatException e) {
            android.util.Log.w("stubmaps", "place data unreadable: " + e);
        }
        return list;
    }

    private static InputStream open() throws IOException {
        String path = System.getProperty(PLACES_PROPERTY);
        if (path != null) return new FileInputStream(path);
        InputStream in = Places.class.getResourceAsStream("/places.tsv");
        if (in != null) return in;
        File file = new File("stubs/maps/places.tsv");
        return file.exists() ? new FileInputStream(file) : null;
    }

    /** The places of the city (any when city is empty) whose name or address holds the keyword (any when empty). */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if (!sameCity(place.city, city)) continue;
            if (isEmpty(keyword) || place.name.contains(keyword) || place.districtAddress().contains(keyword)) found.add(place);
        }
        return found;
    }

    /** The places within radius metres of the point, nearest first. */
    public static List<Place> near(final double lat, final double lng, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if (place.distanceTo(lat, lng) <= radius) found.add(place);
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
        return found;
    }

    /** The known place nearest the point, or null when there is none. */
    public static Place nearest(double lat, double lng) {
        List<Place> found = near(lat, lng, Double.MAX_VALUE);
        return found.isEmpty() ? null : found.get(0);
    }

    public static boolean sameCity(String placeCity, String city) {
        if (isEmpty(city)) return true;
        String a = strip(placeCity);
        String b = strip(city);
        return a.contains(b) || b.contains(a);
    }

    private static String strip(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The device's position from the monkeyking.location setting: {latitude, longitude}, or null without a fix. */
    public static double[] deviceLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null) return null;
        String[] f = value.split(",");
        try {
            return new double[]{Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Runs the answer on the main thread after the caller returns, as the SDKs call back. */
    public static void answer(Runnable answer) {
        MAIN.post(answer);
    }
}
