/*
 * Plain stand-in for the Google Fit recording service: subscriptions are kept in memory for the
 * running process, and the returned task has already succeeded.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class RecordingClient {
    static final Set<DataType> SUBSCRIPTIONS = new LinkedHashSet<>();

    public Task<Void> subscribe(DataType dataType) {
        synchronized (SUBSCRIPTIONS) {
            SUBSCRIPTIONS.add(dataType);
        }
        return Tasks.forResult(null);
    }
}
