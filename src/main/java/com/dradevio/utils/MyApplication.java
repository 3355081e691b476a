/*
 * Application subclass that keeps itself in a static field for global access and builds ExoPlayer
 * data source factories. onCreate stores the instance and computes the user agent, so getInstance
 * returns null, and the factories get a null user agent, if either is used before onCreate runs.
 * buildDataSourceFactory wraps the factory from buildHttpDataSourceFactory, so both use the same
 * bandwidth meter.
 */
package com.dradevio.utils;

import androidx.multidex.MultiDexApplication;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class MyApplication extends MultiDexApplication {

    private static MyApplication mInstance;

    public static boolean sIsShouldSendBroadCast = false;

    protected String userAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        userAgent = Util.getUserAgent(this, "IBC24");
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Returns a {@link DataSource.Factory}.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory also handles file, asset and content URIs, and passes network
        // URIs to the wrapped HTTP factory.
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // true allows redirects between http and https.
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
    }

    public boolean useExtensionRenderers() {
        return false;
    }

}
