package com.facebook.ads;

/** Stand-in for the Audience Network ad SDK. */
public class AdError {
}
