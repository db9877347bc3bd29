/*
 * Creates the shared hisavana.db helper once, when the class first loads, using AdxClient's
 * context.
 */
package com.cloud.hisavana.sdk;

import core.AdxClient;
import storage.DatabaseHelper;

public abstract class DatabaseHolder {
    public static final DatabaseHelper database = new DatabaseHelper(AdxClient.getContext(), "hisavana.db", null, 3140, 1);
}
