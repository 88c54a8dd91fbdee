/*
 * Declares an empty public final class with no members or behavior.
 */
package com.torrator.android.dyscan;

public final class EmptyStubU {
}
