/*
 * Declares a single-method int predicate, so validators can be written as lambdas.
 */
package com.obsanex.kepsuite.devices.olt.adapter.entity;

@FunctionalInterface
public interface FValidation {

    boolean valueIsCorrect(int value);
}
