package common;

/** Another name of {@link files.FileUtils}. */
public final class FileHelper extends files.FileUtils {
    private FileHelper() {
    }

    /** As FileUtils.writeToFile, for callers that go on when the file cannot be written (logged). */
    public static void writeToFile(java.io.InputStream in, String path) {
        if (in == null) {
            com.dradanor.orunningplus.utils.Logger.e("writeToFile: no data for " + path);
            return;
        }
        try {
            files.FileUtils.writeToFile(in, path);
        } catch (java.io.IOException e) {
            com.dradanor.orunningplus.utils.Logger.e("writeToFile " + path + ": " + e);
        }
    }
}
