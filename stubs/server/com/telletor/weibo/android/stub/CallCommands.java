// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the IM and video calls.
package com.telletor.weibo.android.stub;

/** Commands of the IM and video calls; registered on the routes by install. */
final class CallCommands {
	private final Store store;

	private CallCommands(Store store) {
		this.store = store;
	}

	static void install(Routes routes, Store store) {
		CallCommands c = new CallCommands(store);
	}
}
