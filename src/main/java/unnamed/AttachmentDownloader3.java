/*
 * Sets up ExoPlayer playback for chat attachments. It uses a lazily created player, a default data
 * source factory and an OkHttp-backed factory built in the constructor. downloadAttachment fetches
 * encrypted bytes on an IO thread and writes them to app-private storage. It then passes the file
 * path through DecryptedAttachmentMapper on the main thread and plays the result through a
 * ProxyDataSource. currentUri is shared by downloadAttachment, playProxied and playUri so the same
 * URI is not started twice in a row, and releasePlayer clears it along with the player. playUri
 * and playProxied dereference player directly, so getPlayer must have run first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.elrelix.chat_implementation.models.messages.Attachment;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class AttachmentDownloader3 {
    public final Context context;
    /**
     * Created by getPlayer on first use and set back to null by releasePlayer.
     */
    public SimpleExoPlayer player;
    /**
     * Last URI passed to downloadAttachment, playProxied or playUri; compared with equals so a
     * repeated request for the same URI does nothing.
     */
    public Uri currentUri;
    public DefaultTrackSelector httpDataSource;
    public ExtractorsFactory requestFactory;
    public DataSource.Factory dataSourceFactory;
    /**
     * Assigned only at the end of initHttpClient, so it stays null if that method throws.
     */
    public OkHttpDataSourceFactory downloadClient;

    public AttachmentDownloader3(Context context) {
        this.context = context;
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory okHttpDataSourceBuilder = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        httpDataSource = new DefaultTrackSelector(okHttpDataSourceBuilder);
        requestFactory = new DefaultExtractorsFactory();
        // The same bandwidthMeter feeds both adaptive track selection and this factory, so both
        // see one throughput estimate.
        dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Confero"), bandwidthMeter);
        // TLS setup exceptions are printed and swallowed, so the constructor finishes even when
        // downloadClient was not built.
        try {
            initHttpClient();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads through dataSourceFactory, so the URI is resolved by DefaultDataSourceFactory rather
     * than the OkHttp client; the null handler and listener mean no source events are reported.
     */
    public MediaSource createCachedSource(Uri uri) {
        return new ExtractorMediaSource(uri, dataSourceFactory, requestFactory, null, null);
    }

    /**
     * Builds the player once with the shared track selector; later calls return that instance
     * until releasePlayer clears it.
     */
    public SimpleExoPlayer getPlayer() {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(context, httpDataSource);
        }
        return player;
    }

    /**
     * Clearing currentUri as well means a later request for the same URI is prepared again instead
     * of being skipped.
     */
    public void releasePlayer() {
        currentUri = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public final void initHttpClient() throws NoSuchAlgorithmException, KeyManagementException {
        File cacheDirectory = new File(context.getCacheDir(), "media_cache");
        // 20971520 bytes is 20 × 1024 × 1024, the size limit OkHttp keeps the media_cache response
        // cache under.
        Cache cache = new Cache(cacheDirectory, 20971520L);
        
        // Certificates are checked against the platform's trusted authorities
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // Passing a null KeyStore initialises the factory from the default trust store; the
            // checked KeyStoreException is rewrapped to fit the method's declared exceptions.
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, trustManagers, new SecureRandom());
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        // OkHttp takes the trust manager together with the socket factory; the first one from the
        // factory is cast to X509TrustManager for this.
        builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
        // Keeps at most 2 idle connections with a keep-alive of 1 nanosecond, so idle connections
        // become eligible for eviction almost at once.
        builder.connectionPool(new ConnectionPool(2, 1L, TimeUnit.NANOSECONDS));
        builder.cache(cache);
        
        OkHttpClient okHttpClient = builder.build();
        // Every download source built by createDownloadSource uses this client, so it inherits the
        // cache, the 10-second timeouts and the protocol list above.
        downloadClient = new OkHttpDataSourceFactory(okHttpClient, Util.getUserAgent(context, "Confero"), null);
    }

    @SuppressLint("CheckResult")
    public void downloadAttachment(Attachment attachment) {
        Uri uri = Uri.parse(attachment.getUrl());
        if (currentUri == null || !currentUri.equals(uri)) {
            currentUri = uri;
            Logger2.debug("ATTACHMENT_DOWNLOADER", "Download encrypted video content");
            // copyFromRealm gives a detached copy, because a Realm-managed object cannot be read
            // from the IO thread the chain switches to.
            final Attachment realAttachment = ChatRealmRepository.getRealm().copyFromRealm(attachment);
            Single.just(realAttachment)
                  .subscribeOn(Schedulers.io())
                  .map(AttachmentDownloader.INSTANCE::downloadEncryptedAttachment)
                  .filter(bytes -> bytes.length > 0)
                  .map(bytes -> {
                    String name = realAttachment.getName();
                    try {
                        // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file with
                        // the same name in the app's files directory.
                        FileOutputStream fileOutputStream = context.openFileOutput(name, 0);
                        fileOutputStream.write(bytes);
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The path is built and returned even if the write above threw; for example a
                    // name of clip.bin gives the files directory path followed by /clip.bin.
                    return context.getFilesDir().getAbsolutePath() + "/" + name;
                    })
                  .observeOn(AndroidSchedulers.mainThread())
                  .map(new DecryptedAttachmentMapper(realAttachment))
                  .subscribe(path -> {
                    Logger2.debug("ATTACHMENT_DOWNLOADER", "Show video");
                    // Plays only if a player exists at that moment; the local path differs from
                    // the remote URL stored in currentUri, so playProxied's equality check lets it
                    // through.
                    if (player != null) playProxied(Uri.parse(path));
                  }, throwable -> {
                    Logger2.error("ATTACHMENT_DOWNLOADER", "Something went wrong");
                    throwable.printStackTrace();
                  });
        }
    }

    /**
     * Uses downloadClient, so reads go through OkHttp with its response cache and timeouts rather
     * than through dataSourceFactory.
     */
    public MediaSource createDownloadSource(Uri uri) {
        return new ExtractorMediaSource(uri, downloadClient, requestFactory, null, null);
    }

    /**
     * Opens the ProxyDataSource on the URI before building the media source, because the source is
     * created from proxyDataSource.getUri(); an open failure is only printed and preparation still
     * goes ahead.
     */
    public void playProxied(Uri uri) {
        if (currentUri == null || !currentUri.equals(uri)) {
            currentUri = uri;
            DataSpec dataSpec = new DataSpec(uri);
            ProxyDataSource proxyDataSource = new ProxyDataSource();
            try {
                proxyDataSource.open(dataSpec);
            } catch (ProxyDataSource.OpenException e) {
                e.printStackTrace();
            }
            ProxyDataSourceFactory proxyDataSourceFactory = new ProxyDataSourceFactory(proxyDataSource);
            ExtractorMediaSource proxyMediaSource = new ExtractorMediaSource(proxyDataSource.getUri(), proxyDataSourceFactory, new DefaultExtractorsFactory(), null, null);
            player.prepare(proxyMediaSource);
        }
    }

    /**
     * Plays the URI through the OkHttp-backed source; requires getPlayer to have been called.
     */
    public void playUri(Uri uri) {
        if (currentUri == null || !currentUri.equals(uri)) {
            currentUri = uri;
            MediaSource mediaSource = createDownloadSource(uri);
            player.prepare(mediaSource);
        }
    }

    /**
     * Records the path as the attachment's new URL in the repository and returns the path
     * unchanged.
     */
    public static String saveDecryptedAttachment(Attachment attachment, String path) throws Exception {
        Logger2.debug("ATTACHMENT_DOWNLOADER", "Content decrypted, save it to file storage " + path);
        ChatRealmRepository.updateAttachmentUrl(path, attachment.getId());
        return path;
    }

    /**
     * Replaces the extension of currentUri with .mp4; for example .../clip.enc becomes
     * .../clip.mp4. If currentUri already ends in .mp4, playUri sees an equal URI and does
     * nothing. currentUri must be non-null and contain a dot, or substring throws.
     */
    public void playAsMp4() {
        Uri uri = currentUri;
        String str = uri.toString();
        String concat = str.substring(0, str.lastIndexOf("."));
        playUri(Uri.parse(concat + ".mp4"));
    }

    /**
     * Returns the same object, typed as a DataSource.
     */
    public static DataSource toDataSource(ProxyDataSource proxyDataSource) {
        return proxyDataSource;
    }
}
