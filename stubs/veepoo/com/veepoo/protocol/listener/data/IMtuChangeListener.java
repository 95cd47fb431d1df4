// Stand-in for com.veepoo.protocol.listener.data.IMtuChangeListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

public interface IMtuChangeListener {
    void onChangeMtuLength(int length);
}
