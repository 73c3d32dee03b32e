/*
 * Empty class with no fields, methods or constructors declared.
 */
package com.galdefen.android.safe_campus.http.model;

public class Teacherlist {
}
