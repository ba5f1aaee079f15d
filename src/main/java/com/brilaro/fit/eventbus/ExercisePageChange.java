/*
 * Asks the home pager to show the given page.
 */
package com.brilaro.fit.eventbus;

public class ExercisePageChange {

    public int page;

    public ExercisePageChange(int page) {
        this.page = page;
    }
}
