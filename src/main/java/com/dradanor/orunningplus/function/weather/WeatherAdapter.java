/*
 * Binds each LocalWeatherBean to a list row, filling in the city label, the weather text, an
 * animated GIF, the card background colour and the current and max/min temperatures. The weather
 * code picks the text, GIF and colour together. A stored temperature-unit setting decides whether
 * values are shown as given or converted to Fahrenheit and then truncated to whole numbers. Any
 * failure inside binding, including checked exceptions from loading the GIFs, is rethrown
 * unwrapped through sneakyThrow.
 */
package com.dradanor.orunningplus.function.weather;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.cardview.widget.CardView;

import pl.droidsonroids.gif.GifDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.intersales.denversmartlifeplus.R;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.bean.LocalWeatherBean;
import com.dradanor.orunningplus.view.them.ThemeTextView;

import core.app.lib.util.LogHelper;
import core.app.lib.util.ResHelper;
import core.app.lib.util.SpHelper;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public final class WeatherAdapter
        extends BaseQuickAdapter<LocalWeatherBean, BaseViewHolder> {
            
    /**
     * Hands the row layout and the backing list straight to the base adapter, which calls convert
     * once per visible item.
     */
    public WeatherAdapter(int layoutResId, List<LocalWeatherBean> data) {
        super(layoutResId, data);
    }
    
    @Override
    public void convert(BaseViewHolder helper, LocalWeatherBean item) {
            try {

                String cityName = item.getCountryName() + " " + item.getCityName();
                helper.setText(R.id.ttv_city, cityName);

                // These defaults stay in effect when the weather code matches none of the branches
                // below.
                String weatherType = ResHelper.INSTANCE.getString(R.string.weather_sunny);
                Drawable gifType = new GifDrawable(ResHelper.INSTANCE.getContext().getResources(), R.drawable.snow);
                int bgColorResId = R.color.colorWeatherSunny;



                // Codes map 0 to sunny, 1 to cloudy, 2 to rain and 3 to snow, and each branch sets
                // the text, the GIF and the card colour as a set.
                if (item.getWeatherCode() == 0){
                    weatherType = ResHelper.INSTANCE.getString(R.string.weather_sunny);
                    gifType = new GifDrawable(ResHelper.INSTANCE.getContext().getResources(), R.drawable.sunny);
                    bgColorResId = R.color.colorWeatherSunny;

                }else if (item.getWeatherCode() == 1){
                    weatherType = ResHelper.INSTANCE.getString(R.string.weather_cloudy);
                    gifType = new GifDrawable(ResHelper.INSTANCE.getContext().getResources(), R.drawable.cloudy);
                    bgColorResId = R.color.colorWeatherCloudy;

                }else if (item.getWeatherCode() == 2){
                    weatherType = ResHelper.INSTANCE.getString(R.string.weather_rain);
                    gifType = new GifDrawable(ResHelper.INSTANCE.getContext().getResources(), R.drawable.rain);
                    bgColorResId = R.color.colorWeatherRain;

                }else if (item.getWeatherCode() == 3){
                    weatherType = ResHelper.INSTANCE.getString(R.string.weather_snow);
                    gifType = new GifDrawable(ResHelper.INSTANCE.getContext().getResources(), R.drawable.snow);
                    bgColorResId = R.color.colorWeatherSnow;

                }
                LogHelper.INSTANCE.debug("---- wearthType " + weatherType + "   weatherCode  " + item.getWeatherCode() + " ");


                // 0 selects Celsius, anything else Fahrenheit
                boolean unitTemp = SpHelper.INSTANCE.getInt("CURR_UNIT_TEMP", 0) == 0;

                // The unit label comes from the same flag, so the label always matches the
                // conversion applied below.
                int unitResId = unitTemp ? R.string.temp_unit : R.string.temp_fahrenheit_unit;

                String unitText = OSportApplication.Companion.getContext().getResources().getString(unitResId);



                helper.setText(R.id.ttv_weather_type, weatherType);

                ThemeTextView ttvTempCurr = helper.getView(R.id.ttv_temp_curr);
                // 99 marks a missing current temperature
                if (item.getCurrTemp() == 99.0) {
                    ttvTempCurr.setVisibility(View.INVISIBLE);
                }else{
                    ttvTempCurr.setVisibility(View.VISIBLE);
                    float currTemp = (float) item.getCurrTemp();
                    if (!unitTemp) {
                        // For example, 21.5 becomes 1.8 × 21.5 + 32 = 70.7, and the (int) cast
                        // below truncates it to 70 rather than rounding.
                        currTemp = 1.8F * currTemp + 32;
                    }
                    ttvTempCurr.setText((int) currTemp + " " + unitText);
                }


                float maxTemp = (float) item.getMaxTemp();
                if (!unitTemp) {
                    maxTemp = 1.8F * maxTemp + 32;
                }
                float minTemp = (float) item.getMinTemp();
                if (!unitTemp) {
                    minTemp = 1.8F * minTemp + 32;
                }
                // For example, max 25 and min 12 give "25/12" plus the unit label in Celsius mode,
                // and "77/53" in Fahrenheit mode, since 53.6 is truncated.
                String maxMinTemp = (int) maxTemp + "/" + (int) minTemp + " " + unitText;
                helper.setText(R.id.ttv_temp_max_min, maxMinTemp);

                GifImageView gifImageView = helper.getView(R.id.giv_type);
                // The GIF is set as the view's background, not as its image source.
                gifImageView.setBackground(gifType);


                // The colour resource id picked by the weather branch is resolved to an actual
                // colour here.
                helper.<CardView>getView(R.id.cv_bg).setCardBackgroundColor(ResHelper.INSTANCE.getColor(bgColorResId));
            }catch (Throwable throwable) {
                // GifDrawable's constructor declares a checked IOException, which the overridden
                // convert cannot declare. The leading throw only tells the compiler that this path
                // ends, because sneakyThrow never returns.
                throw sneakyThrow(throwable);
            }

    }

    // Rethrows any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Generic type erasure removes the cast at runtime, so the original throwable propagates
        // unchanged without being wrapped.
        throw (T) throwable;
    }

}
