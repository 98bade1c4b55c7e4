// Stand-in for AMap's LocalWeatherLive (not the real library): the current weather of a city.
package com.amap.api.services.weather;

/**
 * AMap's class also gives city, humidity and report time; this stub omits them.
 */
public class LocalWeatherLive {
    private final String weather;
    private final String temperature;
    private final String windDirection;
    private final String windPower;

    LocalWeatherLive(String weather, String temperature, String windDirection, String windPower) {
        this.weather = weather;
        this.temperature = temperature;
        this.windDirection = windDirection;
        this.windPower = windPower;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }
}
