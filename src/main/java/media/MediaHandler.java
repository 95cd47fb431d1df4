/*
 * Implements twelve small interfaces in one class, several of them switching behaviour on the int
 * type fixed at construction. In createEngine, type 22 yields a Cipher and other types a Mac; in
 * selectModule, type 13 checks remote versions first and other types check local first. Some type
 * values make onSuccess and onFailure log. The ParcelFileDescriptor methods open, close and
 * getDataClass form a set: open hands out read-only descriptors and close expects that same handle
 * type. Library-name mapping, GIF buffer encoding, retriever setup and the slide-in animation
 * ignore type.
 */
package media;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;

import animation.ViewAnimation;

import bytes.ByteBufferFiles;

import cache.CachedResource;

import cleanup.CleanupHandler;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.ResultCallback;

import completion.CompletionObserver;

import crypto.CryptoEngineFactory;

import encoding.EncodeOptions;
import encoding.ResourceFileEncoder;

import files.FileHandleOpener;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

import kotlin.reflect.jvm.internal.impl.types.b0_2;

import com.dradanor.orunningplus.utils.Logger;

import modules.ModulePolicy;
import modules.ModuleVersions;

import nativelib.LibraryNameMapper;

import selection.ModuleSelection;

import sinks.ErrorSink;

import typing.TypedElement;

import video.ByteBufferDataSource;
import video.RetrieverInitializer;

public final class MediaHandler implements CryptoEngineFactory, FileHandleOpener, RetrieverInitializer, ResourceFileEncoder, CompletionObserver, ViewAnimation, ModulePolicy, LibraryNameMapper, CleanupHandler, ResultCallback, ErrorSink, TypedElement {
    /**
     * Filled lazily by getInstance with a type 0 handler; being public and non-final, it can also
     * be assigned directly.
     */
    public static MediaHandler instance;

    /**
     * Read by createEngine, getType, selectModule, onFailure and onSuccess; the remaining methods
     * don't consult it.
     */
    public int type;

    public MediaHandler(){
        type = 0;
    }

    public MediaHandler(int type) {
        this.type = type;
    }

    // Only 19 and 29 keep their own type, every other value becomes type 1
    public MediaHandler(int type, int unused) {
        this.type = type == 19 || type == 29 ? type : 1;
    }

    /**
     * The argument is ignored and type 24 is always used, which takes the Mac and local-first
     * branches and logs nothing on success or failure.
     */
    public MediaHandler(Object unused) {
        this(24);
    }

    /**
     * synchronized so concurrent first calls still create only one default instance.
     */
    public synchronized static MediaHandler getInstance() {
        if (instance == null){
            instance = new MediaHandler();
        }
        return instance;
    }

    /**
     * Casts to ParcelFileDescriptor, matching what open returns; any other object throws
     * ClassCastException.
     */
    @Override
    public void close(Object o) throws IOException {
        ((ParcelFileDescriptor)o).close();
    }

    @Override
    public Class getDataClass() {
        return ParcelFileDescriptor.class;
    }

    /**
     * Type 22 builds a Cipher for the transformation str, any other type a Mac for the algorithm
     * str; a null provider uses the normal provider search, otherwise only the given provider is
     * asked.
     */
    @Override
    public Object createEngine(String str, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        switch (type) {
            case 22:
                if (provider == null) {
                    return Cipher.getInstance(str);
                }
                return Cipher.getInstance(str, provider);
            default:
                if (provider == null) {
                    return Mac.getInstance(str);
                }
                return Mac.getInstance(str, provider);
        }
    }

    /**
     * Returns 1 for any options, including null.
     */
    @Override
    public int getEncodeStrategy(EncodeOptions option) {
        return 1;
    }

    @Override
    public void onComplete() {

    }

    /**
     * Names already shaped like lib*.so pass through unchanged; others go through
     * System.mapLibraryName, so on Android "foo" becomes "libfoo.so".
     */
    public String resolveLibraryName(String libname) {
        if (libname.startsWith("lib") && libname.endsWith(".so")) {
            return libname;
        }
        return System.mapLibraryName(libname);
    }

    @Override
    public Animator[] animators(View view) {
        // Slides the view in from the left, animating translationX from minus the root view's
        // width to 0, e.g. from -1080 to 0 on a 1080-pixel-wide root.
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", new float[]{-((float) view.getRootView().getWidth()), 0.0f})};
    }

    @Override
    public b0_2 getType() {
        // Every value of type ends in IllegalStateException, so no call returns a result.
        switch (type) {
            case 0:
                throw new IllegalStateException("This method should not be called");
            case 1:
                throw new IllegalStateException("This method should not be called");
            default:
                throw new IllegalStateException("This method should not be called");
        }
    }


    @Override
    public ModuleSelection selectModule(Context context, String str, ModuleVersions versions) {
        switch (type) {
            // Remote-first: a nonzero remote version gives preference 1. Only when it is 0 is the
            // local version read, giving -1 if nonzero; otherwise the preference set by the
            // ModuleSelection constructor stays.
            case 13:
                ModuleSelection result = new ModuleSelection(2);
                int remote = versions.getRemoteVersion(context, str, true);
                result.remoteVersion = remote;
                if (remote != 0) {
                    result.preference = 1;
                } else {
                    int local = versions.getLocalVersion(context, str);
                    result.localVersion = local;
                    if (local != 0) {
                        result.preference = -1;
                    }
                }
                return result;
            default:
                ModuleSelection newest = new ModuleSelection(2);
                int localVersion = versions.getLocalVersion(context, str);
                newest.localVersion = localVersion;
                // When a local version exists, the remote one is requested with false; when none
                // exists, with true.
                int remoteVersion = localVersion != 0 ? versions.getRemoteVersion(context, str, false) : versions.getRemoteVersion(context, str, true);
                newest.remoteVersion = remoteVersion;
                int storedLocal = newest.localVersion;
                // 0 when neither version exists, 1 when remote is higher, else -1, so ties give
                // -1; e.g. local 3 and remote 5 gives 1, local 5 and remote 5 gives -1.
                newest.preference = storedLocal == 0 && remoteVersion == 0 ? 0 : storedLocal < remoteVersion ? 1 : -1;
                return newest;
        }
    }

    @Override
    public Object open(File file) throws FileNotFoundException {
        // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY (0x10000000); a missing file throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(file, 268435456);
    }

    @Override
    public void onFailure() {
        // Types 0 to 3 and 5 to 8 log one message and type 4 logs another; any other type logs
        // nothing.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8: {
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                Logger.log("输出删除失败");
                break;
            }
            case 4: {
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                Logger.log("输出");
            }
        }
    }

    @Override
    public boolean encode(Object newData, File file, EncodeOptions options) {
        // newData must be a CachedResource holding a GifDrawable, or the casts throw
        // ClassCastException.
        GifDrawable drawable = (GifDrawable) ((CachedResource) newData).get();
        try {
            // Writes a read-only view of the drawable's buffer, whose position moves
            // independently, so the write leaves the drawable's own buffer position untouched.
            ByteBufferFiles.toFile(drawable.getBuffer().asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // Level 5 is Log.WARN; the failure is reported by returning false whether or not it is
            // also logged.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void initializeRetriever(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        // obj must be a ByteBuffer; the retriever then reads its media through the wrapping data
        // source.
        mediaMetadataRetriever.setDataSource(new ByteBufferDataSource(byteBuffer));
    }

    @Override
    public void onSuccess() {
        // Same set of types as onFailure minus 4, which logs nothing on success.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                Logger.log("输出删除成功");
                break;
        }
    }
}
