// Stand-in for the Cardboard SDK's HeadTransform (VR device SDK, not rebuilt).
package com.google.vrtoolkit.cardboard;

public class HeadTransform {
}
