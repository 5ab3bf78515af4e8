// Stand-in for the Cardboard SDK's Viewport (VR device SDK, not rebuilt).
package com.google.vrtoolkit.cardboard;

public class Viewport {
}
