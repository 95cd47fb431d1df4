// Stand-in for com.veepoo.protocol.listener.data.IMusicControlListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

public interface IMusicControlListener {
    void nextMusic();

    void previousMusic();

    void pauseAndPlayMusic();

    void pauseMusic();

    void playMusic();

    void voiceUp();

    void voiceDown();

    void oprateMusicSuccess();

    void oprateMusicFail();
}
