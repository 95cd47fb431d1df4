package common;

/** Another name of {@link files.FileUtils}. */
public final class FileHelper extends files.FileUtils {
    private FileHelper() {
    }
}
