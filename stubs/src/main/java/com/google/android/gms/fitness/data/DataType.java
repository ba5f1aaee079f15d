/*
 * Small working replacement for play-services-fitness' DataType: the types the app writes, each
 * with its fields and the OAuth scope that covers it.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

public final class DataType {
    private static final String ACTIVITY = "https://www.googleapis.com/auth/fitness.activity.";
    private static final String LOCATION = "https://www.googleapis.com/auth/fitness.location.";

    public static final DataType TYPE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", ACTIVITY, Field.FIELD_STEPS);
    public static final DataType TYPE_DISTANCE_DELTA =
            new DataType("com.google.distance.delta", LOCATION, Field.FIELD_DISTANCE);
    public static final DataType TYPE_CALORIES_EXPENDED =
            new DataType("com.google.calories.expended", ACTIVITY, Field.FIELD_CALORIES);
    /**
     * A separate object with the same name and field as TYPE_STEP_COUNT_DELTA, and this stub does
     * not override equals, so the two compare unequal. The library's DataType compares by name and
     * fields. The same holds for the other two aggregate types.
     */
    public static final DataType AGGREGATE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", ACTIVITY, Field.FIELD_STEPS);
    public static final DataType AGGREGATE_DISTANCE_DELTA =
            new DataType("com.google.distance.delta", LOCATION, Field.FIELD_DISTANCE);
    public static final DataType AGGREGATE_CALORIES_EXPENDED =
            new DataType("com.google.calories.expended", ACTIVITY, Field.FIELD_CALORIES);

    private final String name;
    private final String scopePrefix;
    private final List<Field> fields;

    private DataType(String name, String scopePrefix, Field... fields) {
        this.name = name;
        this.scopePrefix = scopePrefix;
        this.fields = Arrays.asList(fields);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public int indexOf(Field field) {
        int index = fields.indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field + " not a field of " + this);
        }
        return index;
    }

    public String getScope(boolean write) {
        return scopePrefix + (write ? "write" : "read");
    }

    @Override
    public String toString() {
        return "DataType{" + name + fields + "}";
    }
}
