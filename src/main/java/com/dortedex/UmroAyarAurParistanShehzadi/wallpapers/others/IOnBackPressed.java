/*
 * Declares a single callback that a fragment can implement to intercept the back key.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others;

/**
 * Implemented by fragments that want a say in MainActivity.onBackPressed. Returning true consumes
 * the press.
 */
public interface IOnBackPressed {
    boolean onBackPressed();
}
