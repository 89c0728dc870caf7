package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

/** Hands the player the one ProxyDataSource it was built with. */
public class ProxyDataSourceFactory implements DataSource.Factory {

    private final ProxyDataSource dataSource;

    public ProxyDataSourceFactory(ProxyDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource createDataSource() {
        return dataSource;
    }
}
