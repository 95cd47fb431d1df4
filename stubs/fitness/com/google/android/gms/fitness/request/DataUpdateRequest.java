// Stand-in for Google Fit's DataUpdateRequest: a data set to write over a time interval.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;

import java.util.concurrent.TimeUnit;

public class DataUpdateRequest {
    private final DataSet dataSet;
    private final long startTimeMillis;
    private final long endTimeMillis;

    DataUpdateRequest(Builder builder) {
        dataSet = builder.dataSet;
        startTimeMillis = builder.startTimeMillis;
        endTimeMillis = builder.endTimeMillis;
    }

    public DataSet getDataSet() { return dataSet; }

    public long getStartTime(TimeUnit unit) { return unit.convert(startTimeMillis, TimeUnit.MILLISECONDS); }

    public long getEndTime(TimeUnit unit) { return unit.convert(endTimeMillis, TimeUnit.MILLISECONDS); }

    public static class Builder {
        private DataSet dataSet;
        private long startTimeMillis;
        private long endTimeMillis;

        public Builder setDataSet(DataSet dataSet) { this.dataSet = dataSet; return this; }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            startTimeMillis = timeUnit.toMillis(startTime);
            endTimeMillis = timeUnit.toMillis(endTime);
            return this;
        }

        /**
         * This build checks nothing, while Google Fit's build throws when the data set or time
         * interval is missing or invalid.
         */
        public DataUpdateRequest build() { return new DataUpdateRequest(this); }
    }
}
