/*
 * Holds the base station and location of a request as private fields with plain accessors;
 * latitude and longitude start at 0.0 and coordTime at 0, and they are written as numbers even
 * when never set, so an unset location looks like 0.0, 0.0.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * The user part of a request: base station and location.
 */
public class UserDTO {
    private String baseStation;
    private double latitude;
    private double longitude;
    private long coordTime;

    public String getBaseStation() {
        return baseStation;
    }

    public void setBaseStation(String baseStation) {
        this.baseStation = baseStation;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getCoordTime() {
        return coordTime;
    }

    public void setCoordTime(long coordTime) {
        this.coordTime = coordTime;
    }

}
