package com.obvono.cakefactory.main;

/**
 * The game's settings. serverHost ("host:port") is where the game server is, reached over HTTPS,
 * read from the system property cakefactory.serverHost; registerDeviceUrl follows it.
 */
public class ServerConfig {
	public static String serverHost = System.getProperty("cakefactory.serverHost", "localhost:8080");
	public static String registerDeviceUrl = "https://" + serverHost + "/cakefactory_v2/common/register_device.php?data=";
	public static String pushSender = System.getProperty("cakefactory.pushSender", "cakefactory");

	// 1 is the T store (carrier billing), 4 the Play market. initRegion takes it from the package
	// name, or from the system property cakefactory.serverRegion where that is set.
	public static int serverRegion = 4;
	public static String packageName = "";

	// The purchase request code.
	public static int purchaseRequestCode = 10001;

	// No key is kept in the source: a placeholder that decodes to nothing, set at each start.
	static final String NO_KEY = "--";
	public static String publicKey = NO_KEY;

	// The items the engine can buy, by the topaz they give.
	public static String[] topazAmounts = { "10", "30", "60", "100" };
	public static String[] productNames = { "Topaz 10", "Topaz 30", "Topaz 60", "Topaz 100" };

	// From index 3, triples: item name, sku, "managed" or not.
	public static String[] productIds = {
		"market", "", "",
		"10", "cakefactory.topaz10", "unmanaged",
		"30", "cakefactory.topaz30", "unmanaged",
		"60", "cakefactory.topaz60", "unmanaged",
		"100", "cakefactory.topaz100", "unmanaged",
	};

	// Pairs: the alarm's name and the service that posts its notification.
	public static String[] alarmConfig = {
		"cook", AlarmCookTimeService.class.getName(),
		"contest", AlarmContestTimeService.class.getName(),
		"heart", AlarmHeartTimeService.class.getName(),
		"login", AlarmLoginService.class.getName(),
	};

	public static String[] pagePaths = {};

	public static void initRegion(String packageName) {
		ServerConfig.packageName = packageName;
		serverRegion = Integer.getInteger("cakefactory.serverRegion", packageName.endsWith(".mk") ? 4 : 1);
	}

	// The carrier store's product code for each item.
	public static String[] getPhoneNumbers(String packageName) {
		String[] codes = new String[topazAmounts.length];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = packageName + ".topaz" + topazAmounts[i];
		}
		return codes;
	}

	public static String currentTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}
}
