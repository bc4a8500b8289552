// Stand-in for Google Fit's DataPoint: a time interval with field values.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource dataSource;
    private final Map<Field, Value> values = new HashMap<>();
    private long startNanos;
    private long endNanos;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        startNanos = unit.toNanos(start);
        endNanos = unit.toNanos(end);
        return this;
    }

    public Value getValue(Field field) {
        // Any field gets a Value here, while Google Fit rejects a field its data type lacks.
        Value value = values.get(field);
        if (value == null) values.put(field, value = new Value());
        return value;
    }
}
