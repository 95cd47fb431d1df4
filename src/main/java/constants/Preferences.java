/*
 * Gives Java callers the PrefsStore that SpUtils.store held when this class loaded.
 */
package constants;

import com.dradanor.orunningplus.utils.SpUtils;

import common.PrefsStore;

/** The app's settings store. */
public final class Preferences {
    public static final PrefsStore store = SpUtils.store;

    private Preferences() {
    }
}
