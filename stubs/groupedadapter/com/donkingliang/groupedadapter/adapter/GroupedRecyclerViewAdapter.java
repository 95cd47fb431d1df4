// Stand-in for GroupedRecyclerViewAdapter: a RecyclerView adapter over groups, each shown as an
// optional header, its children and an optional footer.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 0x00000001;
    public static final int TYPE_FOOTER = 0x00000002;
    public static final int TYPE_CHILD = 0x00000003;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) { mContext = context; }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    private int countOfGroup(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** Adapter position of the group's header (or its first row when it has none). */
    public int getPositionForGroupHeader(int groupPosition) {
        // A group without a header gives the position of its first row here, while the library
        // gives -1 for such a group.
        if (groupPosition < 0 || groupPosition >= getGroupCount()) return -1;
        int position = 0;
        for (int g = 0; g < groupPosition; g++) position += countOfGroup(g);
        return position;
    }

    /** {group, type, child index} of an adapter position. */
    private int[] locate(int position) {
        for (int g = 0; g < getGroupCount(); g++) {
            int n = countOfGroup(g);
            if (position < n) {
                if (hasHeader(g) && position == 0) return new int[]{g, TYPE_HEADER, -1};
                int child = position - (hasHeader(g) ? 1 : 0);
                if (child < getChildrenCount(g)) return new int[]{g, TYPE_CHILD, child};
                return new int[]{g, TYPE_FOOTER, -1};
            }
            position -= n;
        }
        return new int[]{-1, TYPE_CHILD, -1};
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) count += countOfGroup(g);
        return count;
    }

    /**
     * Only the three fixed TYPE_ values come out here, and the layout getters receive those same
     * constants; the library instead asks overridable getHeaderViewType, getChildViewType and
     * getFooterViewType for each group, which this stub lacks.
     */
    @Override
    public int getItemViewType(int position) { return locate(position)[1]; }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER && mOnHeaderClickListener != null)
            holder.itemView.setOnClickListener(v -> mOnHeaderClickListener.onHeaderClick(this, holder, at[0]));
        else if (at[1] == TYPE_CHILD && mOnChildClickListener != null)
            holder.itemView.setOnClickListener(v -> mOnChildClickListener.onChildClick(this, holder, at[0], at[2]));
        if (at[1] == TYPE_HEADER) onBindHeaderViewHolder(holder, at[0]);
        else if (at[1] == TYPE_FOOTER) onBindFooterViewHolder(holder, at[0]);
        else onBindChildViewHolder(holder, at[0], at[2]);
    }

    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    public void setOnHeaderClickListener(OnHeaderClickListener listener) { mOnHeaderClickListener = listener; }

    public void setOnChildClickListener(OnChildClickListener listener) { mOnChildClickListener = listener; }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
