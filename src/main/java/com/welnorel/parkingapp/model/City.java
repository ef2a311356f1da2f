/*
 * Plain data holder for one row of the city table. The city DAO stores and returns it, and the
 * city picker reads it.
 */
package com.welnorel.parkingapp.model;

/**
 * 支持的城市
 */
public class City {
	/**
	 * The city picker also passes this value as the offline map id when it looks up coordinates.
	 */
	private int city_id;
	private String city_name;
	/**
	 * city_pinyin and city_short are matched by prefix in city queries, so "sh" finds both
	 * shanghai and shenzhen.
	 */
	private String city_pinyin;
	private String city_short;
	/**
	 * The city list shows this value through a file-size formatter, so it is read as a byte count.
	 */
	private int map_size;

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_pinyin() {
		return city_pinyin;
	}

	public void setCity_pinyin(String city_pinyin) {
		this.city_pinyin = city_pinyin;
	}

	public String getCity_short() {
		return city_short;
	}

	public void setCity_short(String city_short) {
		this.city_short = city_short;
	}

	public int getMap_size() {
		return map_size;
	}

	public void setMap_size(int map_size) {
		this.map_size = map_size;
	}

	@Override
	public String toString() {
		return "City [city_id=" + city_id + ", city_name=" + city_name + ", city_pinyin=" + city_pinyin
				+ ", city_short=" + city_short + ", map_size=" + map_size + "]";
	}
}
