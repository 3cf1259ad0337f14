/*
 * Declares an empty public class with no fields or methods.
 */
package com.sg.calnovan;

public class DocumentWorkspace {
}
