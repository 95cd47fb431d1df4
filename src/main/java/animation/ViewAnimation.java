package animation;

import android.animation.Animator;
import android.view.View;

/** The animators that bring a view on screen. */
public interface ViewAnimation {
    Animator[] animators(View view);
}
