/*
 * Declares an empty final class with no fields or methods.
 */
package com.brilaro.fit.utils;

public final class PlaceholderHolder {
}
