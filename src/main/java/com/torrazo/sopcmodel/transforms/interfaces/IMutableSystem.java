package com.torrazo.sopcmodel.transforms.interfaces;

import com.torrazo.entityinterfaces.IElement;

/**
 * A system the interconnect transforms change: modules and connections are added, removed and
 * replaced.
 */
public interface IMutableSystem extends IImmutableSopcSystem {

   void addElement(IElement element);

   void removeElement(IElement element);

   /** Puts replacement where original was (for a module: its connections follow it). */
   void replaceElement(IElement original, IElement replacement);
}
