package unnamed;

/**
 * Versions of the REST API; getVersion() fills the %s of ServerEnvironment.restApiEndpoint.
 */
public enum ApiVersion {
    V1_1("v1.1"),
    V1_2("v1.2"),
    V2_0("v2.0"),
    V2_1("v2.1");

    private final String version;

    ApiVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
