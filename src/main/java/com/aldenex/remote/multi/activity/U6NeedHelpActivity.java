/*
 * Shows a static help screen. initView inflates the help layout, finds the scroll view, and fills
 * the title and body text views from string resources. Nothing changes after setup.
 */
package com.aldenex.remote.multi.activity;

import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.view.MyScrollView;

public class U6NeedHelpActivity extends BaseActivity {

    /**
     * The fields are filled only in initView, so they are null before it runs.
     */
    MyScrollView scrollView;
    TextView helpTitle;
    TextView helpBody;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_u6_help);
        scrollView = (MyScrollView) findViewById(R.id.sv_help_view);
        helpTitle = (TextView) findViewById(R.id.tv_help_title);
        helpTitle.setText(getResources().getString(R.string.need_help_upper_case));
        helpBody = (TextView) findViewById(R.id.tv_help_body);
        helpBody.setText(getResources().getString(R.string.unscramble_the_letters_to_spell_a_word_and_pass_the_time_solve_the_puzzles_for_ace_a_prize));
    }
}
