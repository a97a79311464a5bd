package de.pelravan.hit.model;

/**
 * This Exception can be thrown if the Item could not be generated (because of incorrect parameters).
 */
public class HitItemException extends Exception {}
