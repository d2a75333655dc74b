package com.torrazo.megawizard2.mwinterfaces;

/** The class of a wizard module (one per megafunction), with its class-wide extensions. */
public interface JRIElementClass {

    <E> E getExtension(Class<E> type);
}
