/*
 * Declares an empty final class that has no members.
 */
package com.ixmeza.mobileplayer;

public final class MobilePlayer {
}
