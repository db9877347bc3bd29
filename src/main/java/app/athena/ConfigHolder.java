/*
 * Keeps a config file at a path under the app's files directory, and writes and reads it through
 * ConfigCipher with primary as the key. setBaseDir must run first: it sets the directory and file
 * path, and until it does, writeBuffer does nothing and readBuffer returns null. Failures are
 * recorded as analytics events through FailureCounter, and a file that cannot be read is deleted
 * so that the next read starts over.
 */
package app.athena;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import adx.AdxClient;
import report.FailureCounter;
import util.HexUtils;

import com.transsion.ga.AnalyticsEvent;

import java.io.File;

/**
 * Mode 0 keeps the event SDK's remote config file: secondary is its directory, extra its path, primary
 * the file key and flag whether the directory exists.
 */
public final class ConfigHolder {
    /**
     * A single shared reference, volatile so that a value written on one thread is visible to the
     * others.
     */
    public static volatile ConfigHolder instance;
    public final int mode;
    public Object primary, secondary, extra;
    public boolean flag;
    /** The SDK config that TaskHolder.pickRandomEntry reads. */
    public Object config;

    public ConfigHolder(final int mode) {
        this.mode = mode;
    }

    public void setBaseDir(final String secondary) {
        // An empty name leaves the directory and file path unchanged.
        if (TextUtils.isEmpty((CharSequence)secondary)) {
            return;
        }
        this.secondary = AdxClient.getContext().getFilesDir() + File.separator + secondary;
        // If the subdirectory cannot be made, the files directory itself is used, and flag stays
        // false, so ensureDir checks the fallback path on its next call.
        if (!this.ensureDir()) {
            this.secondary = AdxClient.getContext().getFilesDir().getPath();
        }
        this.extra = this.secondary + File.separator + "remote_config.cfg";
    }

    public boolean ensureDir() {
        // Once true, the flag skips all disk checks, so a directory deleted later is not noticed.
        if (!this.flag) {
            final File file = new File((String) this.secondary);
            try {
                if (!file.exists()) {
                    // If mkdirs fails, flag stays false and creation is tried again on the next
                    // call.
                    this.flag = file.mkdirs();
                }
                else {
                    this.flag = true;
                }
            } catch (Exception e) {
                Logger2.log(Log.getStackTraceString(e));
            }
        }

        return this.flag;
    }

    public void writeBuffer(final String str) {
        if (TextUtils.isEmpty((CharSequence)this.secondary)) {
            return;
        }
        if (this.ensureDir()) {
            final File file = new File((String) this.extra);
            try {
                ConfigCipher.write(file, str, (byte[]) this.primary);
            } catch (Exception e) {
                final AnalyticsEvent event = new AnalyticsEvent("bufferSave", e);
                FailureCounter.instance.record(event);
                try {
                    // Deletes only when the file path turned out to be a directory.
                    if (file.isDirectory()) {
                        HexUtils.deletePath((String) this.extra);
                    }
                } catch (Exception e2) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String readBuffer() {
        if (TextUtils.isEmpty((CharSequence)this.secondary)) {
            return null;
        }
        if (this.ensureDir()) {
            final File file = new File((String) this.extra);
            try {
                // On any failure, the exception class name and file length are reported, the file
                // is deleted and null is returned.
                return ConfigCipher.read(file, (byte[]) this.primary);
            } catch (Exception e2) {
                try {
                    final Bundle bundle = new Bundle();
                    bundle.putString("e", e2.getClass().getSimpleName());
                    bundle.putLong("len", file.length());
                    final AnalyticsEvent event = new AnalyticsEvent("bufferRead", bundle);
                    FailureCounter.instance.record(event);
                    HexUtils.deleteFile(file);
                    return null;
                } catch (Exception e3) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }
}
