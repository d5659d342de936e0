/*
 * Holds one shared static m0.f_2 instance, built with 12.
 */
package app.zip;

public final class Constants {
	public static final m0.f_2 defaultKey = new m0.f_2(12);
}
