/*
 * Declares an empty class with no fields or methods.
 */
package com.dorteza.missionmpsc.in;

public class NotesForDeveloper {
}
