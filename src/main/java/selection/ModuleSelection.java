package selection;

/** The versions found of a module and which one to load: 1 remote, -1 local, 0 none. */
public final class ModuleSelection {
    public int localVersion;
    public int remoteVersion;
    public int preference;
    public final int kind;

    public ModuleSelection(int kind) {
        this.kind = kind;
    }
}
