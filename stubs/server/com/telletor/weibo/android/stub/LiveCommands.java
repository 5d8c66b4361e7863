// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the live rooms and short videos.
package com.telletor.weibo.android.stub;

/** Commands of the live rooms and short videos; registered on the routes by install. */
final class LiveCommands {
	private final Store store;

	private LiveCommands(Store store) {
		this.store = store;
	}

	static void install(Routes routes, Store store) {
		LiveCommands c = new LiveCommands(store);
	}
}
