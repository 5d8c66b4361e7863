// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the posts.
package com.telletor.weibo.android.stub;

/** Commands of the posts; registered on the routes by install. */
final class NewsCommands {
	private final Store store;

	private NewsCommands(Store store) {
		this.store = store;
	}

	static void install(Routes routes, Store store) {
		NewsCommands c = new NewsCommands(store);
	}
}
