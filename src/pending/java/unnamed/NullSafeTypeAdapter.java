/*
 * Type adapter that can be switched off separately for reading and writing: a skipped read
 * consumes the value and yields null, and a skipped write emits JSON null. Otherwise both
 * directions hand off to a delegate adapter that gson supplies for the factory and type token.
 */
package unnamed;

import java.io.IOException;

public class NullSafeTypeAdapter extends TypeAdapter {
    public final SkipAdapterFactory factory;
    public final boolean skipRead;
    public final boolean skipWrite;
    public final Gson gson;
    public final AsyncLoader typeToken;
    /**
     * Null until the first read or write that is not skipped, then fetched once and reused.
     */
    public TypeAdapter delegate;

    public NullSafeTypeAdapter(SkipAdapterFactory factory, boolean read, boolean write, Gson gson, AsyncLoader typeToken) {
        this.factory = factory;
        this.skipRead = read;
        this.skipWrite = write;
        this.gson = gson;
        this.typeToken = typeToken;
    }

    @Override
    public Object read(JsonReader in)
            throws IOException {
        Object result = null;
        if (this.skipRead) {
            in.skipValue();
        } else {
            result = resolveDelegate().read(in);
        }
        return result;
    }

    public final TypeAdapter resolveDelegate() {
        TypeAdapter adapter = this.delegate;
        if (adapter == null) {
            adapter = this.gson.getDelegateAdapter(this.factory, this.typeToken);
            this.delegate = adapter;
        }
        return adapter;
    }

    @Override
    public void write(JsonWriter out, Object value)
            throws IOException {
        if (this.skipWrite) {
            out.nullValue();
        } else {
            resolveDelegate().write(out, value);
        }
    }
}
