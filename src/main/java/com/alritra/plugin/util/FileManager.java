/*
 * A lazily created singleton holding one Context, given by setContext. Asset reads and the
 * writable-folder lookups use that Context; the other methods work on plain paths without it.
 * readBytes and readText are stream helpers, and HttpUtil also uses readText for response bodies.
 * Failures come back as values rather than exceptions. An unreadable asset gives "", file
 * operations give false, an unreadable MD5 gives null, and a missing folder gives an empty list.
 */
package com.alritra.plugin.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * File access for the game: assets, the writable folder and plain file operations.
 */
public class FileManager {
    private static FileManager instance;
    /**
     * Null until setContext, so readFileFromAssets, getWritablePath and getAvailableCapacity throw
     * NullPointerException before then.
     */
    private Context context;

    public static FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** The asset's text (UTF-8), or "" when it can't be read. */
    public String readFileFromAssets(String name) {
        try {
            return readText(context.getAssets().open(name));
        } catch (IOException e) {
            // An empty asset and an unreadable one both return "", so callers cannot tell them
            // apart.
            return "";
        }
    }

    /** The stream's whole text (UTF-8); the stream is closed. */
    static String readText(InputStream is) throws IOException {
        byte[] data = readBytes(is);
        // Closed only after a full read; readBytes itself never closes.
        is.close();
        return new String(data, "UTF-8");
    }

    /** The stream's bytes up to its end; the stream stays open. */
    public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until read reports no more bytes, copying at most 4096 bytes per round into the
        // growing buffer.
        while ((n = is.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The app's external files folder, or the internal one when forced or no external one; ends with "/". */
    public String getWritablePath(boolean forceInternal) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder covers that case as well as forceInternal.
        File dir = forceInternal ? null : context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    /** Free space in MB on the volume of the writable folder. */
    public double getAvailableCapacity(boolean forceInternal) {
        StatFs statFs = new StatFs(getWritablePath(forceInternal));
        // Divides bytes by 1024*1024 as a double: 3,145,728 free bytes give 3.0, and 1,572,864
        // give 1.5.
        return statFs.getAvailableBytes() / (1024.0 * 1024.0);
    }

    public boolean createDir(String path) {
        File dir = new File(path);
        // An existing folder counts as success; a plain file already at the path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public boolean createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                // The result is not checked: if the parent can't be made, createNewFile throws and
                // the method returns false.
                parent.mkdirs();
            }
            // An existing file counts as success.
            return file.isFile() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private boolean delete(File file) {
        // listFiles is null for a plain file, a missing path or an unreadable folder, so the
        // recursion stops there; a missing path ends as false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The children's results are ignored, but a folder with anything left in it fails to
        // delete, so the failure still shows at the top.
        return file.delete();
    }

    /** Names of the entries in a folder (empty when it is no folder). */
    public String[] listSubFiles(String path) {
        String[] names = new File(path).list();
        return names == null ? new String[0] : names;
    }

    /** Hex MD5 of the file's content, or null when it can't be read. */
    public String getFileMD5(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream is = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            is.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x prints a Byte unsigned with two digits, so -1 gives "ff" and 10 gives "0a";
                // the 16 digest bytes give 32 lowercase hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
