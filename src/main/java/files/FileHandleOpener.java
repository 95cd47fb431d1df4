package files;

/** Something that opens files as data of one type. */
public interface FileHandleOpener {
    Class getDataClass();
}
