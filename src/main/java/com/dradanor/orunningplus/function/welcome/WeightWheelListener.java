/*
 * Reacts to the three wheels of the weight step, chosen by type. Type 0 stores the picked whole
 * part and type 1 the fractional part into the fragment as strings. Type 2, set by the
 * two-argument constructor, is the unit wheel: it refills the held list with weight values for the
 * picked unit, stores that unit and rebinds the left wheel to the list.
 */
package com.dradanor.orunningplus.function.welcome;

import com.dradanor.orunningplus.databinding.FragmentWeightBinding;
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class WeightWheelListener implements OnItemSelectedListener {
    public final List<String> list;
    public final WeightFragment fragment;
    public final int type;

    public WeightWheelListener(int i2, WeightFragment weightFragment, ArrayList arrayList) {
        this.type = i2;
        this.fragment = weightFragment;
        this.list = arrayList;
    }

    /**
     * This constructor always yields type 2, so its listener reaches the unit-switch branch.
     */
    public WeightWheelListener(ArrayList arrayList, WeightFragment weightFragment) {
        this.type = 2;
        this.list = arrayList;
        this.fragment = weightFragment;
    }

    @Override
    public final void onItemSelected(int i2) {
        int i3 = this.type;
        List list = this.list;
        WeightFragment this$0 = this.fragment;
        switch (i3) {
            case 0:
                int i4 = WeightFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(list, "$mOptionsItems1");
                // The index comes straight from the wheel and must be within the list; the element
                // is stored as its string form.
                this$0.integerPart = String.valueOf(list.get(i2));
                return;
            case 1:
                int i5 = WeightFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(list, "$mOptionsItems2");
                this$0.decimalPart = String.valueOf(list.get(i2));
                return;
            default:
                int i6 = WeightFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(list, "$mOptionsItems1");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Clearing first leaves only the new unit's values, and this same list object is
                // handed to the new adapter below.
                list.clear();
                // Unit switch: 0 fills kilograms, otherwise the same range converted to pounds
                if (i2 == 0) {
                    // Kilograms run from 15 to 200 inclusive, 186 entries.
                    for (int i7 = 15; i7 < 201; i7++) {
                        list.add(String.valueOf(i7));
                    }
                    // Both the general unit key and the weight unit key are set; putInt takes the
                    // value before the key.
                    SpUtils.putInt(0, "CURR_UNIT");
                    SpUtils.putInt(0, "CURR_UNIT_WEIGHT");
                } else {
                    for (int i8 = 15; i8 < 201; i8++) {
                        // Each kilogram value is divided by 0.45359236 and truncated, e.g. 15
                        // gives 33 and 200 gives 440, keeping 186 entries.
                        list.add(String.valueOf((int) (i8 / 0.45359236f)));
                    }
                    SpUtils.putInt(1, "CURR_UNIT");
                    SpUtils.putInt(1, "CURR_UNIT_WEIGHT");
                }
                ((FragmentWeightBinding) this$0.getMBind()).wheelViewLeft.setAdapter(new ArrayWheelAdapter(list));
                return;
        }
    }
}
