/*
 * Small working replacement for play-services-fitness' DataPoint: one time interval with one value
 * per field of its data type.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds one Value per field of its source's data type; the int and float setters need exactly one
 * value per field, filled in field order, and getValue finds a field by its data-type index.
 */
public final class DataPoint {
    private final DataSource dataSource;
    private final Value[] values;
    private long startTimeNanos;
    private long endTimeNanos;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        List<Field> fields = dataSource.getDataType().getFields();
        values = new Value[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value(fields.get(i).getFormat());
        }
    }

    DataSource getDataSource() {
        return dataSource;
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
        startTimeNanos = timeUnit.toNanos(startTime);
        endTimeNanos = timeUnit.toNanos(endTime);
        return this;
    }

    public DataPoint setIntValues(int... intValues) {
        checkCount(intValues.length);
        for (int i = 0; i < intValues.length; i++) {
            values[i].setInt(intValues[i]);
        }
        return this;
    }

    public DataPoint setFloatValues(float... floatValues) {
        checkCount(floatValues.length);
        for (int i = 0; i < floatValues.length; i++) {
            values[i].setFloat(floatValues[i]);
        }
        return this;
    }

    public Value getValue(Field field) {
        return values[dataSource.getDataType().indexOf(field)];
    }

    private void checkCount(int count) {
        if (count != values.length) {
            throw new IllegalArgumentException("Attempting to insert " + count + " values, but needed "
                    + values.length + ": " + dataSource.getDataType().getFields());
        }
    }

    @Override
    public String toString() {
        return "DataPoint{" + Arrays.toString(values) + "@[" + startTimeNanos + ", " + endTimeNanos + "]}";
    }
}
