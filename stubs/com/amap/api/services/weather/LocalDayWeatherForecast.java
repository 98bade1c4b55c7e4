// Stand-in for AMap's LocalDayWeatherForecast (not the real library): one day of a forecast.
package com.amap.api.services.weather;

/**
 * Only the date and day fields are kept; AMap's class also has the week and night weather and
 * wind.
 */
public class LocalDayWeatherForecast {
    private final String date;
    private final String dayWeather;
    private final String dayTemp;
    private final String nightTemp;
    private final String dayWindDirection;
    private final String dayWindPower;

    LocalDayWeatherForecast(String date, String dayWeather, String dayTemp, String nightTemp,
                            String dayWindDirection, String dayWindPower) {
        this.date = date;
        this.dayWeather = dayWeather;
        this.dayTemp = dayTemp;
        this.nightTemp = nightTemp;
        this.dayWindDirection = dayWindDirection;
        this.dayWindPower = dayWindPower;
    }

    public String getDate() {
        return date;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }

    public String getDayWindDirection() {
        return dayWindDirection;
    }

    public String getDayWindPower() {
        return dayWindPower;
    }
}
