/*
 * Stores the item picked on one of the two stride wheels into the fragment as a string, for
 * RunStrideClickListener to parse later. Type 0 sets the whole part and any other type sets the
 * fractional part. Each reads from the first list when the stored height unit is 0 and from the
 * second list otherwise.
 */
package com.dradanor.orunningplus.function.welcome;

import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RunStrideWheelListener implements OnItemSelectedListener {
    public final RunStrideFragment fragment;
    public final List<String> list2;
    public final List<String> list1;
    public final int type;

    public RunStrideWheelListener(RunStrideFragment fragment, ArrayList arrayList, ArrayList arrayList2, int i2) {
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
        RunStrideFragment this$0 = this.fragment;
        switch (i3) {
            case 0:
                int i4 = RunStrideFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(list1, "$numberList1");
                Intrinsics.checkNotNullParameter(list2, "$numberList2");
                // The unit is read again on every selection, so the lists must match the unit
                // currently shown. The index must lie within the chosen list, or get throws
                // IndexOutOfBoundsException.
                if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                    this$0.defaultStride = (String) list1.get(i2);
                    return;
                } else {
                    this$0.defaultStride = (String) list2.get(i2);
                    return;
                }
            default:
                int i5 = RunStrideFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(list1, "$floatList1");
                Intrinsics.checkNotNullParameter(list2, "$floatList2");
                // The fractional part follows the same unit rule. Any inch mark or dot in the
                // chosen text is removed later by the click listener before it parses the value.
                if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                    this$0.decimalSuffix = (String) list1.get(i2);
                    return;
                } else {
                    this$0.decimalSuffix = (String) list2.get(i2);
                    return;
                }
        }
    }
}
