// Stand-in for the KCT bluetooth SDK's CustomClockDialItem (a dial the watch reports).
package com.valbelia.bluetooth.bean;

public class CustomClockDialItem {
    private int id;
    private String name;
    private boolean current;

    public CustomClockDialItem(int id, String name, boolean current) { this.id = id; this.name = name; this.current = current; }

    public int getId() { return id; }
    public String getName() { return name; }
    public boolean isCurrent() { return current; }
    public void setCurrent(boolean current) { this.current = current; }
}
