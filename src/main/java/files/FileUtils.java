package files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** Files on the device. */
public class FileUtils {
    /** No special flags are used when files are opened. */
    public static final int flags = 0;

    protected FileUtils() {
    }

    public static boolean exists(String path) { return path != null && new File(path).exists(); }

    public static boolean exists(File file) { return file != null && file.exists(); }

    public static boolean fileExists(String path) { return exists(path); }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) { return createDir(new File(path)); }

    public static boolean createDir(File dir) { return dir.isDirectory() || dir.mkdirs(); }

    /** Creates the folder that a download fills (see FileDownloadCallback); true when it exists afterwards. */
    public static boolean createFile(String path) { return createDir(path); }

    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Copies the stream into the file at path, replacing it, and closes the stream. */
    public static void writeToFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) createDir(parent);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
        }
    }

    /**
     * A file path for the picked document: a file Uri's own path, else a copy of the content in
     * the app's cache under the document's name. Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = "picked_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                String shown = new File(cursor.getString(0)).getName();
                if (!shown.isEmpty() && !shown.equals(".") && !shown.equals("..")) name = shown;
            }
        } catch (RuntimeException ignored) {
            // keep the generated name
        }
        File copy = new File(context.getCacheDir(), name);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            writeToFile(in, copy.getPath());
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFilePath(Context context, Uri uri) { return getPath(context, uri); }
}
