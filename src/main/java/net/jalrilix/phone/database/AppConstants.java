/*
 * Holds fixed app-wide values: the package name string and a version number.
 */
package net.jalrilix.phone.database;

public class AppConstants {
	private AppConstants() {
	}
    public final static String packageName = "net.jalrilix.phone";
    public final static int version = 1;
}
