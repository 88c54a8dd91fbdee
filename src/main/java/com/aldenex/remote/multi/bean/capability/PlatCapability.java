/*
 * Declares an empty capability type with no fields or methods of its own.
 */
package com.aldenex.remote.multi.bean.capability;

public class PlatCapability {
}
