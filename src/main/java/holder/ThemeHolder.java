package holder;

import kotlin.Lazy;

/** A value made on first use and kept, as returned by CoroutineLauncher.lazy. */
public interface ThemeHolder extends Lazy<Object> {
}
