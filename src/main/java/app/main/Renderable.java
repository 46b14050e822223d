/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package app.main;

public interface Renderable
{
}
