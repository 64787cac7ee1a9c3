/*
 * Plain holder of three nested address levels: a province owns a list of cities, and each city
 * owns a list of districts. Every level pairs a name with an id string. The fields have getters
 * only.
 */
package com.caltezo.widget.city;

import java.util.List;

/**
 * One province of assets/address.json with its cities and their districts. Each level's
 * toString() is its name, which is what the pickers show.
 */
public class CityEntity {

    private String province;
    private String provinceid;
    private List<CitiesBean> cities;

    public String getProvince() {
        return province;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    @Override
    public String toString() {
        // When a name field is null, toString returns null too.
        return province;
    }

    public static class CitiesBean {

        private String city;
        private String cityid;
        private List<DistrictBean> district;

        public String getCity() {
            return city;
        }

        public String getCityid() {
            return cityid;
        }

        /**
         * The getters return the stored lists themselves, so changes made through them change this
         * object.
         */
        public List<DistrictBean> getDistrict() {
            return district;
        }

        @Override
        public String toString() {
            return city;
        }

        public static class DistrictBean {

            private String area;
            private String areaid;

            public String getArea() {
                return area;
            }

            public String getAreaid() {
                return areaid;
            }

            @Override
            public String toString() {
                return area;
            }
        }
    }
}
