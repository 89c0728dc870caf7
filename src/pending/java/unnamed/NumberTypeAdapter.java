/*
 * Reads JSON numbers as Float values, or null for a NULL token, and passes values to the writer
 * unchanged through out.a.
 */
package unnamed;

import java.io.IOException;

public final class NumberTypeAdapter extends TypeAdapter<Number> {
    @Override
    public Number read(JsonReader in) throws IOException {
        if (in.H() == JsonToken.NULL) {
            in.E();
            return null;
        }
        // Narrowing the double to float loses precision: 0.1 does not survive exactly.
        double result = in.A();
        return Float.valueOf((float) result);
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.a(value);
    }
}
