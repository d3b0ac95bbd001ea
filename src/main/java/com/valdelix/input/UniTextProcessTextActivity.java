package com.valdelix.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Runs one PROCESS_TEXT request for UniTextSelectionUI.processText: starts the target handler for
 * a result, hands its returned text (or none) to UniTextSelectionUI.finishTextProcessing and
 * finishes. It shows nothing of its own.
 */
public final class UniTextProcessTextActivity extends Activity {

    private static final int PROCESS_TEXT = 1;

    private int requestKey;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestKey = getIntent().getIntExtra("com.valdelix.input.PROCESS_TEXT_REQUEST", 0);
        // A recreated activity is still waiting for the handler it started.
        if (savedInstanceState == null) {
            Intent target = getIntent().getParcelableExtra("com.valdelix.input.PROCESS_TEXT_TARGET");
            startActivityForResult(target, PROCESS_TEXT);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CharSequence result = resultCode == RESULT_OK && data != null
            ? data.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)
            : null;
        UniTextSelectionUI.finishTextProcessing(requestKey, result);
        finish();
    }
}
