// Stand-in for HighLight's HightLightView: the guide overlay that holds the tip views.
package zhy.com.highlight.view;

import android.content.Context;
import android.widget.FrameLayout;

public class HightLightView extends FrameLayout {
    public HightLightView(Context context) { super(context); }
}
