package unnamed;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Reads an {@link InetAddress} from a string and writes it as its host address.
 */
public final class InetAddressAdapter extends TypeAdapter<InetAddress> {

    @Override
    public InetAddress read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return InetAddress.getByName(in.nextString());
    }

    @Override
    public void write(JsonWriter out, InetAddress value) throws IOException {
        out.value(value == null ? null : value.getHostAddress());
    }

}
