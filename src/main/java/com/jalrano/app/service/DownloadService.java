package com.jalrano.app.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Starts a single DownloadManager request for the "url" and "fileName" extras, then stops itself
 * at once; the system carries on the download.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    private static final String SUBFOLDER = "jalrano/";
    private static final String FOLDER = Environment.DIRECTORY_DOWNLOADS + "/" + SUBFOLDER;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        String fileName = intent.getStringExtra("fileName");
        DownloadManager.Request mRequest;
        DownloadManager dm;
        try {
            // The name is checked before any request is built. A rejected or null name throws, the
            // exception is caught below, and nothing is enqueued.
            // From API 29 the destination must lie in a standard public folder: Download/jalrano.
            if (!isInsideDir(Environment.getExternalStoragePublicDirectory(FOLDER), fileName)) {
                throw new IllegalArgumentException("Invalid file name: " + fileName);
            }
            dm = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
            mRequest = new DownloadManager.Request(Uri.parse(url));
            mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Loading ...")
                    .setDescription("Loading " + fileName)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, SUBFOLDER + fileName);
            dm.enqueue(mRequest);

            Log.e(TAG, "url: " + url);
            Log.e(TAG, "fileName: " + fileName);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs whether or not the enqueue succeeded, so each start handles exactly one request.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Both paths are made canonical so ".." segments are resolved before comparing. The trailing
     * separator rejects a sibling such as "jalranoX" and a name that resolves to the base
     * directory itself.
     */
    private static boolean isInsideDir(File baseDir, String name) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = new File(baseDir, name).getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }
}
