// Stand-in for Google Fit's DataUpdateRequest: a data set replacing the data of a time interval.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;

import java.util.concurrent.TimeUnit;

public final class DataUpdateRequest {
    private final DataSet dataSet;
    private final long startNanos;
    private final long endNanos;

    private DataUpdateRequest(Builder b) {
        dataSet = b.dataSet;
        startNanos = b.startNanos;
        endNanos = b.endNanos;
    }

    public static final class Builder {
        private DataSet dataSet;
        private long startNanos;
        private long endNanos;

        public Builder setDataSet(DataSet dataSet) {
            this.dataSet = dataSet;
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startNanos = unit.toNanos(start);
            endNanos = unit.toNanos(end);
            return this;
        }

        /**
         * Builds with no checks, where Google Fit's build rejects a missing data set or an invalid
         * time interval.
         */
        public DataUpdateRequest build() {
            return new DataUpdateRequest(this);
        }
    }
}
