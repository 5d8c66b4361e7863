/*
 * Shows the app name with its version, and links to the help page, the official notices list and
 * the invite page. The version comes from the package manager; if it cannot be read, the label
 * shows the app name alone.
 */
package com.telletor.weibo.android.ui.my;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telletor.weibo.android.R;
import com.telletor.weibo.android.activity.BaseActivity;
import com.telletor.weibo.android.ui.WebViewActivity;

/**
 * 关于我们：版本、帮助中心、官方公告、邀请页
 */
public class AboutActivity extends BaseActivity {

	/** The invite page that MyXiaActivity shares; WebViewActivity adds ?member_id=. */
	private static final String INVITE_URL = "http://share.example/index.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_about);
		TextView about_version = (TextView) findViewById(R.id.about_version);
		// Stays null if the lookup throws, and the label then drops the suffix; otherwise the
		// label is the app name, a space, V and the version name.
		String version = null;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		about_version.setText(getString(R.string.app_name) + (version == null ? "" : " V" + version));
		findViewById(R.id.btn_back_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.about_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, HelpActivity.class);
				// helptype "1" goes to the help screen as an extra, choosing what that screen is
				// opened with.
				intent.putExtra("helptype", "1");
				startActivity(intent);
			}
		});
		findViewById(R.id.about_notice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, InfoShenListActivity.class);
				// message_type "1" goes to the notice list screen as an extra in the same way.
				intent.putExtra("message_type", "1");
				startActivity(intent);
			}
		});
		findViewById(R.id.about_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
				// Only the base URL is passed here; the extra is read under the key "url".
				intent.putExtra("url", INVITE_URL);
				startActivity(intent);
			}
		});
	}
}
