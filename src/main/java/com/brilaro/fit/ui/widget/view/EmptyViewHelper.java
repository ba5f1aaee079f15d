/*
 * Declares an empty final class with no fields or methods.
 */
package com.brilaro.fit.ui.widget.view;

public final class EmptyViewHelper {
}
