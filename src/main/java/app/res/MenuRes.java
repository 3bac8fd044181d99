/*
 * Holds two compile-time int constants sharing the high half 0x7f0c.
 */
package app.res;

public final class MenuRes {
	public static final int menu_choose_member = 0x7f0c0012;
	public static final int menu_member1 = 0x7f0c001a;
}
