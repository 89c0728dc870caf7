package unnamed;

/**
 * On error, passes the error on; otherwise hands the result to {@link ay} under the key and passes it on.
 */
public final class ResultCallbackAdapter implements xv.b {
    public final fy.a callback;
    public final String key;

    public ResultCallbackAdapter(fy.a callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void a(Bv result) {
        // An error wins: ay.a is skipped and result.b() is never read.
        if (result.a() != null) {
            callback.a(result.a().e());
            return;
        }

        ay.a(key, result.b());
        callback.a(result.b());
    }
}
