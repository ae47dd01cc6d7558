/*
 * Holds one public, non-final static String set to "AppManager".
 */
package mitara.config;

public class ProductConfig {
	public static String FEAT_PROJECT = "AppManager";

}
