package com.fensatia.example.hyup;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

/**
 * Robolectric with the resource package whose Gamble_cfg names the HuanYuLY channel (built beside
 * the main one; its path comes from the system property hyup.resources).
 */
public class HyupRunner extends RobolectricTestRunner {

    public HyupRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        // The parent's properties are kept and only the resource package is swapped.
        // hyup.resources must be set, because Properties refuses a null value.
        properties.putAll(super.getBuildSystemApiProperties());
        properties.setProperty("android_resource_apk", System.getProperty("hyup.resources"));
        return properties;
    }
}
