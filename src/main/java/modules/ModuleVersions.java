package modules;

import android.content.Context;

/** The versions of a loadable module: the one inside the app and the one available remotely (0: none). */
public interface ModuleVersions {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
