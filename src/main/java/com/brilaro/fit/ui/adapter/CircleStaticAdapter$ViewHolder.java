/*
 * Declares an empty package-private type with no fields or methods.
 */
package com.brilaro.fit.ui.adapter;

class CircleStaticAdapter$ViewHolder {
}
