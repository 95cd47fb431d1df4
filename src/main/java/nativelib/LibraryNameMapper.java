package nativelib;

/** Maps a native library's name to its file name. */
public interface LibraryNameMapper {
    String resolveLibraryName(String name);
}
