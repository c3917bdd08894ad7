/*
 * Shows the installed app's version name in the version text view. The name is read from the
 * package manager for this app's own package, after ButterKnife has bound the view.
 */
package com.pelleto.huanlegou.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.base.LoadingActivity;

public class AboutUsActivity extends LoadingActivity {

    @BindView(R.id.version)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);

        try {
            // Flag 0 asks for no extra package details. If the lookup throws, the stack trace is
            // printed and the view keeps its layout text; a null name would show as "null".
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText("" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
