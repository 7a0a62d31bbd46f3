/*
 * Empty abstract base type with no members, declaring nothing to implement.
 */
package app.ads.model;

public abstract class AdBase {}
