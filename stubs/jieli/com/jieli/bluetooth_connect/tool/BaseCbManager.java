// Stand-in for the JieLi bluetooth_connect SDK's BaseCbManager (listener registry).
package com.jieli.bluetooth_connect.tool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseCbManager<T> {
    public interface CallbackImpl<T> { void onCallback(T t); }

    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T l) { if (l != null && !listeners.contains(l)) listeners.add(l); }

    public void removeListener(T l) { listeners.remove(l); }

    public void callbackEvent(CallbackImpl<T> impl) { for (T l : listeners) impl.onCallback(l); }
}
