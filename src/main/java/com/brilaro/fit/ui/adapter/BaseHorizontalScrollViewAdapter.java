/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package com.brilaro.fit.ui.adapter;

public abstract class BaseHorizontalScrollViewAdapter{

}
