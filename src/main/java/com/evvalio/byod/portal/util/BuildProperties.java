/*
 * Loads /system/build.prop into a Properties table when created and answers lookups from that
 * snapshot.
 */
package com.evvalio.byod.portal.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system's build properties (build.prop in the system folder), read once per instance; used
 * to tell vendor ROMs (EMUI, MIUI) apart.
 */
public class BuildProperties {

    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            // The stream is closed in finally, so a failed load still releases the file before the
            // IOException reaches the caller of newInstance.
            properties.load(in);
        } finally {
            in.close();
        }
    }

    /** Reads the properties; fails with IOException when the file cannot be read. */
    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name, String defaultValue) {
        // Missing keys give defaultValue; each new instance reads the file again.
        return properties.getProperty(name, defaultValue);
    }
}
