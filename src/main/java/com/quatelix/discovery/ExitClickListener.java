package com.quatelix.discovery;

import android.view.View;

/**
 * Shared listener for all three buttons. Only the exit button acts, and start and stop fall
 * through to default.
 */
class ExitClickListener implements View.OnClickListener {

    final TestActivity activity;

    ExitClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                // Finishes through the static instance rather than the stored activity field.
                TestActivity.instance.finish();
                break;
            default:
                break;
        }
    }
}
