/*
 * Holds a command key and a string payload that Gson serializes under the short names "k" and "d".
 * toString joins the command's code and the payload with no separator, and throws
 * NullPointerException when key is null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BleMessage {

    @SerializedName("k")
    public BleCommand key;
    @SerializedName("d")
    public String data;

    public String getData() {
        return data;
    }

    public BleCommand getKey() {
        return key;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKey(BleCommand key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key.getCode() + data;
    }

    public BleMessage() {}

    public BleMessage(BleCommand key, String data) {
        this.key = key;
        this.data = data;
    }

}
