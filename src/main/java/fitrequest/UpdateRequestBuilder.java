package fitrequest;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;

import java.util.concurrent.TimeUnit;

/** Builds a Google Fit update request: the data set and the time interval it covers. */
public final class UpdateRequestBuilder {
    public DataSet dataSet;
    private long start, end;
    private TimeUnit unit = TimeUnit.MILLISECONDS;

    public UpdateRequestBuilder setTimeInterval(long start, long end, TimeUnit unit) {
        this.start = start;
        this.end = end;
        this.unit = unit;
        return this;
    }

    public DataUpdateRequest build() {
        return new DataUpdateRequest.Builder().setDataSet(dataSet).setTimeInterval(start, end, unit).build();
    }
}
