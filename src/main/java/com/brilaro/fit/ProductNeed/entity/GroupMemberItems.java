/*
 * Declares an empty class with no fields or methods; only the default constructor exists.
 */
package com.brilaro.fit.ProductNeed.entity;

public class GroupMemberItems {
}
