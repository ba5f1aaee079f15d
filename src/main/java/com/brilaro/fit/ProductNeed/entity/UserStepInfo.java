/*
 * Declares an empty entity class with no fields or methods.
 */
package com.brilaro.fit.ProductNeed.entity;

public class UserStepInfo {
}
