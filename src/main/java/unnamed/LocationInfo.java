package unnamed;

import java.io.Serializable;

/** The place a broadcast is checked in at (the check-in screen's result, sent with the broadcast). */
public class LocationInfo implements Serializable {
    private String cityName;
    private String countryName;
    private String description;
    private String x;
    private String y;

    public String getCityName() { return cityName; }
    public String getCountryName() { return countryName; }
    public String getDescription() { return description; }
    public String getX() { return x; }
    public String getY() { return y; }
}
