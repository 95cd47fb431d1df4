package encoding;

import java.io.File;

/** Writes a decoded resource to a cache file; the strategy tells which data is kept (1: the source). */
public interface ResourceFileEncoder {
    int getEncodeStrategy(EncodeOptions options);

    boolean encode(Object resource, File file, EncodeOptions options);
}
