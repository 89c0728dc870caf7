package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An HTTP {@link DataSource}. */
public interface HttpDataSource extends DataSource {

  /** {@link HttpDataSource} factory. */
  interface Factory extends DataSource.Factory {}

  /**
   * Base {@link Factory} that creates sources using its default request properties.
   */
  abstract class BaseFactory implements HttpDataSource.Factory {

    public final HttpDataSource.RequestProperties defaultRequestProperties =
        new HttpDataSource.RequestProperties();

    @Override
    public final HttpDataSource createDataSource() {
      return createDataSource(defaultRequestProperties);
    }

    /**
     * Creates the {@link HttpDataSource} instance.
     *
     * @param defaultRequestProperties The default request properties of this factory.
     * @return An instance of {@link HttpDataSource}.
     */
    public abstract HttpDataSource createDataSource(RequestProperties defaultRequestProperties);
  }

  /** Thrown when an error occurs in a {@link HttpDataSource}. */
  class HttpDataSourceException extends IOException {

    /**
     * The {@link DataSpec} that was being used when the exception was thrown.
     */
    public final DataSpec dataSpec;

    /**
     * The error type.
     */
    public final int type;

    public HttpDataSourceException(
        String message, DataSpec dataSpec, int type) {
      super(message);
      this.dataSpec = dataSpec;
      this.type = type;
    }

    public HttpDataSourceException(
        IOException cause, DataSpec dataSpec, int type) {
      super(cause);
      this.dataSpec = dataSpec;
      this.type = type;
    }

    public HttpDataSourceException(
        String message,
        IOException cause,
        DataSpec dataSpec,
        int type) {
      super(message, cause);
      this.dataSpec = dataSpec;
      this.type = type;
    }
  }

  /** Thrown for an invalid content type value. */
  final class InvalidContentTypeException extends HttpDataSourceException {

    /**
     * The rejected value.
     */
    public final String contentType;

    public InvalidContentTypeException(String contentType, DataSpec dataSpec) {
      super("Invalid content type: " + contentType, dataSpec, 1);
      this.contentType = contentType;
    }
  }

  /** Thrown for an unexpected response code. */
  final class InvalidResponseCodeException extends HttpDataSourceException {

    /**
     * The response code.
     */
    public final int responseCode;

    /**
     * The response headers.
     */
    public final Map<String, List<String>> headerFields;

    public InvalidResponseCodeException(
        int responseCode, Map<String, List<String>> headerFields, DataSpec dataSpec) {
      super("Response code: " + responseCode, dataSpec, 1);
      this.responseCode = responseCode;
      this.headerFields = headerFields;
    }
  }

  /**
   * A predicate for Content-Type values.
   */
  Predicate<String> CONTENT_TYPE_PREDICATE = new ContentTypePredicate();

  /**
   * Holds request properties and an unmodifiable snapshot of them, made again once they change.
   */
  final class RequestProperties {

    public final Map<String, String> requestProperties;

    public Map<String, String> snapshot;

    public RequestProperties() {
      requestProperties = new HashMap<>();
    }

    /** Returns a map containing all currently set request properties. */
    public synchronized Map<String, String> getSnapshot() {
      if (snapshot == null || !snapshot.equals(requestProperties)) {
        snapshot = Collections.unmodifiableMap(new HashMap<>(requestProperties));
      }
      return snapshot;
    }
  }
}
