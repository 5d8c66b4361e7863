// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the profile, member centre and my screens.
package com.telletor.weibo.android.stub;

/** Commands of the profile, member centre and my screens; registered on the routes by install. */
final class ProfileCommands {
	private final Store store;

	private ProfileCommands(Store store) {
		this.store = store;
	}

	static void install(Routes routes, Store store) {
		ProfileCommands c = new ProfileCommands(store);
	}
}
