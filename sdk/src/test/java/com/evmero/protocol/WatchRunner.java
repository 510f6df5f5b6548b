package com.evmero.protocol;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Keeps JNIChange in the application class loader, so that native-lib binds once for every
 * Robolectric sandbox (tests with native graphics run in a sandbox of their own).
 */
public class WatchRunner extends RobolectricTestRunner {
    public WatchRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.vp.cso.hrvreport.JNIChange").build();
    }
}
