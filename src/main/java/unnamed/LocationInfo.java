/*
 * A plain holder of a check-in place. Every field is a string that starts null and is filled
 * through its setter. Because it implements Serializable, it can be put as a whole into an Intent
 * extra or a Bundle.
 */
package unnamed;

import java.io.Serializable;

/** The place a broadcast is checked in at (the check-in screen's result, sent with the broadcast). */
public class LocationInfo implements Serializable {
    private String cityName;
    private String countryName;
    private String description;
    /**
     * x and y are kept as text, like locationX and locationY of LiveStreamRequest, so they can be
     * copied across without conversion.
     */
    private String x;
    private String y;
    private String longDesc;
    private String distance;
    private String srcPicture;

    public String getCityName() { return cityName; }
    public String getCountryName() { return countryName; }
    public String getDescription() { return description; }
    public String getX() { return x; }
    public String getY() { return y; }
    public String getLongDesc() { return longDesc; }
    public String getSrcPicture() { return srcPicture; }

    public void setCityName(String cityName) { this.cityName = cityName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public void setDescription(String description) { this.description = description; }
    public void setX(String x) { this.x = x; }
    public void setY(String y) { this.y = y; }
    public void setLongDesc(String longDesc) { this.longDesc = longDesc; }
    public void setDistance(String distance) { this.distance = distance; }
    public void setSrcPicture(String srcPicture) { this.srcPicture = srcPicture; }
}
