// Stand-in for MyDoggy's org.noos.common.context.Context (mydoggy-plaf support, not on Maven Central whole).
package org.noos.common.context;

/** Values looked up by key, handed to object creators. */
public interface Context {

    Object get(Object key);

    void put(Object key, Object value);
}
