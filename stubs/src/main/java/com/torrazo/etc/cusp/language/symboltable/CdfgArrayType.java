// Stand-in for the compiler engine's array type (not in the repo): a component type and an element count.
package com.torrazo.etc.cusp.language.symboltable;

public class CdfgArrayType extends CdfgType {

    private final CdfgType component;
    private final int count;

    private CdfgArrayType(CdfgType component, int count) {
        this.component = component;
        this.count = count;
    }

    public static CdfgArrayType create(CdfgType component, int count) {
        return new CdfgArrayType(component, count);
    }

    public CdfgType getComponent() {
        return component;
    }

    public int getCount() {
        return count;
    }

    /** The element type then the dimensions, outermost first: ALT_CDFG_SINT<10>[10][5]. */
    @Override
    public String toString() {
        CdfgType element = component;
        StringBuilder dims = new StringBuilder("[" + count + "]");
        while (element instanceof CdfgArrayType) {
            dims.append("[").append(((CdfgArrayType) element).count).append("]");
            element = ((CdfgArrayType) element).component;
        }
        return element + dims.toString();
    }
}
