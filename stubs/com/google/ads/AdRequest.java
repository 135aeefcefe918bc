/*
 * Stand-in for the legacy AdMob SDK's AdRequest: the real SDK can't be had here. An empty request.
 */
package com.google.ads;

public class AdRequest {
}
