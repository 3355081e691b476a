/*
 * Keeps a lazily created instance whose dirPath points to a hidden .TempDir folder under external
 * storage, and copies the app's database file from the data directory to the root of external
 * storage. The copy runs only when the source file exists, and any failure is caught and printed,
 * so callers get no signal of success.
 */
package com.dradevio.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {

    private final String TEMP_DIR = ".TempDir";

    public File dirPath;

    private static FileUtils instance = null;

    public FileUtils() {
        // This only computes the path and creates no directory, so .TempDir must exist before
        // files are written into it.
        dirPath = new File(Environment.getExternalStorageDirectory(), TEMP_DIR);
    }

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    // code to export the database file to sdcard
    public void exportDatabaseToSDCard() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            FileChannel source = null;
            FileChannel destination = null;
            // The path is joined to the data directory, giving <data
            // dir>/data/com.dradevio/databases/IBCDatabase.db.
            String currentDBPath = "/data/" + "com.dradevio" + "/databases/"
                    + "IBCDatabase.db";
            String backupDBPath = "IBCDatabase.db";
            // new File(parent, child) joins the two paths, so the source sits under the data
            // directory while the copy lands at the external storage root with the same file name.
            File currentDB = new File(data, currentDBPath);
            File backupDB = new File(sd, backupDBPath);
            if (currentDB.exists()) {
                source = new FileInputStream(currentDB).getChannel();
                destination = new FileOutputStream(backupDB).getChannel();
                // Copies source.size() bytes starting at position 0; FileOutputStream without
                // append first truncates any earlier backup, so each export replaces it.
                destination.transferFrom(source, 0, source.size());
                source.close();
                destination.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
