// Stand-in for MyDoggy's org.noos.common.object.ObjectCreator (mydoggy-plaf support).
package org.noos.common.object;

import org.noos.common.context.Context;

/** Creates an object from the values of a context. */
public interface ObjectCreator<T> {

    T create(Context context);
}
