package com.welnorel.parkingapp.DB;

import com.welnorel.parkingapp.model.City;

import java.util.ArrayList;

/**
 * 城市数据操作接口,在这里进行对数据的增删改查操作
 * 
 * 
 */
public interface CityDAO {
	
	/**
	 * 新增城市
	 * 
	 * @param city
	 */
	public void insertCity(City city);

	/**
	 * 删除一座城市
	 * 
	 * @param city_id
	 * @param city_name
	 */
	public void deleteCity(int city_id, String city_name);

	/**
	 * 修改城市信息
	 * 
	 * @param city
	 */
	public void updateCity(City city);

	/**
	 * 查询城市信息
	 * 
	 */
	public ArrayList<City> queryCity(String keyword);

	/**
	 * 判断是否存在某一城市
	 * 
	 */
	public boolean isCityExists(int id);
	
	/**
	 * 查询所有城市信息
	 */
	public ArrayList<City> queryAllCity();
	
	/**
	 * 删除所有城市
	 */
	public void deleteAllCity();
}
