package com.torrazo.sopcdocument.variations;

/**
 * Makes element classes the user can edit (variations of a component); the library holds one card
 * per such factory.
 */
public interface IEditableElementClassFactory {

   String getName();

   /** @return the kind of element class the factory makes */
   Class<?> getInstanceType();
}
