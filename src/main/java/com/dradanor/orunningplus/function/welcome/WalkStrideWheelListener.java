/*
 * Copies the item chosen on one of the two walking-stride wheels into the fragment as a string,
 * for WalkStrideClickListener to parse. Type 0 writes the whole part and every other type writes
 * the fractional part. Each takes the first list when the stored height unit is 0 and the second
 * list otherwise.
 */
package com.dradanor.orunningplus.function.welcome;

import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class WalkStrideWheelListener implements OnItemSelectedListener {
    public final WalkStrideFragment fragment;
    public final List<String> list2;
    public final List<String> list1;
    public final int type;

    public WalkStrideWheelListener(WalkStrideFragment fragment, ArrayList arrayList, ArrayList arrayList2, int i2) {
        this.type = i2;
        this.fragment = fragment;
        this.list1 = arrayList;
        this.list2 = arrayList2;
    }

    @Override
    public final void onItemSelected(int i2) {
        int i3 = this.type;
        List list2 = this.list2;
        List list1 = this.list1;
        WalkStrideFragment this$0 = this.fragment;
        switch (i3) {
            case 0:
                int i4 = WalkStrideFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(list1, "$numberList1");
                Intrinsics.checkNotNullParameter(list2, "$numberList2");
                // The unit is checked on each selection, so the wheel must be showing items from
                // the list chosen here. An index outside that list makes get throw
                // IndexOutOfBoundsException.
                if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                    this$0.integerPart = (String) list1.get(i2);
                    return;
                } else {
                    this$0.integerPart = (String) list2.get(i2);
                    return;
                }
            default:
                int i5 = WalkStrideFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(list1, "$floatList1");
                Intrinsics.checkNotNullParameter(list2, "$floatList2");
                // The fractional wheel uses the same unit rule. Inch marks or dots in the text are
                // left for the click listener to strip.
                if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                    this$0.decimalPart = (String) list1.get(i2);
                    return;
                } else {
                    this$0.decimalPart = (String) list2.get(i2);
                    return;
                }
        }
    }
}
