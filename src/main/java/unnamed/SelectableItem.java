/*
 * Plain holder of Id, Value and Selected strings; only Id and Value have getters.
 */
package unnamed;

public class SelectableItem {

    public String Selected;
    public String Id;

    public String getId() {
        return Id;
    }

    public String getValue() {
        return Value;
    }

    public String Value;


}
