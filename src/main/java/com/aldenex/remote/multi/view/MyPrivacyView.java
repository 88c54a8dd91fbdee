/*
 * A footer with two underlined text links, one for the privacy policy and one for the user
 * agreement. Each tap opens the privacy screen through ActivityLauncher, with a boolean that tells
 * the two apart.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aldenex.remote.multi.R;

import account.ActivityLauncher;

public class MyPrivacyView extends RelativeLayout implements View.OnClickListener {

    TextView agreementText;
    TextView policyText;

    public MyPrivacyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_my_privacy_layout, this);
        policyText = rootView.findViewById(R.id.text_policy);
        agreementText = rootView.findViewById(R.id.text_agreement);

        agreementText.setOnClickListener(this);
        policyText.setOnClickListener(this);

        // setPaintFlags replaces every paint flag with underline alone, which is why anti-aliasing
        // is switched back on for both texts right after.
        policyText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        policyText.getPaint().setAntiAlias(true);
        agreementText.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View view) {
        // The policy link passes false and the agreement link passes true. Taps on other views are
        // ignored.
        if (view.getId() == R.id.text_policy) {
            ActivityLauncher.openPrivacy(getContext(), false);
        } else if (view.getId() == R.id.text_agreement) {
            ActivityLauncher.openPrivacy(getContext(), true);
        }
    }

}
