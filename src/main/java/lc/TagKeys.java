package lc;

import com.dradanor.orunningplus.R;

/** Tag keys of the picker's album title: the shown bucket id, its image count and its folder index. */
public abstract class TagKeys {
    public static final int view_tag = R.id.view_tag;
    public static final int view_count_tag = R.id.view_count_tag;
    public static final int view_index_tag = R.id.view_index_tag;
}
