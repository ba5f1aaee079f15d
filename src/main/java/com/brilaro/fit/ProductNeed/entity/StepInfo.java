package com.brilaro.fit.ProductNeed.entity;

/**
 * One day's step info as queried from a band; the ODM bands keep it in StepInfos instead.
 */
public class StepInfo {
}
