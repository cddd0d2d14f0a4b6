/*
 * Reads a whole text file into a String, decoding it as UTF-8. A path containing "sdcard" is
 * opened as a plain file after its first seven characters are dropped. Any other path has the
 * asset URL prefix removed and is opened from the app's assets through the given Context. Returns
 * null when opening or reading fails with an IOException.
 */
package com.meldavio.artificialintelligence;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class HtmlLoader extends android.support.v7.app.AppCompatActivity {

    public String readAssetText(String path, Context c) {
        try {
            InputStream asset;
            if (path.contains("sdcard")) {
                String tempPath = path.substring(7, path.length());
                File html = new File(tempPath);
                asset = new FileInputStream(html);
            } else {
                String expPath = path.replace("file:///android_asset/", "");
                asset = c.getAssets().open(expPath);
            }

            Reader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(asset, "UTF8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            char[] buffer = new char[1024];
            StringBuilder stringBuilder = new StringBuilder();

            // Starts at 1 so the loop runs at least once. read returns -1 at end of stream, which
            // ends the loop, and a 0-character read appends nothing.
            int charsRead = 1;
            try {
                while (charsRead >= 0) {
                    charsRead = reader.read(buffer, 0, buffer.length);
                    if (charsRead > 0) stringBuilder.append(buffer, 0, charsRead);
                }
            } finally {
                asset.close();
            }
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
