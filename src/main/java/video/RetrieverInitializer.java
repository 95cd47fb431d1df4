package video;

import android.media.MediaMetadataRetriever;

/** Points a media retriever at the source data. */
public interface RetrieverInitializer {
    void initializeRetriever(MediaMetadataRetriever retriever, Object data);
}
