/*
 * Maps each deployment environment to a set of server base addresses and picks which address to
 * use at call time. Each getter first asks ChatApplication for an override value, returns it when
 * it is non-empty, and otherwise falls back to the address fixed in the enum constant. The REST
 * address is a format pattern whose %s takes the API version. Because enum constants are shared
 * singletons, their public non-final fields act as process-wide state.
 */
package unnamed;

import android.text.TextUtils;

public enum ServerEnvironment {

  /* Endpoints for local development. */
  LOCAL(null, null,null, null, null, null),

  /* Endpoints for the development environment */
  DEV("https://mobile.alpha-env.example/%s/api/",
      "https://signaling.alpha-env.example/",
      "https://mediaserver.alpha-env.example/",
      "https://identity.alpha-env.example/",
      "https://sync.alpha-env.example/api/v2/",
      "https://api.alpha-env.example/v1/"),

  /**
   * AUTOMATION and QA carry identical addresses, so choosing either of them reaches the same
   * servers.
   */
  AUTOMATION("https://mobile.beta-env.example/%s/api/",
      "https://signaling.beta-env.example/",
      "https://mediaserver.beta-env.example/",
      "https://identity.beta-env.example/",
      "https://sync.beta-env.example/api/v2/",
      "https://api.beta-env.example/v1/"),
  /* Endpoints for the QA environment */
  QA("https://mobile.beta-env.example/%s/api/",
      "https://signaling.beta-env.example/",
      "https://mediaserver.beta-env.example/",
      "https://identity.beta-env.example/",
      "https://sync.beta-env.example/api/v2/",
      "https://api.beta-env.example/v1/"),

  /* Endpoints for the production environment */
  PROD("https://mobile.live-env.example/%s/api/",
      "https://signaling.live-env.example/",
      "https://mediaserver.live-env.example:8080/",
      "https://login.live-env.example/",
      "https://sync.live-env.example/api/v2/",
      "https://api.live-env.example/v1/");



  /**
   * Every field except identityServerEndpoint is public and non-final, so any code can reassign
   * it, and the change is seen by every user of that constant.
   */
  @androidx.annotation.Nullable public String restApiEndpoint;
  @androidx.annotation.Nullable public String socketIoServerEndpoint;
  @androidx.annotation.Nullable public String mediaServerEndpoint;
  @androidx.annotation.Nullable public final String identityServerEndpoint;
  @androidx.annotation.Nullable public String syncServiceEndpoint;
  @androidx.annotation.Nullable public String apiServiceEndpoint;
  @androidx.annotation.Nullable public String callLogsEndpoint;


  /**
   * LOCAL passes null for all six, so its getters return null unless ChatApplication supplies an
   * override.
   */
  ServerEnvironment(
      @androidx.annotation.Nullable String restApiEndpoint,
      @androidx.annotation.Nullable String socketIoServerEndpoint,
      @androidx.annotation.Nullable String mediaServerEndpoint,
      @androidx.annotation.Nullable String identityServerEndpoint,
      @androidx.annotation.Nullable String syncServiceEndpoint,
      @androidx.annotation.Nullable String apiServiceEndpoint) {
    this.restApiEndpoint = restApiEndpoint;
    this.socketIoServerEndpoint = socketIoServerEndpoint;
    this.mediaServerEndpoint = mediaServerEndpoint;
    this.identityServerEndpoint = identityServerEndpoint;
    this.syncServiceEndpoint = syncServiceEndpoint;
    this.apiServiceEndpoint = apiServiceEndpoint;
  }

  /**
   * The version text replaces the single %s, so the DEV pattern becomes the mobile host followed
   * by the version and then api. A non-empty getRoomId value is used as the format pattern itself,
   * and any %s in it also takes the version.
   */
  @androidx.annotation.Nullable public String getRestApiEndpoint(ApiVersion apiVersion) {
    String realmName = ChatApplication.getInstance().getRoomId();
    if (TextUtils.isEmpty(realmName)) {
      // For LOCAL the pattern is null, so String.format throws NullPointerException when no room
      // id is set.
      return String.format(restApiEndpoint, apiVersion.getVersion());
    } else {
      return String.format(realmName, apiVersion.getVersion());
    }
  }

  /**
   * TextUtils.isEmpty treats both null and an empty string as empty, so only a non-empty override
   * replaces the stored address. The getters below follow the same rule, each reading a different
   * ChatApplication value.
   */
  @androidx.annotation.Nullable public String getSocketIoServerEndpoint() {

    String socketUrl = ChatApplication.getInstance().getHostName();
    if (!TextUtils.isEmpty(socketUrl)) {
      return socketUrl;
    } else {
      return socketIoServerEndpoint;
    }
  }

  @androidx.annotation.Nullable public String getMediaServerEndpoint() {
    String socketUrl = ChatApplication.getInstance().getPublicKey();
    if (!TextUtils.isEmpty(socketUrl)) {
      return socketUrl;
    } else {
      return mediaServerEndpoint;
    }
  }

  @androidx.annotation.Nullable public String getIdentityServerEndpoint() {
    String socketUrl = ChatApplication.getInstance().getSecret();
    if (!TextUtils.isEmpty(socketUrl)) {
      return socketUrl;
    } else {
      return identityServerEndpoint;
    }
  }

  @androidx.annotation.Nullable public String getSyncServiceEndpoint() {
    String socketUrl = ChatApplication.getInstance().getServerUrl();
    if (!TextUtils.isEmpty(socketUrl)) {
      return socketUrl;
    } else {
      return syncServiceEndpoint;
    }
  }

  public String getApiServiceEndpoint() {
    String socketUrl = ChatApplication.getInstance().getRealmName();
    if (!TextUtils.isEmpty(socketUrl)) {
      return socketUrl;
    } else {
      return apiServiceEndpoint;
    }
  }

   public String getCallLogsEndpoint() {
    String socketUrl = ChatApplication.getInstance().getSessionKey();
    if (!TextUtils.isEmpty(socketUrl)) {
      return socketUrl;
    } else {
      return callLogsEndpoint;
    }
   }


}
