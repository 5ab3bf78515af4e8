/*
 * Full-screen player for a single 360° video, fed either by intent extras that give up to three
 * resolution paths and optional playlists, or by a VIEW link whose path is turned into a stream
 * URL. Control flows through the play and stop click listeners: play creates the PFView/PFAsset
 * pair on demand and toggles playback, while stop tears both down. The asset reports back through
 * onStatusMessage, which drives the shared isLoading and paused flags, the loading bar, the
 * play/pause icon and a 500 ms timer that moves the scrubber. A resolution change is a stop click
 * followed by a play click with a new source.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.Eye;
import com.google.vrtoolkit.cardboard.HeadTransform;
import com.google.vrtoolkit.cardboard.Viewport;
import com.panframe.android.lib.PFAsset;
import com.panframe.android.lib.PFAssetObserver;
import com.panframe.android.lib.PFAssetStatus;
import com.panframe.android.lib.PFHotspot;
import com.panframe.android.lib.PFHotspotClickListener;
import com.panframe.android.lib.PFNavigationMode;
import com.panframe.android.lib.PFObjectFactory;
import com.panframe.android.lib.PFView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * The CardboardView.StereoRenderer callbacks are all empty; the activity's real work is in the
 * PFAssetObserver callback, the seek bar listener and the view click listeners.
 */
public class SimplePlayerActivity extends CardboardActivity
	implements CardboardView.StereoRenderer,
	PFAssetObserver,
	SeekBar.OnSeekBarChangeListener,
	PFHotspotClickListener
	,PopupMenu.OnMenuItemClickListener
{
    
	// View and Asset Declarations
    PFNavigationMode _currentNavigationMode = PFNavigationMode.MOTION;
    /**
     * Set to false while the user drags the scrubber, so the timer task stops overwriting the
     * thumb; set back to true once the seek is applied.
     */
    boolean _updateThumb = true;
    /**
     * Null whenever no video is loaded; the play listener uses that null to decide whether it must
     * call loadVideo first.
     */
    PFAsset _pfasset;
    PFView _pfview;
    /**
     * Created on the first PLAYING status and set to null again on STOPPED or COMPLETE, so at most
     * one scrubber task runs at a time.
     */
    Timer _scrubberMonitorTimer;
    ViewGroup _frameContainer, _playButton, _stopButton,
              _touchButton;
    SeekBar _scrubber;
    OrientationEventListener orientationListener;

    ImageView playPause, touchMotion, changeres_setting;

    /**
     * Each path starts as an empty string; the resolution popup offers a size only when its path
     * is non-empty.
     */
    String source = "", source480= "", source720= "", source1440= "";
    
    TextView change_resolution;
    /**
     * True only when the launching intent carries the extra "sample" equal to "1".
     */
    boolean isSample = true;
    /**
     * Playback time seen at the previous timer tick, compared with the current time to detect
     * buffering.
     */
    float previous = 0;
    /**
     * True from the LOADED status until PLAYING, PAUSED or ERROR; the play, stop and resolution
     * handlers do nothing while it is set.
     */
    boolean isLoading = false, paused = false;
    /**
     * Label of the resolution now in use; selecting the same one again in the popup does nothing.
     */
    String lastStateResulotion = "720";

    ProgressBar bar; 
    
    /**
     * Set only on the intent-extras path; on the link path it stays null and is passed on as such
     * by switchToVr.
     */
    Boolean showResText;

    //Playlist data
    ArrayList<String> video720list, video480list,video1440list ;
    /**
     * Playlist index from the "pos" extra, defaulting to 0, forwarded unchanged to the VR player.
     */
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, otherwise
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
      
        
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int height = displaymetrics.heightPixels;
                
        // Setup the view from the layout and
        // position the controls.
        _frameContainer = (ViewGroup) findViewById(R.id.AbsoluteLayout1);
        _frameContainer.setBackgroundColor(Color.BLACK);
        
                
        _playButton = (ViewGroup) findViewById(R.id.playbutton);
        _stopButton = (ViewGroup) findViewById(R.id.stopbutton);
       
        _touchButton = (ViewGroup) findViewById(R.id.touchbutton);
        
       
        playPause = (ImageView)findViewById(R.id.playPause);
        touchMotion = (ImageView)findViewById(R.id.touchMotion);
        changeres_setting = (ImageView)findViewById(R.id.player_settings);
       
        _scrubber = (SeekBar) findViewById(R.id.scrubber);
        bar =(ProgressBar)findViewById(R.id.progressBar);
         change_resolution = (TextView)findViewById(R.id.resolution);
        
        bar.setVisibility(View.GONE);
        
        
        // Register the click listener for each button.
        _playButton.setOnClickListener(playListener);
        _stopButton.setOnClickListener(stopListener);
        _touchButton.setOnClickListener(touchListener);
       
        
        _scrubber.setOnSeekBarChangeListener(this);
        _scrubber.setEnabled(false);
       
        // Called here before any PFView exists, so the check that hides the touch button for views
        // without motion support does not apply yet.
        showControls(true);

        // Sample videos need a network connection. finish() only marks the activity to close, so
        // onCreate returns before any video is loaded.
        isSample = "1".equals(getIntent().getStringExtra("sample"));
        if(isSample && !isNetworkConnected()){
            Toast.makeText(this,StringUTIL.NOINTERNET,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

       // Without URI data the source paths come from extras and playback starts at once; with a
       // link only the source is set and the user must press play.
       if(getIntent().getData()==null)

        {
            showResText = getIntent().getBooleanExtra("showResText",false);

            // getBooleanExtra returns a primitive, so the boxed value is never null here; the
            // controls are hidden whenever the extra is false or absent.
            if(!showResText || showResText == null)
            {
                change_resolution.setVisibility(View.INVISIBLE);
                changeres_setting.setVisibility(View.INVISIBLE);
            }

            source480 = getIntent().getStringExtra("path480");
             source720 = getIntent().getStringExtra("path720");
             source1440 = getIntent().getStringExtra("path1440");

            //Playlist Intent Data
            video480list = getIntent().getStringArrayListExtra("480list");
            video720list = getIntent().getStringArrayListExtra("720list");
            video1440list = getIntent().getStringArrayListExtra("1440list");
            position = getIntent().getIntExtra("pos", 0);

            // Playback always starts at 720p, matching the label and lastStateResulotion set just
            // below.
            source = source720;

            change_resolution.setText("720p");
            lastStateResulotion = "720";

            // Runs the play listener directly: with no asset yet it calls loadVideo(source720) and
            // then play.
            _playButton.performClick();
        }
        else {

            getDataFromLink();
        }

        changeres_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ChangeR","ChangeR");
                ContextThemeWrapper ctw = new ContextThemeWrapper( SimplePlayerActivity.this,R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(ctw, changeres_setting);  
                popup.setOnMenuItemClickListener(SimplePlayerActivity.this);  

                // Items are added in order 1 to 3, so the popup lists 480p, 720p and 1440p in
                // ascending order, skipping empty paths; on the link path all three are empty and
                // the popup is empty.
                if(!source480.equalsIgnoreCase(""))
                {
                    popup.getMenu().add(1, R.id.r480, 1, "480p");
                } if(!source720.equalsIgnoreCase(""))
                    {
                popup.getMenu().add(1, R.id.r720, 2, "720p");
            } if(!source1440.equalsIgnoreCase(""))
                {
                popup.getMenu().add(1, R.id.r1440, 3, "1440p");
            }

                // Replaces the listener set just above, so the activity's own onMenuItemClick,
                // which returns false, is never used by this popup.
                popup.setOnMenuItemClickListener(new PopupMenu .OnMenuItemClickListener() {  
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {  
                        switch (item.getItemId())
                        {
                            case R.id.r480:
                                if(!isLoading && !lastStateResulotion.equalsIgnoreCase("480"))  {
                                    // Stop releases the asset and sets it to null, so the
                                    // following play click sees no asset and reloads from the new
                                    // source. The source must be changed before that play click.
                                    _stopButton.performClick();
                                    source = source480;
                                    _playButton.performClick();
                                    change_resolution.setText("480p");
                                    lastStateResulotion ="480";
                                }
                                break;
                            case R.id.r720:
                                if(!isLoading && !lastStateResulotion.equalsIgnoreCase("720")){
                                    _stopButton.performClick();
                                    source = source720;
                                    _playButton.performClick();
                                    change_resolution.setText("720p");
                                    lastStateResulotion ="720";
                                }
                                break;
                            case R.id.r1440:
                                if(!isLoading && !lastStateResulotion.equalsIgnoreCase("1440")){
                                    // When the 1440 path equals this fixed placeholder file name,
                                    // the 720 stream is loaded instead, but the label and state
                                    // still read 1440p.
                                    if(source1440.equalsIgnoreCase("1440p Quality not Available for this Video.mp4"))
                                        source = source720;
                                    else
                                      source= source1440;
                                    _stopButton.performClick();
                                    _playButton.performClick();
                                    change_resolution.setText("1440p");
                                    lastStateResulotion ="1440";
                                }
                                break;

                            default:
                                return false;
                        }

                        return true;  
                    }  
                });  

                popup.show();//showing popup menu  
            }  
        });  
    }
   
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (_pfview != null){
            // Lets the panorama view adapt its rendering to the new orientation; before any video
            // is loaded there is nothing to update.
            _pfview.handleOrientationChange();
        }
    }
         
    /**
     * Switches the play, stop and touch buttons and the scrubber together between VISIBLE and
     * GONE.
     */
    public void showControls(boolean bShow) {
        int visibility = bShow ? View.VISIBLE : View.GONE;

        _playButton.setVisibility(visibility);
        _stopButton.setVisibility(visibility);
       
       
        _touchButton.setVisibility(visibility);
        _scrubber.setVisibility(visibility);

        // Hide the touch button if the View doesn't support motion navigation.
        if (_pfview!=null && _pfview.supportsNavigationMode(PFNavigationMode.MOTION)==false) {
            _touchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new view and asset for the given URI string, with this activity as the asset's
     * observer, and applies the current navigation mode, so a view recreated after a resolution
     * change keeps touch or motion mode. The view is inserted at index 0 of the container so it
     * draws behind the controls. The asset is not started here.
     */
    public void loadVideo(String filename) {
        // Create the view and asset.
        _pfview = PFObjectFactory.view(this);

       
        _pfasset = PFObjectFactory.assetFromUri(this, Uri.parse(filename), this);
        
        // Connect the view and asset together.
        _pfview.displayAsset(_pfasset);     
        _pfview.setNavigationMode(_currentNavigationMode);
       
        // Add the view to the window in the background.
        _frameContainer.addView(_pfview.getView(), 0);
    }
    
    // Loads the video if needed, then toggles play/pause
    private View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Clicks during loading are ignored, so repeated taps cannot create a second asset or
            // toggle while the stream starts.
            if (!isLoading) {
                try {
                    if (_pfasset == null) {
                        loadVideo(source);
                        bar.setVisibility(View.VISIBLE);
                    }

                    // A status read straight after loadVideo is not PLAYING, so a fresh asset
                    // always takes the play branch.
                    if (_pfasset.getStatus() == PFAssetStatus.PLAYING) {
                        _pfasset.pause();
                    }  else { 
                        if (_pfview != null) {
                            _pfview.injectImage((Bitmap)null);
                        }
                        _pfasset.play();
                        bar.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View.OnClickListener stopListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!isLoading) {
                try {
                    // Order matters: the asset is stopped and released before the reference is
                    // cleared, and the view is removed from the container before its reference is
                    // dropped, leaving both null for the next play click.
                    if (_pfasset != null) {

                        _pfasset.stop();
                        _pfasset.release();
                        _pfasset = null;

                        _frameContainer.removeView(_pfview.getView());
                        _pfview = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View.OnClickListener touchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (_pfview != null) {
                // Flips between TOUCH and MOTION and swaps the icon; with no view loaded the click
                // does nothing and the mode is unchanged.
                if (_currentNavigationMode==PFNavigationMode.TOUCH){
                    _currentNavigationMode = PFNavigationMode.MOTION;
                    touchMotion.setImageResource(R.drawable.motion);
                }else{
                    _currentNavigationMode = PFNavigationMode.TOUCH;
                    touchMotion.setImageResource(R.drawable.touch);
                }
                _pfview.setNavigationMode(_currentNavigationMode);
            }
        }
    };

    
    @Override
    public void onStatusMessage(final PFAsset asset, PFAssetStatus status) {
    	
        // The switch has no default branch; status values not listed here are ignored.
        switch (status) {
            
            case LOADED:
                Log.d("SimplePlayer", "Loaded");
                // isLoading stays true from LOADED until PLAYING, PAUSED or ERROR arrives. Until
                // then, play, stop and resolution clicks are ignored.
                isLoading = true;
                // Show the loading indicator
                this.runOnUiThread(new Runnable() {
                    public void run() {
                     bar.setVisibility(View.VISIBLE);
                             
                    }
                });
                break;

            case DOWNLOADING:
                // Reads progress from the field rather than the asset parameter passed to this
                // callback.
                Log.d("SimplePlayer", "Downloading 360\ufffd movie: " + _pfasset.getDownloadProgress() + " percent complete");
                break;
            case DOWNLOADED:
                Log.d("SimplePlayer", "Downloaded to " + asset.getUrl());
                break;

            case DOWNLOADCANCELLED:
                Log.d("SimplePlayer", "Download cancelled");
                break;

            // Clears both flags, hides the bar, keeps the screen on, enables the scrubber and
            // sizes it to the asset's duration.
            case PLAYING:
                // Hide the loading indicator
                isLoading = false;
                paused  = false;
                Log.d("SimplePlayer", "Playing");
               bar.setVisibility(View.GONE);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                       
                        _scrubber.setEnabled(true);
                        // The duration is truncated to an int, so the scrubber works in whole
                        // playback-time units; for example, a duration of 125.7 gives a maximum of
                        // 125.
                        _scrubber.setMax((int)asset.getDuration());
                        playPause.setImageResource(R.drawable.pause);

                        // After a pause, PLAYING arrives again while the timer still exists, so no
                        // second task is scheduled.
                        if (_scrubberMonitorTimer == null) {
                            _scrubberMonitorTimer = new Timer();
                            TimerTask scrubberTask = new TimerTask() {
                                public void run() {
                                    if (_updateThumb==true) {
                                        // Playback time unchanged since the last tick means buffering
                                         final boolean isBuffering = previous == asset.getPlaybackTime();
                                        // Example: if two ticks 500 ms apart both read 12.0,
                                        // isBuffering is true and the bar shows unless paused;
                                        // because previous starts at 0, the first tick at time 0
                                        // also reads as buffering.
                                        _scrubber.setProgress((int)asset.getPlaybackTime());
                                        previous = asset.getPlaybackTime();
                                        Log.d("Buffering", String.valueOf(isBuffering));

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bar.setVisibility((isBuffering && !paused)? View.VISIBLE:View.GONE);
                                            }
                                        });
                                    }
                                }
                            };
                            // The first tick runs at once, then every 500 ms on the Timer's own
                            // thread; the bar change is posted back to the UI thread.
                            _scrubberMonitorTimer.schedule(scrubberTask, 0, 500);
                        }
                        break;

            case PAUSED:
                // The timer keeps running while paused; the paused flag is what keeps its
                // buffering check from showing the bar.
                paused  = true;
                Log.d("SimplePlayer", "Paused");
                 playPause.setImageResource(R.drawable.play);
                isLoading = false;
                break;

            case STOPPED:
                Log.d("SimplePlayer", "Stopped");
                try {
                	 playPause.setImageResource(R.drawable.play);
                	 // If STOPPED arrives with no timer, cancel throws, the catch skips the
                	 // scrubber reset, and the keep-screen-on flag below is still cleared.
                	 _scrubberMonitorTimer.cancel();
                     _scrubberMonitorTimer.purge();
                     _scrubberMonitorTimer = null;

                    _scrubber.setProgress(0);
                    _scrubber.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;

            // Unlike STOPPED, completion leaves the scrubber enabled at its last position and does
            // not release the asset.
            case COMPLETE:
                Log.d("SimplePlayer", "Complete");
                try {
                	 playPause.setImageResource(R.drawable.play);
                	 _scrubberMonitorTimer.cancel();
                     _scrubberMonitorTimer.purge();
                     _scrubberMonitorTimer = null;
                     getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                
            case ERROR:
            		Log.d("SimplePlayer", "Error");
            		// A stream that fails to load ends the loading, so play and stop work again.
            		isLoading = false;
            		bar.setVisibility(View.GONE);
               break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }
    
    @Override
    public void onPause() {
        super.onPause();

        // Only a playing asset is paused; onResume has no matching resume, so playback stays
        // paused on return.
        if ((_pfasset != null) && (_pfasset.getStatus() == PFAssetStatus.PLAYING)) {
            _pfasset.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The scrubber timer and the asset go with the screen, however it closes.
        if (_scrubberMonitorTimer != null) {
            // Cancelling stops the background task before the asset it polls is released.
            _scrubberMonitorTimer.cancel();
        }
        if (_pfasset != null) {
            _pfasset.release();
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        // Freezes automatic thumb updates so the timer does not fight the user's drag.
        _updateThumb = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        try {
            // Seeks to the thumb position, which is in the same units as the duration used for
            // setMax; any exception from the seek is swallowed.
            _pfasset.setPLaybackTime(seekbar.getProgress());
            _updateThumb = true;
        } catch (Exception e) {
            
        }
    }

    @Override
    public void onClick(PFHotspot hotspot) {
        // Runs the hotspot's animation and logs its tag.
        hotspot.animate();

        Log.d("SimplePlayer", "Hotspot clicked: " + hotspot.getTag());
    }
    
    /**
     * The stereo renderer callbacks are empty, so this activity draws nothing itself; the PFView
     * does all the rendering.
     */
    @Override   
    public void onNewFrame(HeadTransform headTransform) {

    }

    @Override
    public void onRendererShutdown() {

    }

    @Override
    public void onSurfaceChanged(int i, int i2) {

    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {

    }

    @Override
    public void onDrawEye(Eye eye) {

    }

    @Override
    public void onFinishFrame(Viewport viewport) {

    }

    /**
     * Reports only whether an active network exists, not whether it can actually reach the
     * internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
    
    /**
     * Enables or disables the three control buttons together.
     */
    private void enableButtons(boolean enable){
        _playButton.setEnabled(enable);
        _stopButton.setEnabled(enable);
        _touchButton.setEnabled(enable);
    }


    // VR Related Settings
       
    public void switchToVr(View v) {
       
        // Hands the current source, the three resolution paths and the resolution-label flag to
        // PlayerActivity.
        Intent sample = new Intent(SimplePlayerActivity.this, PlayerActivity.class);
        
        sample.putExtra("path", source);
        sample.putExtra("showResText", showResText);
        sample.putExtra("path480", source480);
        sample.putExtra("path720", source720);
        sample.putExtra("path1440", source1440);

        //PlayList
        if (video720list !=null) {
            // Only the 720 playlist and its position are forwarded; the 480 and 1440 lists are
            // not.
            sample.putExtra("pos", position);
            sample.putStringArrayListExtra("720list", video720list);
        }

        startActivity(sample);
        try {
            // The asset is stopped and released before finish so playback does not keep going
            // behind the new activity; an exception here, as when no asset exists, is ignored.
            _pfasset.stop();
            _pfasset.release();
        } catch (Exception e) {}
        finish();
    }    

    @Override
    public void onBackPressed() {
        // The asset is released after super.onBackPressed, and onDestroy releases it again if the
        // reference is still set.
        super.onBackPressed();
        try {
            _pfasset.stop();
            _pfasset.release();
        } catch (Exception e) {}

    }


    /**
     * Takes the video id from a VIEW intent and builds a direct .mp4 URL on a fixed host from it.
     * The decoded string and the array's toString result are computed but not used.
     */
    public void getDataFromLink() {

        Intent intent = getIntent();
        if (null != intent) {
            try {
                String action = intent.getAction();
                Uri uri = intent.getData();
                // A missing action makes equals throw; that exception, like a short path, is
                // caught by the empty catch below and leaves source empty.
                if (action.equals(Intent.ACTION_VIEW) && uri != null) {
                    Log.e("Data", uri.toString());
                    String urlString = URLDecoder.decode(uri.toString(), "UTF-8");
                    String[] arr = uri.toString().split("/");
                    String s =arr.toString();
                    Log.e("videoid", arr[4]);
                    source = "http://sendvid.com/"+arr[4] +".mp4";
                    }

            } catch (Exception e){
            }
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false marks the item as not handled.
        return false;
    }

}
