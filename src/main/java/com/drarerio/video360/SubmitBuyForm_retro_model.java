package com.drarerio.video360;

/**
 * The answer model of a gitapi call that nothing makes.
 */
public class SubmitBuyForm_retro_model {
}
