// Stand-in for the Cardboard SDK's CardboardActivity (VR device SDK, not rebuilt): a plain Activity.
package com.google.vrtoolkit.cardboard;

import android.app.Activity;

public class CardboardActivity extends Activity {
}
