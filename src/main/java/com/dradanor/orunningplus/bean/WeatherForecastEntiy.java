/*
 * Mirrors a forecast answer as nested read-only objects: the root holds a City, the City holds a
 * Member and a Forecast, and the Forecast holds one ForecastDay per date. Nothing here assigns the
 * fields, so any getter returns null (or 0 for cityId) when the answer lacked that field.
 */
package com.dradanor.orunningplus.bean;

import java.util.List;

/** A city's forecast as the first forecast service answers it. */
public class WeatherForecastEntiy {
    private City city;

    public City getCity() { return city; }

    public static class City {
        private long cityId;
        private String cityName;
        /**
         * Coordinates arrive as text, so callers must parse them before doing arithmetic.
         */
        private String cityLatitude;
        private String cityLongitude;
        private Member member;
        private Forecast forecast;

        public long getCityId() { return cityId; }
        public String getCityName() { return cityName; }
        public String getCityLatitude() { return cityLatitude; }
        public String getCityLongitude() { return cityLongitude; }
        public Member getMember() { return member; }
        public Forecast getForecast() { return forecast; }
    }

    public static class Member {
        private String memName;

        public String getMemName() { return memName; }
    }

    public static class Forecast {
        private List<ForecastDay> forecastDay;

        public List<ForecastDay> getForecastDay() { return forecastDay; }
    }

    /**
     * Dates and temperatures are text too; a value such as "12" has to be converted before it can
     * be compared with other readings.
     */
    public static class ForecastDay {
        private String forecastDate;
        private String weather;
        private String minTemp;
        private String maxTemp;

        public String getForecastDate() { return forecastDate; }
        public String getWeather() { return weather; }
        public String getMinTemp() { return minTemp; }
        public String getMaxTemp() { return maxTemp; }
    }
}
