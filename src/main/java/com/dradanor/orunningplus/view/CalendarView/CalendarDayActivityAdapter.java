/*
 * Adapter that shows one Bitmap per row by placing it in the row's img_calendar_daysport image
 * view. Its three constructors pass the layout, the data or both straight to the base adapter.
 */
package com.dradanor.orunningplus.view.CalendarView;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.intersales.denversmartlifeplus.R;

import java.util.List;

public class CalendarDayActivityAdapter
        extends BaseQuickAdapter<Bitmap, BaseViewHolder> {


    public CalendarDayActivityAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CalendarDayActivityAdapter(int layoutResId, @Nullable List<Bitmap> data) {
        super(layoutResId, data);
    }

    public CalendarDayActivityAdapter(@Nullable List<Bitmap> data) {
        super(data);
    }

    /**
     * The bitmap is set as given, with no scaling, copying or recycling done here.
     */
    @Override
    public void convert(BaseViewHolder helper, Bitmap item) {
        ((ImageView)helper.getView(R.id.img_calendar_daysport)).setImageBitmap(item);
    }

}
