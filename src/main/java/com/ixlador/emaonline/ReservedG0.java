/*
 * Declares an empty public abstract class, with no members and no state.
 */
package com.ixlador.emaonline;

public abstract class ReservedG0 {}
