package com.jalmetro.necessaryapp.data.bean;

/**
 * Event posted when a download does not fit in free storage.
 */
public class NoMemory {
}
