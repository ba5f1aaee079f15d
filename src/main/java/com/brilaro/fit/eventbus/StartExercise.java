/*
 * Posted when the bracelet starts an exercise that needs GPS on the phone.
 */
package com.brilaro.fit.eventbus;

public class StartExercise {
}
