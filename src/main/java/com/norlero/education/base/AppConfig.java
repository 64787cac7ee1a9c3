/*
 * Reads or writes the settings file on every call, with no cache. get() loads the whole file into
 * a fresh Properties, and remove() loads it, deletes the keys and writes the whole set back. The
 * single instance is created on the first getAppConfig call.
 */
package com.norlero.education.base;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Key/value settings kept as a Properties file in the app's files dir.
 */
public class AppConfig {

    private static final String APP_CONFIG = "config";

    private static AppConfig appConfig;

    private Context mContext;

    public static AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig();
            // Only the application context is kept, so the instance never holds an Activity.
            appConfig.mContext = context.getApplicationContext();
        }
        return appConfig;
    }

    private File getConfigFile() {
        return new File(mContext.getFilesDir(), APP_CONFIG);
    }

    /**
     * A missing or unreadable file gives an empty Properties.
     */
    public Properties get() {
        Properties props = new Properties();
        File file = getConfigFile();
        if (!file.exists()) {
            return props;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            props.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return props;
    }

    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates the file, so the full property set is rewritten each
            // time.
            fos = new FileOutputStream(getConfigFile());
            // A null comment still writes a date comment line before the entries.
            p.store(fos, null);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void remove(String... key) {
        Properties props = get();
        for (String k : key) {
            // Keys that are not present are ignored; with no keys the file is rewritten unchanged,
            // and it is created if it was missing.
            props.remove(k);
        }
        setProps(props);
    }
}
