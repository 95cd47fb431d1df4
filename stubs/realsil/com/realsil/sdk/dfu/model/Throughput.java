// Stand-in for the Realsil DFU SDK's Throughput (transfer speed).
package com.realsil.sdk.dfu.model;

public class Throughput {
    public final long bytes;
    public final long millis;

    public Throughput(long bytes, long millis) { this.bytes = bytes; this.millis = millis; }

    /** Bytes per second. */
    public long getSpeed() { return millis <= 0 ? 0 : bytes * 1000 / millis; }
}
