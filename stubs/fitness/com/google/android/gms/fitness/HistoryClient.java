// Stand-in for Google Fit's HistoryClient. The Fit service is not rebuilt here: every write fails
// as if the service were unreachable.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HistoryClient {
    HistoryClient() {
    }

    public Task<Void> updateData(DataUpdateRequest request) {
        return Tasks.forException(new ApiException(new Status(17, "Google Fit service not available")));
    }
}
