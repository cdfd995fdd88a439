/*
 * ObjectBox entity for one navigated place: its name, coordinates, district, POI id, address, a
 * date and a type code. The fields are package-private and each has a plain getter and setter.
 */
package cn.torderix.mobile.dongfeng.db;

import java.util.Date;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * 搜索历史：导航过的地点，按名称保留一条（DbHelper.putReplacingSameName），id 大者在前
 */
@Entity
public class DbSearchHistory {
    /**
     * The ObjectBox key. Putting an entity whose id is 0 gives it a new id, and putting one with
     * an existing id overwrites that record.
     */
    @Id
    long id;
    /**
     * An index on name makes queries by name fast, such as finding an earlier record of the same
     * place.
     */
    @Index
    String name;
    /**
     * latitude and longitude read as 0 when never set.
     */
    double latitude;
    double longitude;
    String district;
    String poiID;
    String address;
    Date date;
    String typeCode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPoiID() {
        return poiID;
    }

    public void setPoiID(String poiID) {
        this.poiID = poiID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
