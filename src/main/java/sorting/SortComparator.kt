package sorting

import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.bean.SettingItem

/**
 * Orders of the app's lists: 15 and 16 the notification switch rows by their text, 20 the cities
 * of the weather list by name.
 */
class SortComparator(private val kind: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        20 -> (a as NewWeatherDataModel).cityName.compareTo((b as NewWeatherDataModel).cityName, ignoreCase = true)
        else -> (a as SettingItem).itemText.compareTo((b as SettingItem).itemText, ignoreCase = true)
    }
}
