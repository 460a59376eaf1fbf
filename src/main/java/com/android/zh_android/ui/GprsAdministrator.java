/*
 * Declares an empty class with no fields or methods.
 */
package com.android.zh_android.ui;

public class GprsAdministrator {
}
