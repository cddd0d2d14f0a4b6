/*
 * Hosts the main screen. It adds MainFragment to the replace container, sets up a share button
 * that sends a plain-text share through a chooser, and handles back by popping the fragment back
 * stack or, when the stack is empty, showing a full-screen exit dialog. On every resume it makes
 * itself the connectivity listener and passes changes on to the fragment in the container, if that
 * fragment is also a listener.
 */
package com.meldavio.artificialintelligence;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.meldavio.artificialintelligence.connection.ConnectivityReceiver;

public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
  public Button yesButton,noButton;
    public Dialog exitDialog;
    private static final String TAG = MainActivity.class.getSimpleName();
    Button shareButton;

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Passes the change on to the fragment shown, which loads its ads.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.replace);
        if (fragment instanceof ConnectivityReceiver.ConnectivityListener) {
            ((ConnectivityReceiver.ConnectivityListener) fragment).onConnectivityChanged(isConnected);
        }
    }

    public void initAds(){

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Before popping from a back stack with exactly two entries, the share and next buttons are
     * set back to full opacity and enabled. The catch lets the pop go ahead even if those steps
     * throw.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG,"back count is"+getSupportFragmentManager().getBackStackEntryCount());
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Log.e(TAG,"if called");
            try {
            if (getSupportFragmentManager().getBackStackEntryCount()==2){
                ChapterListFragment fragment= new ChapterListFragment();
                fragment.setSelectedPosition(0);
                findViewById(R.id.share).setAlpha(1);
                findViewById(R.id.next).setAlpha(1);
                findViewById(R.id.share).setEnabled(true);
                findViewById(R.id.next).setEnabled(true);

            }}catch(Exception e ){}
            getSupportFragmentManager().popBackStack();
        } else {
           // With no fragment left to pop, back asks before leaving.
           showExitDialog();
        }
    }
    public void showExitDialog(){
        // android.R.style.Theme, a transparent background and a MATCH_PARENT layout make the
        // dialog cover the whole screen. Because it is not cancelable, only its two buttons close
        // it.
        exitDialog=new Dialog(MainActivity.this,android.R.style.Theme);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.setCancelable(false);
        exitDialog.show();
        // The buttons are looked up after show, once the dialog's content view exists.
        yesButton=  exitDialog.findViewById(R.id.btn_yes);
        noButton= exitDialog.findViewById(R.id.btn_no);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
                // finishAffinity also finishes the activities below this one in the same task.
                finishAffinity();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              exitDialog.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
       shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // FLAG_ACTIVITY_NEW_DOCUMENT opens the share flow as its own entry in recents.
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Kotlin MCQ" );
                sharingIntent.putExtra(Intent.EXTRA_TEXT, " Click here https://store.example/apps/details?id=com.example.kotlinmcq&hl=en" +
                        "to download this app and learn latest Kotlin inteview questions");
                startActivity(Intent.createChooser(sharingIntent, "https://store.example/apps/details?id=com.example.kotlinmcq"));



            }
        });

        initAds();

        isNetworkAvailable();


        // The fragment is added without a back stack entry, so MainFragment stays as the base that
        // onBackPressed never pops.
        getSupportFragmentManager().beginTransaction().add(R.id.replace,new MainFragment(),"Main").commit();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        Log.e(TAG,"onpause called");

        super.onPause();


    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onresume called");
        // Registering again on resume points network changes back here after returning from
        // Main2Activity; onConnectivityChanged passes them on to the fragment shown.
        MyApplication.getInstance().setConnectivityListener(this);


    }
}
