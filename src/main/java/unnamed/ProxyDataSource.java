package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/** Reads a decrypted attachment that was saved to app storage; the player is prepared from its uri. */
public class ProxyDataSource implements DataSource {

    public static class OpenException extends IOException {
        public OpenException(String message) {
            super(message);
        }
    }

    private Uri uri;

    public void open(DataSpec dataSpec) throws OpenException {
        if (dataSpec.uri == null) {
            throw new OpenException("No uri to open");
        }
        uri = dataSpec.uri;
    }

    public Uri getUri() {
        return uri;
    }
}
