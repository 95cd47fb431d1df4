// Stand-in for the JieLi fatfs SDK's FatFile (a file on the watch's file system).
package com.jieli.jl_fatfs.model;

public class FatFile {
    private final String path;
    private final long size;

    public FatFile(String path, long size) { this.path = path; this.size = size; }

    public String getPath() { return path; }
    public String getName() { int i = path.lastIndexOf('/'); return i < 0 ? path : path.substring(i + 1); }
    public long getSize() { return size; }

    @Override public String toString() { return "FatFile{path='" + path + "', size=" + size + "}"; }
}
