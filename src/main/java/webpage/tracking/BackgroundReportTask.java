/*
 * Runnable that does one of two jobs, chosen by kind. Kind 0 appends content to the file whose
 * path is in target and logs success or failure under tag. Any other kind sends a webPageState
 * event, passing target, content and tag as the webId, url and targetUrl params, with pageStatus
 * set to open. All four fields are final and set once in the constructor, so run always works from
 * the values it was built with.
 */
package webpage.tracking;

import android.os.Bundle;
import android.util.Log;

import ads.AdEventReporter;
import app.tracking.RawEventBatch;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public final class BackgroundReportTask implements Runnable {
    public final int kind;
    public final String target;
    public final String content;
    public final String tag;

    public BackgroundReportTask(String target, String content, String tag, int kind) {
        this.kind = kind;
        this.target = target;
        this.content = content;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Append the content to the file at target
                String tag = this.tag;
                String target = this.target;
                BufferedWriter writer = null;

                try {
                    // The true flag opens the file in append mode, so earlier content is kept, and
                    // a missing file is created.
                    writer = new BufferedWriter(new FileWriter(target, true));
                    writer.write(this.content);
                    Log.d(tag, "log to " + target + " success!");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(tag, "log to " + target + " failed!");
                } finally {
                    // The writer stays null if the FileWriter constructor throws, so close is only
                    // tried on a writer that was opened; closing also flushes the buffered content
                    // to the file.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            default:
                // Report that a web page was opened
                Bundle params = AdEventReporter.buildCommonParams(null);
                params.putString("webId", this.target);
                params.putString("url", this.content);
                params.putString("targetUrl", this.tag);
                params.putString("pageStatus", "open");
                RawEventBatch batch = new RawEventBatch("webPageState", 1814);
                batch.addParams(params);
                batch.flush();
                break;
        }
    }
}
