/*
 * Orders cities by their firstLetter string so that "@" cities come first, "#" cities come last
 * and all others follow String.compareTo. compare casts both arguments to CityResponse.City, so
 * any other element type throws ClassCastException.
 */
package com.baidu.merchant.sv.ui.cityselect;

import com.baidu.merchant.sv.data.model.city.CityResponse;

import java.util.Comparator;

public class CityComparator implements Comparator {

    // "@" 排在最前, "#" 排在最后, 其余按首字母排序
    public int compareCities(CityResponse.City city1, CityResponse.City city2) {
        // Equal letters tie here, so this check also covers two "@" cities or two "#" cities
        // before the special cases run.
        if (city1.firstLetter.equals(city2.firstLetter)) {
            return 0;
        }
        if ( city1.firstLetter.equals("@") || city2.firstLetter.equals("#")) {
            return -1;
        }
        else if (city1.firstLetter.equals("#") || city2.firstLetter.equals("@")) {
            return 1;
        }
        else {
            return city1.firstLetter.compareTo(city2.firstLetter);
        }
    }


    @Override
    public int compare(Object object1, Object object2) {

        return compareCities((CityResponse.City) object1,(CityResponse.City) object2);
    }

}
