/*
 * Stateless helpers. One reports whether an active network is connected. The other copies an asset
 * file to a path on disk, creating the target folder first.
 */
package com.dorteza.missionmpsc.in.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StaticMethods {
    public static boolean isNetworkAvailable(Context c) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    }

    public static void copyDb(Context context, String fileName, String outFolder, String outFileName) {
        File folder = new File(outFolder);
        // mkdirs creates any missing parent folders; its result is not checked.
        if (!folder.isDirectory())
            folder.mkdirs();

        // Both streams are closed however the copy ends.
        try (InputStream is = context.getAssets().open(fileName);
             OutputStream os = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];

            int length;
            // Each read returns up to 1024 bytes and only that many are written, so a short last
            // chunk is copied exactly.
            while ((length = is.read(buffer)) > 0)
                os.write(buffer, 0, length);

            os.flush();
        } catch (IOException e) {
        }
    }
}
