/*
 * Package-private class with no members; ChanngerAdapter$ViewHolder_ViewBinding takes it as its
 * target type.
 */
package com.brilaro.fit.ui.adapter;

class ChanngerAdapter$ViewHolder {
}
