// Stand-in for Google Fit's DataSet: data points of one data type.
package com.google.android.gms.fitness.data;

public final class DataSet {
    private final DataType dataType;

    public DataSet(DataType dataType) { this.dataType = dataType; }

    public DataType getDataType() { return dataType; }
}
