package com.torrazo.hdlwriter.internal;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Notes where in the component hierarchy a particular signal was mapped to a port
 */
public class BindingPath {

    /** Formatter */
    private static final Joiner dottedJoin = Joiner.on('.').skipNulls();
    
    /** Stored name of the path, ordered top-down */
    private final List<PathElement> path = Lists.newLinkedList();
    
    /**
     * Builds a path from plain names, with no configurable tags.
     */
    public BindingPath(String... path) {
        for (String pathE : path) {
            this.path.add(new PathElement(pathE, null));
        }
    }

    /**
     * Builds the path from the given elements; <code>directInstantiation</code>
     * is not used.
     */
    public BindingPath(boolean directInstantiation, PathElement... path) {
        for (PathElement pathE : path) {
            this.path.add(pathE);
        }
        
    }
    
    @Override
    public String toString() {
        // Tags appear after a colon, so ("top", null), ("sub", "t") gives "top.sub:t".
        return dottedJoin.join(path);
    }
    
    /**
     * Returns the dotted path without its final element.
     */
    public String toLibraryString() {
        List<PathElement> libraryPath = Lists.newArrayList(path);
        // Drops the last element, so "top.sub.leaf" gives "top.sub". An empty path throws
        // IndexOutOfBoundsException here.
        libraryPath.remove(libraryPath.size()-1);
        return dottedJoin.join(libraryPath);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BindingPath)) {
            return false;
        }
        BindingPath path2 = (BindingPath)obj;
        // Paths are equal only when they hold equal elements in the same order.
        return Objects.equal(path, path2.path);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    /**
     * Identifies an element of the path, together with (if 
     * configurable) the tag used for that module in the instantiated component
     */
    public static class PathElement {
        
        /** Formatter */
        private static final Joiner join = Joiner.on(':').skipNulls();
        
        private final String element;
        private final String configurableTag;

        public PathElement(String element, String configurableTag) {
            this.element = element;
            this.configurableTag = configurableTag;
        }
        @Override
        public String toString() {
            // skipNulls leaves out an absent tag, so an untagged element prints as "top", not
            // "top:null".
            return join.join(element, configurableTag);
        }
        
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PathElement)) {
                return false;
            }
            PathElement elem2 = (PathElement)obj;
            // A null tag matches only another null tag, so a tagged and an untagged element with
            // the same name are different.
            return Objects.equal(element, elem2.element) &&
                    Objects.equal(configurableTag, elem2.configurableTag);
        }
        
        @Override
        public int hashCode() {
            return Objects.hashCode(element, configurableTag);
        }
    }
    
}
