/*
 * Part of the AMap stand-in (not in the SDK): the place file stubs/resources/amap/places.txt that POI search,
 * input tips and reverse geocoding search, and the position setting (amap/location.properties, or the system
 * property "dongfeng.location" = "lat,lon") that the location stand-ins report.
 */
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class Places {

    public static final class Place {
        public String name, address, province, city, cityCode, adCode, district, typeCode, type;
        public double latitude, longitude;
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            all = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("/amap/places.txt")) {
                BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line; (line = r.readLine()) != null; ) {
                    String[] f = line.split("\\|");
                    if (line.startsWith("#") || f.length < 11) continue;
                    Place p = new Place();
                    p.name = f[0]; p.address = f[1]; p.province = f[2]; p.city = f[3]; p.cityCode = f[4];
                    p.adCode = f[5]; p.district = f[6]; p.typeCode = f[7]; p.type = f[8];
                    p.latitude = Double.parseDouble(f[9]); p.longitude = Double.parseDouble(f[10]);
                    all.add(p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("amap/places.txt", e);
            }
        }
        return all;
    }

    /** The machine's position: {latitude, longitude, altitude}. */
    public static double[] position() {
        String s = System.getProperty("dongfeng.location");
        if (s != null && s.contains(",")) {
            String[] f = s.split(",");
            return new double[]{Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()), 0};
        }
        Properties p = new Properties();
        try (InputStream in = Places.class.getResourceAsStream("/amap/location.properties")) {
            p.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("amap/location.properties", e);
        }
        return new double[]{Double.parseDouble(p.getProperty("latitude")), Double.parseDouble(p.getProperty("longitude")),
                Double.parseDouble(p.getProperty("altitude", "0"))};
    }

    /** Reverse geocoding: the place nearest to the point. */
    public static Place nearest(double lat, double lon) {
        Place best = null;
        for (Place p : all()) {
            if (best == null || distance(lat, lon, p.latitude, p.longitude) < distance(lat, lon, best.latitude, best.longitude)) {
                best = p;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((r2 - r1) / 2), 2)
                + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    public static boolean matches(Place p, String keyword) {
        return keyword == null || keyword.isEmpty() || p.name.contains(keyword) || p.type.contains(keyword)
                || p.address.contains(keyword);
    }

    public static boolean inCity(Place p, String city) {
        return city == null || city.isEmpty() || p.city.startsWith(city) || city.equals(p.cityCode) || city.equals(p.adCode);
    }
}
