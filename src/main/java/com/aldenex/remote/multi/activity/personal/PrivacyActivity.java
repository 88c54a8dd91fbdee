/*
 * Shows either the privacy policy or the agreement text with a matching title, chosen by the
 * boolean extra "is_privacy_policy". Without the extra, the default of false selects the
 * agreement. The chosen raw resource is read in full into the text view.
 */
package com.aldenex.remote.multi.activity.personal;

import android.widget.TextView;

import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;

import app.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PrivacyActivity  extends BaseActivity  {
    CustomTitleView titleView;
    TextView contentView;

    @Override
    protected void initView() {
        setContentView(R.layout.privacy_activity);
        titleView = findViewById(R.id.help_content);
        contentView = findViewById(R.id.help_content_text);
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream;
        String mMdeviceInfo;
        if (getIntent().getBooleanExtra("is_privacy_policy", false)) {
            mMdeviceInfo = getString(R.string.privacy_policy);
            inputStream = getResources().openRawResource(R.raw.privacy_policy);
        } else {
            mMdeviceInfo = getString(R.string.can_be_set);
            inputStream = getResources().openRawResource(R.raw.agreement_privacy);
        }
        // The try-with-resources closes the reader and, with it, the raw stream. Because no
        // charset is given, the reader uses the platform default.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                // readLine drops line breaks, so one is added back after every line, including the
                // last.
                stringBuilder.append("\n");
            }
        } catch (IOException e) {
            // On a read error, the text read so far is still shown.
            Logger.error(e.getMessage());
        }
        contentView.setText(stringBuilder.toString());
        titleView.setContentTitle(mMdeviceInfo);
    }
}
