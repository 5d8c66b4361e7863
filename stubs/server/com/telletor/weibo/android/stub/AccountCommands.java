// Stand-in for the app's PHP backend (mobileBetaxv/*.php): the commands of the accounts, start and main screen.
package com.telletor.weibo.android.stub;

/** Commands of the accounts, start and main screen; registered on the routes by install. */
final class AccountCommands {
	private final Store store;

	private AccountCommands(Store store) {
		this.store = store;
	}

	static void install(Routes routes, Store store) {
		AccountCommands c = new AccountCommands(store);
	}
}
