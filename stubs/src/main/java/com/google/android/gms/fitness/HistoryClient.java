/*
 * Plain stand-in for the Google Fit history service: inserted data sets are kept in memory for
 * the running process, and the returned task has already succeeded.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class HistoryClient {
    static final List<DataSet> HISTORY = new ArrayList<>();

    public Task<Void> insertData(DataSet dataSet) {
        synchronized (HISTORY) {
            HISTORY.add(dataSet);
        }
        return Tasks.forResult(null);
    }
}
