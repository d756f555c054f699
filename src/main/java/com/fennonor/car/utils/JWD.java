package com.fennonor.car.utils;

/**
 * A point in degrees on a spherical earth, with the bearing between two points and the point at a
 * distance along a bearing.
 */
class JWD {
    private static final double EARTH_RADIUS = 6371000;

    double m_Latitude;
    double m_Longitude;

    void setJWD(double longitude, double latitude) {
        m_Longitude = longitude;
        m_Latitude = latitude;
    }

    /**
     * Initial bearing from a to b in degrees clockwise from north.
     */
    static double angle(JWD a, JWD b) {
        double lat1 = Math.toRadians(a.m_Latitude);
        double lat2 = Math.toRadians(b.m_Latitude);
        double dLon = Math.toRadians(b.m_Longitude - a.m_Longitude);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * The point distance metres from a along the bearing angle (degrees).
     */
    static JWD GetJWDB(JWD a, int distance, double angle) {
        double lat1 = Math.toRadians(a.m_Latitude);
        double lon1 = Math.toRadians(a.m_Longitude);
        double d = distance / EARTH_RADIUS;
        double bearing = Math.toRadians(angle);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(bearing));
        double lon2 = lon1 + Math.atan2(Math.sin(bearing) * Math.sin(d) * Math.cos(lat1), Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
        JWD b = new JWD();
        b.setJWD(Math.toDegrees(lon2), Math.toDegrees(lat2));
        return b;
    }
}
