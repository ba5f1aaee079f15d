/*
 * Empty class with no fields or methods.
 */
package com.brilaro.fit.ui.homepage.sport;

class HomeSportAdapter$ViewHolder{
}
