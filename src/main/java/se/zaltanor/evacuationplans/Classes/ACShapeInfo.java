/*
 * Declares an empty class with no fields or methods.
 */
package se.zaltanor.evacuationplans.Classes;

public class ACShapeInfo {
}
