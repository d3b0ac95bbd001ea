// Stand-in for aFileChooser's FileUtils (not served): the get-content intent for one MIME type.
package com.ipaulpro.afilechooser.utils;

import android.content.Intent;

public class FileUtils {
    public static Intent createGetContentIntent(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
