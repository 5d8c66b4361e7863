// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the points, money, recharge, VIP and withdrawal.
package com.telletor.weibo.android.stub;

/** Commands of the points, money, recharge, VIP and withdrawal; registered on the routes by install. */
final class PayCommands {
	private final Store store;

	private PayCommands(Store store) {
		this.store = store;
	}

	static void install(Routes routes, Store store) {
		PayCommands c = new PayCommands(store);
	}
}
