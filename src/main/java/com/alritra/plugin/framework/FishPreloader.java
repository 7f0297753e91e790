/*
 * Brings the local game package in line with the remote one on a background thread. It always
 * fetches the version file, reads the version from it, and downloads the matching JSON manifest
 * with its .bytes and .hash companions only when no local JSON copy has text. It then lists the
 * bundles whose tags fall in a fixed set, downloads each one whose local size differs from the
 * manifest size, and writes an __info file beside it. Every write target is checked to lie under
 * localPath first, and the listener hears 0, then the total size, then a fraction after each
 * bundle, then success or failure.
 */
package com.alritra.plugin.framework;

import android.os.AsyncTask;
import android.util.Log;

import com.alritra.plugin.FishDownloadListener;
import com.alritra.plugin.util.LittleEndianOutputStream;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FishPreloader extends AsyncTask<String, Void, Void> {

    private String remoteUrl;

    private String localPath;

    private String langType;

    private FishDownloadListener listener;

    public FishPreloader(FishDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(String... strings) {
        // The fields must be set before any helper runs, since getLocalFile, checkInsideLocalPath
        // and downloadFile all read them.
        this.remoteUrl = strings[0];
        this.localPath = strings[1];
        this.langType = strings[2];

        Log.d("xoxo", "preload start remoteUrl = " + this.remoteUrl + " localPath = " + this.localPath + " langType = " + this.langType);
        if (listener != null) {
            listener.onProgress(0);
        }
        try {
            File localPackageManifest = getLocalFile("ManifestFiles", "PackageManifest_FishPackage.version");
            // The version file is downloaded on every run, so a new remote version changes the
            // manifest name built next.
            downloadFile("PackageManifest_FishPackage.version", localPackageManifest, langType);
            String version = readText(localPackageManifest);

            String manifestUri = String.format("PackageManifest_FishPackage_%s.json", version);
            Log.d("xoxo", "preload PackageManifest_FishPackage = " + manifestUri);
            File localManifest = getLocalFile("ManifestFiles", manifestUri);

            String txt = readText(localManifest);
            if (txt.length() == 0) {//无PackageManifest_FishPackage_version.json ,下载
                Log.d("xoxo", "preload download manifest from remote");
                downloadFile(manifestUri, localManifest, langType);

                String manifestBytesUri = String.format("PackageManifest_FishPackage_%s.bytes", version);
                File localManifestBytes = getLocalFile("ManifestFiles", manifestBytesUri);
                downloadFile(manifestBytesUri, localManifestBytes, langType);

                String manifestHashUri = String.format("PackageManifest_FishPackage_%s.hash", version);
                File localManifestHash = getLocalFile("ManifestFiles", manifestHashUri);
                downloadFile(manifestHashUri, localManifestHash, langType);
            }

            List<FileInfo> bundles = new LinkedList<>();
            long totalSize = parsePackageManifest(localManifest, bundles);

            long downSize = 0;
            if (listener != null) {
                listener.onStart(totalSize);
            }
            // Cancellation is checked only between bundles, so a file already downloading finishes
            // first; a cancelled run reports neither success nor failure.
            for (FileInfo info : bundles) {
                if (isCancelled()) {
                    return null;
                }
                File localFile;
                String fileName = info.fileName;
                String hash = info.fileHash;
                // Files sit under CacheBundleFiles, then the first two characters of fileName,
                // then the hash. Example: hash ab12cd and bundle name ui.bundle give fileName
                // ab12cd.bundle, so a raw file lands at CacheBundleFiles/ab/ab12cd/__data.bundle
                // and any other at CacheBundleFiles/ab/ab12cd/__data.
                if (info.isRawFile) {
                    localFile = getLocalFile("CacheBundleFiles/" + fileName.substring(0, 2) + "/" + hash,
                            "__data" + fileName.substring(fileName.lastIndexOf(".")));
                } else {
                    localFile = getLocalFile("CacheBundleFiles/" + fileName.substring(0, 2) + "/" + hash, "__data");
                }
                // Only the size is compared: a missing file counts as size 0 and is fetched, while
                // a file of the right size is kept without its hash or CRC being checked.
                if (getFileSize(localFile) != info.fileSize) {
                    // Bundles are fetched without the language folder, unlike the manifest files.
                    downloadFile(info.fileName, localFile, null);
                    writeFileInfo(info);
                }
                // Skipped bundles count too; with bundles of 300 and 700 bytes totalSize is 1001,
                // so progress reports about 0.300 and then 0.999.
                downSize += info.fileSize;
                if (listener != null) {
                    listener.onProgress((float)downSize / totalSize);
                }
            }
            if (listener != null && !isCancelled()) {
                listener.onSuccess();
            }
        } catch (IOException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onFailed();
            }
        }
        return null;
    }

    /**
     * One manifest entry; fileName is the hash plus the extension of the bundle name, and fileCRC
     * and fileSize are what writeFileInfo records.
     */
    class FileInfo {
        public String fileName;
        public String fileHash;
        public String fileCRC;
        public long fileSize;
        public boolean isRawFile;

        public FileInfo(String fileName, String fileHash, String fileCRC, long fileSize, boolean isRawFile) {
            this.fileName = fileName;
            this.fileHash = fileHash;
            this.fileCRC = fileCRC;
            this.fileSize = fileSize;
            this.isRawFile = isRawFile;
        }
    }

    /**
     * Records the CRC and then the size in __info next to the bundle's data file; errors are
     * printed and not rethrown, so the preload carries on.
     */
    void writeFileInfo(FileInfo info) {
        String fileName = info.fileName;
        String hash = info.fileHash;

        File localFile = getLocalFile("CacheBundleFiles/" + fileName.substring(0, 2) + "/" + hash,
                "__info");
        try {
            checkInsideLocalPath(localFile);
            LittleEndianOutputStream dataStream = new LittleEndianOutputStream(new FileOutputStream(localFile));
            dataStream.writeUTF(info.fileCRC);
            dataStream.writeLong(info.fileSize);
            dataStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String bytesToHex(byte[] in) {
        final StringBuilder builder = new StringBuilder();
        for(byte b : in) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * Joins path and filename under localPath without normalising them; callers that write go
     * through checkInsideLocalPath.
     */
    File getLocalFile(String path, String filename) {
        return new File(this.localPath, path + "/" + filename);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first; a
     * separator is appended to the base so that a sibling folder such as FishPackage2 fails the
     * prefix test.
     */
    private void checkInsideLocalPath(File file) throws IOException {
        String base = new File(this.localPath).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String target = file.getCanonicalPath();
        if (!target.startsWith(prefix)) {
            throw new IOException("File is outside of " + base + ": " + target);
        }
    }

    /**
     * Joins lines with newlines and trims the result, so the version file's trailing newline does
     * not end up in the manifest name.
     */
    String readText(File file) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
        } catch (IOException e) {
            // a missing or unreadable file yields empty text
        }
        return stringBuilder.toString().trim();
    }

    long getFileSize(File file) {
        long fileSize = 0;
        if (file.exists()) {
            fileSize = file.length();
        }
        return fileSize;
    }

    /**
     * Falls back to cutting the absolute path at its last separator when getParent returns null.
     */
    static String getParentPath(File file) {
        if (file.getParent() == null) {
            String path = file.getAbsolutePath();
            return path.substring(0, path.lastIndexOf(File.separator));

        } else {
            return file.getParent();
        }
    }

    /**
     * A non-empty lang puts a folder between base and name: lang "EN" and name "x.json" give
     * remoteUrl followed by "EN/x.json".
     */
    protected void downloadFile(String fileName, File file, String lang) throws IOException {
        checkInsideLocalPath(file);
        URL url;
        if (lang != null && lang.length() > 0){
            url = new URL(remoteUrl + lang + "/" + fileName);
        } else{
            url = new URL(remoteUrl + fileName);
        }
        Log.d("xoxo", "download file " + url.toString() + " to " + file.getAbsolutePath());
        URLConnection urlConnection = url.openConnection();
        urlConnection.connect();

        InputStream is = urlConnection.getInputStream();
        DataInputStream dataStream = new DataInputStream(is);
        byte[] buffer = new byte[1024];
        int count;

        (new File(getParentPath(file))).mkdirs();

        // Both streams are closed whether the copy finishes or throws; parent folders were made
        // just before, because FileOutputStream does not create them.
        try (dataStream; FileOutputStream fileOutput = new FileOutputStream(file)) {
            do {
                count = dataStream.read(buffer);
                if (count <= 0) break;
                fileOutput.write(buffer, 0, count);
            } while(true);
        }
        Log.d("xoxo", "preload download success  " + fileName);
    }

    protected long parsePackageManifest(File manifestFile, List<FileInfo> bundles) throws IOException {
        long totalSize = 0;

        BufferedReader reader = new BufferedReader(new FileReader(manifestFile));
        String line;
        StringBuilder text = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            text.append(line);
        }
        reader.close();

        JSONArray jsonArray = null;
        try {
            JSONObject jb = new JSONObject(text.toString());

            jsonArray = jb.getJSONArray("BundleList");
            for (int i = 0; i< jsonArray.length(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                JSONArray tagArray = js.getJSONArray("Tags");
                // Bundles with no matching tag are left out of both the list and the total.
                if (checkTags(tagArray)) {
                    totalSize += preloadBundle(js, bundles);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // a partial or broken manifest is downloaded again on the next run
            manifestFile.delete();
            throw new IOException(e);
        }
        // One is added so the total is never zero and the progress ratio never divides by zero; a
        // manifest with no matching bundle still yields 1.
        return totalSize + 1;
    }

    /**
     * Returns true on the first tag found in the fixed set; an empty Tags array gives false.
     */
    protected boolean checkTags(JSONArray tags) throws JSONException {
        for (int i = 0; i < tags.length(); i++) {
            String tag = tags.getString(i);
            if (tag.equals("base") || tag.equals("login") || tag.equals("lobby")
                    || tag.equals("activity") || tag.equals("game") || tag.equals("skin") || tag.equals("skin2")) {
                return true;
            }
        }

        return  false;
    }

    /**
     * Requires BundleName to contain a dot, since the extension is cut from its last one; FileSize
     * is read as an int and widened to long.
     */
    protected long preloadBundle(JSONObject js, List<FileInfo> bundles) throws JSONException {
        String bundleName = js.getString("BundleName");
        String fileHash = js.getString("FileHash");
        String fileCRC = js.getString("FileCRC");
        long fileSize = js.getInt("FileSize");
        boolean isRawFile = js.getBoolean("IsRawFile");
        JSONArray tags = js.getJSONArray("Tags");
        String dataUri = fileHash + bundleName.substring(bundleName.lastIndexOf("."));
        bundles.add(new FileInfo(dataUri, fileHash, fileCRC, fileSize, isRawFile));
        return fileSize;
    }

}
