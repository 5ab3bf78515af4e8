package com.drarerio.video360.youtube_util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.drarerio.video360.SignIn_retro_model;
import com.drarerio.video360.StringUTIL;
import com.drarerio.video360.UploadProgress;
import com.drarerio.video360.gitapi;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.InputStream;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/* Reattempts uploading up to 3 more times,
 * waiting one minute between attempts. */

public class UploadService extends IntentService {
	
	/**
	 * IntentService handles one intent at a time on a worker thread, so the minute-long sleeps
	 * below block only that thread and delay later queued uploads.
	 */
	private static final String TAG = "UploadService";
	
	/**
	 * For polling .. amount of time to wait (in seconds) before checking if
	 * the video is processed yet
	 */
	private static final int PROCESSING_POLL_INTERVAL_SEC = 60;
	
	/**
	 * Max amount of time to wait for the uploaded video to get processed
	 * before giving up (20 mins)
	 */
	private static final int PROCESSING_TIMEOUT_SEC = 60 * 20;
	
	/**
	 * Static, so every instance shares it; it is reset at the start of each processing poll.
	 */
	private static long mStartTime;
	
	/**
	 * Maximum number of times to try to upload the file (on upload failures)
	 */
	private static final int MAX_RETRY = 3;
	
	/**
	 * Amount of time to wait before retrying to upload
	 */
	private static final int UPLOAD_REATTEMPT_DELAY_SEC = 60;
	
	private int mUploadAttemptCount;
	final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();
    GoogleAccountCredential credential;
    /**
     * Copied from the intent extras so the webservice call can read them after the upload
     * finishes.
     */
    String title,video_id,desc,video_url,email,video_duration,video_image,selectedPicUrl,user_id,videoPrivacy,video_type;
	SharedPreferences sharedPreferences;
	String session_id;

	public UploadService() {
		super("YTUploadService");
	}

	/**
	 * Sleep for specified amount of time.
	 *
	 * @param timeToSleep time to sleep in milliseconds.
	 * @throws InterruptedException
	 */
	private static void sleepFor(int timeToSleep) throws InterruptedException {
        Log.d(TAG, String.format("Sleeping for [%d] ms ...", timeToSleep));
        Thread.sleep(timeToSleep);
        Log.d(TAG, String.format("Sleeping for [%d] ms ... done", timeToSleep));
    }
	
	/**
	 * Check if a certain timeout has expired
	 */
	private static boolean timeoutExpired(long startTimeMsec, int timeoutSec) {
		long currTime = System.currentTimeMillis();
		long elapsedTimeMsec = currTime - startTimeMsec;
		// timeoutSec * 1000 is int arithmetic. 1200 s gives 1,200,000 ms, well in range, but
		// values above about 2,147,483 s would overflow.
		if (elapsedTimeMsec >= (timeoutSec * 1000)) {
			return true;
		}
		
		return false;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		/* Extract the upload details from the intent */
		Uri mFileUri = intent.getData();
		String mAccountName = intent.getStringExtra("accountName");
		sharedPreferences = getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE);
		user_id=intent.getStringExtra("user_id");
		title=intent.getStringExtra("title");
		video_duration=intent.getStringExtra("video_duration");
		selectedPicUrl=intent.getStringExtra("selectedPicUrl");
		videoPrivacy=intent.getStringExtra("videoPrivacy");
		video_type=intent.getStringExtra("video_type");
		credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Lists.newArrayList(Auth.SCOPES));
        credential.setSelectedAccountName(mAccountName);
        // The back-off governs retries when fetching the OAuth token for the selected account.
        credential.setBackOff(new ExponentialBackOff());

        YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential)
                .setApplicationName(Constants.APP_NAME).build();
		// An interrupt during a sleep ends this intent quietly: the webservice is then not called
		// and the uploading flag is cleared. Each intent counts its own retries.
		mUploadAttemptCount = 0;
		try {
			tryUploadAndShowSelectableNotification(mFileUri, youtube);
		} catch (InterruptedException e) {
			StringUTIL.isvideoAlreayUploading=false;
		}
	}

	/**
	 * Uploads the file specified in the YouTube and shows a notification
	 * so that the user can select it.
	 *
	 * @throws InterruptedException
	 */
	private void tryUploadAndShowSelectableNotification(Uri fileUri, YouTube youtube)
			throws InterruptedException {
        // At most 1 + MAX_RETRY = 4 attempts. Failures one to three each wait 60 s and the fourth
        // gives up, so about three minutes of waiting at worst.
        while (true) {
			Log.i(TAG, String.format("Uploading [%s] to YouTube", fileUri.toString()));
			/*
			 * handle of null means it couldn't be uploaded,
			 * so do not process further
			 */
			String videoId = tryUpload(fileUri, youtube);
			if (videoId != null) {
				video_id=videoId;
				Log.i(TAG, String.format("Uploaded video with ID: %s", videoId));
				// Polling for processing (up to 20 minutes) finishes before the uploading flag is
				// cleared and the server is told about the video.
				tryShowSelectableNotification(videoId, youtube);
				StringUTIL.isvideoAlreayUploading=false;
				hitVideoUpload_Webservice();
				break;
			} else {
				Log.e(TAG, String.format("Failed to upload %s", fileUri.toString()));
				// Post-increment compares the old count and still increments on the last failure,
				// so the give-up message reports 4 attempts.
				if (mUploadAttemptCount++ < MAX_RETRY) {
					Log.i(TAG, String.format("Will retry to upload the video ([%d] out of [%d] reattempts)",
							             mUploadAttemptCount, MAX_RETRY));
					sleepFor(UPLOAD_REATTEMPT_DELAY_SEC * 1000);
				} else {
					Log.e(TAG, String.format("Giving up on trying to upload %s after %d attempts", 
				                             fileUri.toString(), mUploadAttemptCount));
					StringUTIL.isvideoAlreayUploading=false;
					break;
				}
			}
		}
	}
	
	/**
	 * Poll the video to check when it finishes processing and then
	 * show a selectable notification so that the user can click on it
	 * and view the video.
	 */
	private void tryShowSelectableNotification(String videoId, YouTube youtube) throws InterruptedException {
		mStartTime = System.currentTimeMillis();
		boolean videoIsProcessed = false;
		// Checks run at roughly 0, 60, ..., 1200 s. The timeout test follows each check, giving
		// about 21 checks before bailing out.
		while (!videoIsProcessed) {
			videoIsProcessed = ResumableUpload.checkIfProcessed(videoId, youtube);
			if (videoIsProcessed) {
				/*
				 * If the video finished processing, show a selectable "notification" for it so 
				 * that the user can initiate some action on it (eg. rename it, add to a 
				 * playlist, share, view) 
				 */
				ResumableUpload.showSelectableNotification(videoId, getApplicationContext());
				break;
			} else {
			    Log.d(TAG, String.format("Video [%s] is not processed yet, will retry after [%d] seconds", 
				                         videoId, PROCESSING_POLL_INTERVAL_SEC));
			}
						
			/*
			 * If we already tried once and the video is still not processed give up
			 * after a timeout
			 */
			if (timeoutExpired(mStartTime, PROCESSING_TIMEOUT_SEC)) {
				Log.d(TAG, String.format("Bailing out polling for processing status after [%d] seconds",
						                 PROCESSING_TIMEOUT_SEC));
				break;
			}
			
			/* If the video is not processed yet, sleep for a while then check again */
			sleepFor(PROCESSING_POLL_INTERVAL_SEC * 1000);				
		}
	}
	
	/**
	 * Try to upload the video
	 *
	 * @param mFileUri Uri of the file to be uploaded
	 * @return videoId of the uploaded video
	 */
	private String tryUpload(Uri mFileUri, YouTube youtube) {
		// Returns null when the file cannot be opened or ResumableUpload yields no ID, and the
		// caller counts that as a failed attempt. The URI must resolve in MediaStore, since the
		// DATA path comes from its first row.
		long fileSize;
		String videoId = null;
		InputStream inputStream = null;
		try {
			// getStatSize returns -1 when the descriptor is not a plain file, and that value is
			// passed on as the size.
			ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(mFileUri, "r");
			fileSize = fileDescriptor.getStatSize();
			fileDescriptor.close();
			inputStream = getContentResolver().openInputStream(mFileUri);
			String[] proj = { MediaStore.Video.Media.DATA };
			Cursor cursor = getContentResolver().query(mFileUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			cursor.moveToFirst();
			videoId = ResumableUpload.upload(youtube, inputStream, fileSize, mFileUri, 
                                             cursor.getString(column_index), getApplicationContext());
			cursor.close();
		} catch (IOException e) {
			Log.e(getApplicationContext().toString(), e.getMessage());
		} finally {
			// The stream is closed whether or not the upload succeeded, and errors on close are
			// ignored.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {}
		}
		return videoId;
	}

	public void hitVideoUpload_Webservice(){
		final String googleid = sharedPreferences.getString("googleID","");


        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();
        gitapi git = restAdapter.create(gitapi.class);
        git.video_upload(googleid,user_id, title, video_id, video_id,video_duration,"youtube",videoPrivacy,"",video_type,selectedPicUrl,"android",
                new Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {
                Log.e("",model.getMessage());
                // success is a string compared without case. Retrofit 1 delivers callbacks on the
                // Android main thread, so the progress views can be touched here.
                if (model.getSuccess().equalsIgnoreCase("true")) {
                    UploadProgress.uploadProgress.setText("Video Uploaded Successfully");
                    UploadProgress.dot_loader.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

	}
}
