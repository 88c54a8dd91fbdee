/*
 * Declares an empty final class; it has no fields or methods.
 */
package com.torrator.android.dyscan;

public final class PaySupportChecker
{
}
