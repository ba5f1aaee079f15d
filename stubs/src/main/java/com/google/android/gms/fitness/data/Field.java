/*
 * Small working replacement for play-services-fitness' Field: a named, typed value of a data type.
 */
package com.google.android.gms.fitness.data;

/**
 * Holds three fixed fields, each a name and an int or float format code.
 */
public final class Field {
    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;

    public static final Field FIELD_STEPS = new Field("steps", FORMAT_INT32);
    public static final Field FIELD_DISTANCE = new Field("distance", FORMAT_FLOAT);
    public static final Field FIELD_CALORIES = new Field("calories", FORMAT_FLOAT);

    private final String name;
    private final int format;

    private Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return name + "(" + (format == FORMAT_INT32 ? "i" : "f") + ")";
    }
}
