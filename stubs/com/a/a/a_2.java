package com.a.a;

/**
 * Stand-in for the crash-report SDK's kit object that is handed to a.a.a.a.f.a; it holds nothing.
 */
public class a_2 {
}
