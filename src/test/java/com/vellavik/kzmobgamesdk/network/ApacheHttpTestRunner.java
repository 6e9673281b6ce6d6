package com.vellavik.kzmobgamesdk.network;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with Apache's HTTP client taken whole from its own jar, as the app ships it, rather
 * than partly from android-all, which holds a few older classes of it.
 */
public class ApacheHttpTestRunner extends RobolectricTestRunner {

    public ApacheHttpTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Every test run with this runner shares the one sandbox this configuration gets. Tests under
     * the plain RobolectricTestRunner get another.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The class named too makes this configuration differ from the default one where Robolectric
        // compares them, so that it gets a sandbox of its own.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
    }
}
