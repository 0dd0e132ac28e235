/*
 * Declares creation of a Result<T> from a Request through a Transform.
 */
package app.factory;

import app.transform.Transform;

public interface Creator {
    <T> Result<T> create(Request request, Transform<T> transformer);
}
