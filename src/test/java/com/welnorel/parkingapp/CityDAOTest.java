/*
 * Tests the city table's insert, update, delete and prefix search through the DAO on a fresh
 * database.
 */
package com.welnorel.parkingapp;

import static org.junit.Assert.*;

import com.welnorel.parkingapp.DB.CityDAO;
import com.welnorel.parkingapp.DB.CityDAOImpl;
import com.welnorel.parkingapp.model.City;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CityDAOTest extends AppTest {

	static CityDAO dao(String... cities) {
		CityDAO dao = new CityDAOImpl(app());
		// Reads the varargs in triples of name, pinyin and initials. In order, the ids are 0, 3
		// and 6, and the map sizes are 100, 103 and 106.
		for (int i = 0; i < cities.length; i += 3) {
			City city = new City();
			city.setCity_id(i);
			city.setCity_name(cities[i]);
			city.setCity_pinyin(cities[i + 1]);
			city.setCity_short(cities[i + 2]);
			city.setMap_size(100 + i);
			dao.insertCity(city);
		}
		return dao;
	}

	static List<String> names(List<City> cities) {
		List<String> names = new ArrayList<String>();
		for (City city : cities) {
			names.add(city.getCity_name());
		}
		return names;
	}

	@Test
	public void citiesAreStoredUpdatedAndDeleted() {
		CityDAO dao = dao("北京", "beijing", "bj", "上海", "shanghai", "sh");
		assertTrue(dao.isCityExists(3));
		// With two cities the ids are 0 and 3, so id 6 is absent.
		assertFalse(dao.isCityExists(6));
		City shanghai = dao.queryCity("上海").get(0);
		shanghai.setMap_size(999);
		dao.updateCity(shanghai);
		assertEquals(999, dao.queryCity("上海").get(0).getMap_size());
		assertEquals(100, dao.queryCity("北京").get(0).getMap_size());
		// Deleting by id 0 together with the name removes only the first city.
		dao.deleteCity(0, "北京");
		assertEquals(List.of("上海"), names(dao.queryAllCity()));
		dao.deleteAllCity();
		assertTrue(dao.queryAllCity().isEmpty());
	}

	@Test
	public void queryMatchesTheStartOfNamePinyinOrInitials() {
		CityDAO dao = dao("北京", "beijing", "bj", "上海", "shanghai", "sh", "深圳", "shenzhen", "sz");
		assertEquals(List.of("深圳"), names(dao.queryCity("深")));
		assertEquals(List.of("上海"), names(dao.queryCity("shang")));
		// "sh" matches 上海 by its initials and pinyin and 深圳 by its pinyin. "jing" below finds
		// nothing because matching is by prefix only.
		assertEquals(List.of("上海", "深圳"), names(dao.queryCity("sh")));
		assertEquals(List.of("深圳"), names(dao.queryCity("sz")));
		assertEquals(3, dao.queryCity("").size());
		assertTrue(dao.queryCity("jing").isEmpty());
	}
}
