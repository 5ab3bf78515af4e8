package com.drarerio.video360;

/**
 * The answer model of a gitapi call that nothing makes.
 */
public class Youtubesearch_retro_model {
}
