import java.io.File;

import org.bluray.system.RegisterAccess;

/**
 * Static settings: the disc's JAR directory, the persistent storage root, the properties.xml
 * configuration and the menu language.
 */
public final class MenuSettings {
	private static String jarDirectory;
	private static String persistentRoot;
	private static XmlProperties config;
	private static String language;

	public static void setJarDirectory(String dir) {
		jarDirectory = dir;
	}

	/**
	 * No trailing separator: callers append one.
	 */
	public static String getJarPath() {
		return System.getProperty("bluray.vfs.root") + File.separator + "BDMV" + File.separator + "JAR" + File.separator + jarDirectory;
	}

	public static void initConfig(String path) {
		config = new XmlProperties(path);
	}

	public static XmlProperties getConfig() {
		return config;
	}

	/**
	 * PSR 18 holds the player's menu language as a packed 3-letter code.
	 */
	public static void loadLanguage() {
		language = ConstantTag.lookup(RegisterAccess.getInstance().getPSR(18)).toString();
	}

	public static String getLanguage() {
		return language;
	}

	/**
	 * True only when the system property "MenuSettings.emulating" is "true".
	 */
	public static boolean isEmulating() {
		return Boolean.getBoolean("MenuSettings.emulating");
	}

	/**
	 * The root keeps a trailing separator: callers append file names directly.
	 */
	public static void setPersistentPath(String orgId, String appId) {
		persistentRoot = System.getProperty("dvb.persistent.root") + File.separator + orgId + File.separator + appId + File.separator;
	}

	public static String getPersistentRoot() {
		return persistentRoot;
	}
}
