// Stand-in for com.zhapp.ble.parsing.ParsingStateManager of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.parsing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParsingStateManager {
    public enum SendCmdState { SUCCEED, FAILED, TIMEOUT }

    public interface SendCmdStateListener {
        void onState(SendCmdState state);
    }

    private static final Map<Integer, List<SendCmdStateListener>> LISTENERS = new HashMap<>();

    public static void addSendCmdStateListener(int commandId, SendCmdStateListener listener) {
        if (listener == null) return;
        synchronized (LISTENERS) {
            List<SendCmdStateListener> list = LISTENERS.get(commandId);
            if (list == null) LISTENERS.put(commandId, list = new ArrayList<>());
            list.add(listener);
        }
    }

    /** Reports how a command ended: to the listener passed with it, then to those registered for its id. */
    public static void sendCmdState(int commandId, SendCmdStateListener listener, SendCmdState state) {
        if (listener != null) listener.onState(state);
        List<SendCmdStateListener> list;
        synchronized (LISTENERS) {
            list = LISTENERS.containsKey(commandId) ? new ArrayList<>(LISTENERS.get(commandId)) : new ArrayList<>();
        }
        for (SendCmdStateListener l : list) l.onState(state);
    }
}
