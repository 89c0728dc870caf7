/*
 * Mutable holder pairing a name with a long timestamp; the timestamp starts at 0, and the getter
 * turns a null name into an empty string.
 */
package unnamed;

public class HelloModel {

    public String helloName;
    public long timestamp;

    public HelloModel()
    {
        timestamp = 0;
    }

    public String getHelloName() {
        if(helloName == null)
            return "";
        return helloName;
    }

    public void setHelloName(String helloName) {
        this.helloName = helloName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
