/*
 * Reads an Android asset as a byte stream for a DataSpec. open resolves the asset path, skips to
 * the requested position and works out how many bytes may be read. read serves chunks within that
 * bound and counts it down, and close releases the stream. The listener hears transfer start after
 * a successful open, a byte count after each read, and transfer end on the first close after that
 * open.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource implements DataSource {

  public static final class AssetDataSourceException extends IOException {

    public AssetDataSourceException(IOException cause) {
      super(cause);
    }

  }

  public final AssetManager assetManager;
  public final TransferListener<? super AssetDataSource> listener;

  public Uri uri;
  public InputStream inputStream;
  public long bytesRemaining;
  public boolean opened;

  public AssetDataSource(Context context, TransferListener<? super AssetDataSource> listener) {
    this.assetManager = context.getAssets();
    this.listener = listener;
  }

  @Override
  public long open(DataSpec dataSpec) throws AssetDataSourceException {
    try {
      uri = dataSpec.uri;
      String assetPath = uri.getPath();
      // Strips the 15-character "/android_asset/" prefix or a single leading slash; for example,
      // "/android_asset/sounds/a.mp3" opens "sounds/a.mp3".
      if (assetPath.startsWith("/android_asset/")) {
        assetPath = assetPath.substring(15);
      } else if (assetPath.startsWith("/")) {
        assetPath = assetPath.substring(1);
      }
      inputStream = assetManager.open(assetPath, AssetManager.ACCESS_RANDOM);
      long skipped = inputStream.skip(dataSpec.position);
      if (skipped < dataSpec.position) {
        // Skipping fewer bytes than requested means the position lies beyond the asset's data.
        throw new EOFException();
      }
      if (dataSpec.length != -1L) {
        bytesRemaining = dataSpec.length;
      } else {
        // With no requested length, available() gives the size. Integer.MAX_VALUE is taken as
        // unknown and stored as -1, which read treats as unbounded.
        bytesRemaining = inputStream.available();
        if (bytesRemaining == Integer.MAX_VALUE) {
          bytesRemaining = -1L;
        }
      }
    } catch (IOException e) {
      throw new AssetDataSourceException(e);
    }

    // This flag is set only after every step succeeds, so a failed open never triggers
    // onTransferEnd in close.
    opened = true;
    if (listener != null) {
      listener.onTransferStart(this, dataSpec);
    }

    return bytesRemaining;
  }

  @Override
  public void close() throws AssetDataSourceException {
    uri = null;
    try {
      if (inputStream != null) {
        inputStream.close();
      }
    } catch (IOException e) {
      throw new AssetDataSourceException(e);
    } finally {
      // Runs even when close throws, so the stream is dropped and the end event still fires once.
      inputStream = null;
      if (opened) {
        opened = false;
        if (listener != null) {
          listener.onTransferEnd(this);
        }
      }
    }
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws AssetDataSourceException {
    if (readLength == 0) {
      return 0;
    } else if (bytesRemaining == 0) {
      return -1;
    }

    int bytesRead;
    try {
      if (bytesRemaining != -1L) {
        // The cast is safe because the minimum never exceeds the int readLength. For example, with
        // 100 bytes remaining and 4096 requested, at most 100 are read.
        readLength = (int) Math.min(bytesRemaining, readLength);
      }
      bytesRead = inputStream.read(buffer, offset, readLength);
    } catch (IOException e) {
      throw new AssetDataSourceException(e);
    }

    if (bytesRead == -1) {
      if (bytesRemaining != -1L) {
        // End of stream reached having not read sufficient data.
        throw new AssetDataSourceException(new EOFException());
      }
      return -1;
    }

    if (bytesRemaining != -1L) {
      bytesRemaining -= bytesRead;
    }
    if (listener != null) {
      listener.onBytesTransferred(this, bytesRead);
    }
    return bytesRead;
  }

}
