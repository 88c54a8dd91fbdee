/*
 * Declares an interface with no members.
 */
package com.torrator.android.dyscan;

public interface EmptyMarker {
}
