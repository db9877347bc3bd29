package com.welroto.easy.files.finder.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.compose.f;
import androidx.activity.o_2;
import androidx.compose.runtime.internal.a_2;
import androidx.core.view.U_2;
import androidx.core.view.x0_2;
import androidx.core.view.y0_2;
import androidx.core.view.z0_2;

import kotlin.Pair;

import screen.FileInfoScreen;

import app.vector.path.ParserBuffer;

public final class PrivacyPlayActivity extends o_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        ParserBuffer insetsHelper = new ParserBuffer(decorView);

        // The controller class depends on the platform level. Every branch gets the same window
        // and helper, and only the class and the last argument differ.
        U_2 controller;
        if (Build.VERSION.SDK_INT >= 35) {
            controller = new z0_2(window, insetsHelper, 1);
        } else if (Build.VERSION.SDK_INT >= 30) {
            controller = new x0_2(window, insetsHelper, 1);
        } else if (Build.VERSION.SDK_INT >= 26) {
            controller = new y0_2(window, insetsHelper, 0);
        } else {
            controller = new x0_2(window, insetsHelper, 0);
        }

        controller.m();
        controller.h();


        // Missing extras or a missing key fall back to "No Title" and an empty path, so the screen
        // never receives null.
        final String title = getIntent().getExtras() != null && getIntent().getExtras().getString("title") != null ?
                getIntent().getExtras().getString("title") : "No Title";

        final String path = getIntent().getExtras() != null && getIntent().getExtras().getString("path") != null ?
                getIntent().getExtras().getString("path") : "";

        final Pair<String, String> pair = new Pair<>(title, path);
        final String title1 = pair.component1();
        final String path1 = pair.component2();

        // The screen is rebuilt from the intent extras on every onCreate, including after
        // recreation.
        FileInfoScreen fileInfoScreen = new FileInfoScreen(title1, path1, PrivacyPlayActivity.this);

        f.a(this, new a_2(1845982010, fileInfoScreen, true));
    }
}
