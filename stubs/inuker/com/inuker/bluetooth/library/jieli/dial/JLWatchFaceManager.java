// Stand-in for the inuker/JieLi watch bundle's JLWatchFaceManager: dial info and picture dials of the simulated watch,
// over the veepoo watch's link (refused while it is not connected).
package com.inuker.bluetooth.library.jieli.dial;

import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.veepoo.protocol.VPOperateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JLWatchFaceManager {
    public interface JLTransferPicDialListener {
        void onJLTransferPicDialStart();
        void onScaleBGPFileTransferComplete();
        void onBigBGPFileTransferComplete();
        void onTransferComplete();
        void onTransferError(int code, String message);
        void onTransferPicDialProgress(int progress);
    }

    public interface OnWatchDialInfoGetListener {
        void onWatchDialInfoGetStart();
        void onGettingWatchDialInfo();
        void onWatchDialInfoGetSuccess(List<FatFile> systemFatFiles, List<FatFile> serverFatFiles, FatFile picFatFile);
        void onWatchDialInfoGetFailed(BaseError error);
        void onWatchDialInfoGetComplete();
    }

    private static final JLWatchFaceManager INSTANCE = new JLWatchFaceManager();
    private String picDial;

    public static JLWatchFaceManager getInstance() { return INSTANCE; }

    /** Lists the dials on the simulated watch: built-in ones, ones sent by the app, and the picture dial. */
    public void getWatchDialInfo(OnWatchDialInfoGetListener listener) {
        listener.onWatchDialInfoGetStart();
        if (!VPOperateManager.getInstance().isWatchConnected()) { listener.onWatchDialInfoGetFailed(new BaseError(1, "device not connected")); return; }
        listener.onGettingWatchDialInfo();
        List<FatFile> system = new ArrayList<>();
        system.add(new FatFile("/WATCH1", 0));
        List<FatFile> server = new ArrayList<>();
        for (String d : JLWatchHolder.getDials()) server.add(new FatFile(d, 0));
        listener.onWatchDialInfoGetSuccess(system, server, picDial == null ? null : new FatFile(picDial, 0));
        listener.onWatchDialInfoGetComplete();
    }

    /** Sends a picture as the background of the picture dial. */
    public void transferPicDial(String path, JLTransferPicDialListener listener) {
        File file = path == null ? null : new File(path);
        if (!VPOperateManager.getInstance().isWatchConnected()) { listener.onTransferError(1, "device not connected"); return; }
        if (file == null || !file.isFile()) { listener.onTransferError(2, "file not found: " + path); return; }
        listener.onJLTransferPicDialStart();
        JLWatchHolder.steps(file.length(), listener::onTransferPicDialProgress, () -> {
            listener.onScaleBGPFileTransferComplete();
            listener.onBigBGPFileTransferComplete();
            picDial = "/BGP_" + file.getName().toUpperCase();
            listener.onTransferComplete();
        });
    }
}
