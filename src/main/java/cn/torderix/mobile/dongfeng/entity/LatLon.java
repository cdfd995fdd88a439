/*
 * Public string fields for a location and its address, with no accessors. Coordinates and altitude
 * stay strings until parsed.
 */
package cn.torderix.mobile.dongfeng.entity;

public class LatLon {
	public String latitude;
	public String longitude;
	public String city;
	public String cityCode;
	public String province;
	public String district;
	public String adCode;
	public String houseNumber;
	public String streetName;
	public String formattedAddress;
	public String altitude;
	public String country;
}
