/*
 * Holds one shared integer constant, DEFAULT, whose value is zero.
 */
package com.jalmetro.necessaryapp;

public class Defaults {
    public static final int DEFAULT = 0;
}
