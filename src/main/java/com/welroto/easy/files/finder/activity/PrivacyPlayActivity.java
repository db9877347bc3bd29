/*
 * Shows one file full screen. It hides the system bars, reads the title and path extras from the
 * launching intent, and shows the content of a FileInfoScreen built from them and this activity.
 */
package com.welroto.easy.files.finder.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import kotlin.jvm.functions.Function2;
import screen.FileInfoScreen;






public final class PrivacyPlayActivity extends ComponentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        View decorView = getWindow().getDecorView();

        // The controller picks its implementation by platform level. The bars come back for a
        // moment on a swipe, then hide again: the screen is immersive.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());


        // A missing extras bundle or a missing key gives "No Title" here; the path below falls
        // back to an empty string the same way.
        final String title = getIntent().getExtras() != null && getIntent().getExtras().getString("title") != null ?
                getIntent().getExtras().getString("title") : "No Title";

        final String path = getIntent().getExtras() != null && getIntent().getExtras().getString("path") != null ?
                getIntent().getExtras().getString("path") : "";

        FileInfoScreen fileInfoScreen = new FileInfoScreen(title, path, PrivacyPlayActivity.this);

        // The bars are set up before setContent runs. The content is a composable lambda with a
        // fixed key whose body is FileInfoScreen.getContent(), and null is passed as the parent.
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1845982010, true, fileInfoScreen.getContent()));
    }
}
