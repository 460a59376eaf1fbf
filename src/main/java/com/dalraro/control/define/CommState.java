/*
 * Two communication states; LedCommBase starts in Normal.
 */
package com.dalraro.control.define;

public enum CommState {
    Normal, Error
}
