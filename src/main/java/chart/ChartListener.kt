package chart

import com.github.mikephil.charting.data.Entry

/** Selection callbacks of the detail screens' charts; each screen overrides the ones it handles. */
interface ChartListener {
    fun onValueSelected(entry: Entry?) {}

    fun onEntrySelected(entry: Entry) {}

    fun onNothingSelected() {}

    fun onNoValueSelected() {}
}
