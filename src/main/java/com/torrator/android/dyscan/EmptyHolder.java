/*
 * Declares a final class with no members.
 */
package com.torrator.android.dyscan;

public final class EmptyHolder {
}
