// Stand-in for the JieLi audio decode SDK's OpusManager. The simulated watch records plain PCM
// frames, so decoding a recording hands its frames on unchanged.
package com.jieli.jl_audio_decode.opus;

import com.jieli.jl_audio_decode.callback.OnStateCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OpusManager {
    private volatile boolean released;

    /** Decodes the recording at inPath into outPath on a worker thread. */
    public void decodeFile(String inPath, String outPath, OnStateCallback callback) {
        released = false;
        new Thread(() -> {
            callback.onStart();
            File in = new File(inPath);
            if (released || !in.isFile()) {
                callback.onError(1, released ? "decoder released" : "no such file: " + inPath);
                return;
            }
            try {
                Files.copy(in.toPath(), new File(outPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                callback.onComplete(outPath);
            } catch (IOException e) {
                callback.onError(2, e.getMessage());
            }
        }, "opus-decode").start();
    }

    public void release() {
        released = true;
    }
}
