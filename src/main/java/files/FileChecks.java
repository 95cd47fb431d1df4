package files;

/** Another name of {@link files.FileUtils}. */
public final class FileChecks extends files.FileUtils {
    private FileChecks() {
    }
}
