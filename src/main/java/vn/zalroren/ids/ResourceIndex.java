/*
 * Declares an empty final class with no fields or methods.
 */
package vn.zalroren.ids;

public final class ResourceIndex {
}
