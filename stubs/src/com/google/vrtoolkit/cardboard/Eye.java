// Stand-in for the Cardboard SDK's Eye (VR device SDK, not rebuilt).
package com.google.vrtoolkit.cardboard;

public class Eye {
}
