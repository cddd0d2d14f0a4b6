/*
 * Renders a named HTML asset in a WebView under a caption. It reads the asset through HtmlLoader
 * and uses the same WebView settings as InterviewFragment.
 */
package com.meldavio.artificialintelligence;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows one asset page under a heading; setPageName and setHeadingText must be called before
 * onActivityCreated runs, because it reads both.
 */
public class WebPageFragment extends android.support.v4.app.Fragment {
    private WebView webView;
    private String pageName;
    private TextView heading;
    private String headingText;
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_webpage, container, false);
        webView = rootView.findViewById(R.id.webView1);
        heading = rootView.findViewById(R.id.heading);

        return rootView;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    public void setHeadingText(String headingText) {
        this.headingText = headingText;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        String html = new HtmlLoader().readAssetText("file:///android_asset/" + pageName + ".html", getActivity());
        heading.setText(headingText);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Consumes long presses so the WebView's own long-press actions don't start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The assets base URL lets relative references in the page load from the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);// view HTML page

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }
}
