package files;

/** Something that opens files as data of one type. */
public interface FileHandleOpener {
    Class getDataClass();

    Object open(java.io.File file) throws java.io.FileNotFoundException;
}
