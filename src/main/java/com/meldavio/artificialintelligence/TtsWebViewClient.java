/*
 * Reads a web page aloud through text-to-speech and styles the page once it has loaded.
 * startReading asks the page's readtext script for the sentence at currentIndex, and initQueue,
 * exposed to page script, speaks the text it is given. When an utterance ends, onDone calls the
 * page's again and changeallcolor scripts with the advanced index. currentIndex is shared between
 * the UI thread, the JavaScript bridge thread and the speech callback thread. initTts must run
 * before initQueue, stopSpeaking or setCount, since those use tts directly.
 */
package com.meldavio.artificialintelligence;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("ALL")
class TtsWebViewClient extends WebViewClient {
    private static final String TAG = "h";
    private WebView webView;
    private TextToSpeech tts = null;
    /**
     * Set by initListener once the engine reports SUCCESS, and polled by initQueue before it
     * speaks.
     */
    private  boolean ttsReady = false;
    private int currentIndex = 0;
    private String currentText;
    private int textSizeIndex;
    private int fontIndex;
    private Context context;
    /**
     * startReading sets this and stopSpeaking clears it. While it is set, initQueue speaks the
     * text; otherwise it only restyles the page.
     */
    private boolean queued;
   /**
    * Chooses the speech locale in initQueue. 0 uses Locale.US, 2 and 3 look up a saved index into
    * locales, and any other value leaves the engine's language as it is.
    */
   private  int languageMode=0;
    /**
     * The indices that startReading saves point into this array, so they match only while
     * getAvailableLocales keeps the same order.
     */
    private Locale[] locales;
    private float speechRate;
    public TtsWebViewClient(WebView webView, Context context) {
        this.locales = Locale.getAvailableLocales();

        this.webView = webView;
        this.context = context;
    }

    public void startReading() {
        // Remember the locale indices of the English variants once
        if(!context.getSharedPreferences("t1", Context.MODE_PRIVATE).getBoolean("or",false)){

            SharedPreferences.Editor editor=context.getSharedPreferences("t1", Context.MODE_PRIVATE).edit();
            editor.putBoolean("or",true);
            for (int i = 0; i < locales.length; i++) {
                if(locales[i].getDisplayName().equals("English (Australia)")){
                    editor.putInt("l6",i);
                    Log.e(TAG,"first time "+i);

                }
                if(locales[i].getDisplayName().equals("English (India)")){
                    editor.putInt("l4",i);
                    Log.e(TAG,"first time "+i);

                }
            }
            editor.commit();
        }

        // currentIndex is read when the runnable runs 50 ms later, not when it is posted.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:readtext(" + currentIndex + ")");

            }
        }, 50);
        // queued is already true before the delayed readtext call runs, so an initQueue call that
        // follows it will speak.
        queued = true;


    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    private TextToSpeech.OnInitListener initListener = new TextToSpeech.OnInitListener() {

        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS)
                ttsReady = true;
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {
                }

                @Override
                public void onDone(String utteranceId) {

                    // onDone runs on the speech engine's thread, while loadUrl must run on the
                    // WebView's thread, hence the post.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:again(true," + currentIndex + ")");
                            webView.loadUrl("javascript:changeallcolor(" + currentIndex + ",'" + currentText + "')");

                        }
                    });
                }

                @Override
                public void onError(String s) {

                }
            });

        }
    };

    public void initTts(Context context) {
        try {
            // A failure here is only printed, and tts keeps its previous value, which may be null.
            tts = new TextToSpeech(context, initListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the speech engine; initTts makes a new one.
     */
    public void shutdownTts() {
        if (tts != null)
            tts.shutdown();
    }

    public void setTextOptions(String currentText, int fontIndex, int textSizeIndex) {
        this.currentText = currentText;
        this.fontIndex = fontIndex;
        this.textSizeIndex = textSizeIndex;
    }

    /**
     * Steps the index back by one, never below 0, so the next startReading repeats the interrupted
     * sentence. For example, speaking index 3 leaves the counter at 4, and stopping returns it to
     * 3. Returns true only if speech was actually cut off.
     */
    public boolean stopSpeaking() {
        if (currentIndex != 0)
            currentIndex -= 1;
        queued = false;
        if (tts.isSpeaking()) {
            tts.stop();
            return true;
        }

        return false;
    }

    @JavascriptInterface
    public void end() {
        // The next startReading then begins again from index 0.
        currentIndex = 0;
    }

    @JavascriptInterface
    @SuppressWarnings("deprecation")
    public void initQueue(String text, String utteranceId) {
        Log.e(TAG,"intQueue");
        // JavaScript interface calls arrive on a background bridge thread, so the two-second
        // sleeps below block that thread, not the UI.
        if (queued) {
            Log.d("text", text + " " + currentIndex);
            boolean waiting = true;
            // Wait for the engine, replacing it every two seconds until it is ready
            while (waiting) {
                if (ttsReady) {
                    waiting = false;
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                    SharedPreferences preferences=context.getSharedPreferences("t1", Context.MODE_PRIVATE);

                    switch (languageMode)
                    {
                        case 0:
                            Log.e(TAG,"You Select US");
                            tts.setLanguage(Locale.US);
                            break;
                        case 2:
                            // If the preference key was never saved, index 0 of locales is used.
                            tts.setLanguage(locales[preferences.getInt("l2",0)]);
                            break;
                        case 3:
                            tts.setLanguage(locales[preferences.getInt("14",0)]);
                            break;
                    }


                    // The rate is a multiplier, so the default of 1.0 gives the engine's normal
                    // speed.
                    speechRate = context.getSharedPreferences("settings", Context.MODE_PRIVATE).
                            getFloat("vposition",1.0f);
                    tts.setSpeechRate(speechRate);

                    // QUEUE_FLUSH drops anything still playing or queued, so only the newest
                    // sentence is heard.
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                } else {
                    try {
                        TimeUnit.SECONDS.sleep(2);
                    } catch (InterruptedException e) {
                        Log.e("e =", " " + e);
                    }
                    shutdownTts();
                    initTts(context);
                }

            }
            // speak returns before playback ends, so the index normally names the next sentence by
            // the time onDone uses it.
            currentIndex++;


        }
        else {
            // When not reading, nothing is spoken, and changeall only restyles the page on the UI
            // thread.
            webView.post(new Runnable() {
                @Override
                public void run() {

                    webView.loadUrl("javascript:changeall('" + currentText + "')");

                }
            });
        }

    }



    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);

        // textSizeIndex values 0 to 2 map to SMALLEST, NORMAL and LARGER, and fontIndex values 0
        // to 3 map to four font families. Any other value keeps the current setting.
        switch (textSizeIndex) {
            case 0:
                view.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                break;
            case 1:
                view.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 2:
                view.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            default:
                break;
        }
        switch (fontIndex) {
            case 0:
                view.getSettings().setStandardFontFamily("Arial");
                break;
            case 1:
                view.getSettings().setStandardFontFamily("Georgia");
                break;
            case 2:
                view.getSettings().setStandardFontFamily("Verdana");
                break;
            case 3:
                view.getSettings().setStandardFontFamily("Times");
                break;
            default:
                break;
        }
        // 500 ms after loading, the page is redrawn for the current index without speaking, idtap
        // becomes the document's click handler, and currentText is applied.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.loadUrl("javascript:again(false," + currentIndex + ")");
                view.loadUrl("javascript:document.onclick=idtap;");
                view.loadUrl("javascript:changeall('" + currentText + "')");
                Log.d("WEBVIEW ", "onPageFinished: ");

            }
        }, 500);


    }


    @JavascriptInterface
    public void setCount(String index) {
        // index must be a decimal integer, or parseInt throws NumberFormatException.
        currentIndex = Integer.parseInt(index);

        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:changeallcolor(" + currentIndex + ",'" + currentText + "')");

            }
        });
        // Any speech in progress is cut off, but queued stays as it was, so the next initQueue
        // call can still speak.
        if (tts.isSpeaking()) {
            tts.stop();

        }


    }

    @JavascriptInterface
    public void showdialog(String description)
    {
    }

}
