// Stand-in for the compiler engine's array dimension reduction (not in the repo): the constant-array flattening and the
// function-unit dimension count are done here; rewriting variables and ops of the CDFG is not rebuilt.
package com.torrazo.etc.cusp.analysis.opconvert;

import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ArrayDimensionReducer {

    /** An array whose dimensions do not match those of its function unit. */
    public static class ArrayDimensionException extends Exception {
        public ArrayDimensionException(String message) {
            super(message);
        }
    }

    public void convertArrayVariable(CdfgVariable variable, Set<CdfgVariable> variables)
        throws ArrayDimensionException {
        throw new UnsupportedOperationException("compiler engine stand-in: array dimension reduction");
    }

    public static void combineEdges(ICdfgOp op, List<ICdfgEdge> edges, List<Integer> dimensions) {
        throw new UnsupportedOperationException("compiler engine stand-in: array index combination");
    }

    /**
     * Returns how many leading dimensions multiply up to fuDimension, counting the size-1
     * dimensions that follow them.
     */
    public static int consumeFuDimensions(int fuDimension, List<Integer> dimensions)
        throws ArrayDimensionException {
        long product = 1;
        for (int i = 0; i < dimensions.size(); i++) {
            product *= dimensions.get(i);
            if (product == fuDimension) {
                int count = i + 1;
                while (count < dimensions.size() && dimensions.get(count) == 1) {
                    count++;
                }
                return count;
            }
            if (product > fuDimension) {
                break;
            }
        }
        throw new ArrayDimensionException("Function unit array size " + fuDimension
            + " does not match the dimensions " + dimensions);
    }

    /**
     * Merges the first n dimensions of a constant array into one and the rest into another; n of
     * 0, less, or all the dimensions gives a single dimension. Elements keep row-major order.
     */
    public static VariantNumber flatten(VariantNumber array, int n) {
        if (array == null) {
            return null;
        }
        List<Integer> dimensions = new ArrayList<Integer>();
        for (VariantNumber v = array; v != null && v.isArray(); v = v.getArray().length > 0 ? v.getArray()[0] : null) {
            dimensions.add(v.getArray().length);
        }
        List<VariantNumber> leaves = new ArrayList<VariantNumber>();
        collectLeaves(array, dimensions.size(), leaves);
        if (n <= 0 || n >= dimensions.size()) {
            return VariantNumber.fromArray(leaves.toArray(new VariantNumber[leaves.size()]));
        }
        int outer = 1;
        for (int i = 0; i < n; i++) {
            outer *= dimensions.get(i);
        }
        int inner = leaves.size() / outer;
        VariantNumber[] rows = new VariantNumber[outer];
        for (int i = 0; i < outer; i++) {
            List<VariantNumber> row = leaves.subList(i * inner, (i + 1) * inner);
            rows[i] = VariantNumber.fromArray(row.toArray(new VariantNumber[inner]));
        }
        return VariantNumber.fromArray(rows);
    }

    private static void collectLeaves(VariantNumber v, int depth, List<VariantNumber> leaves) {
        if (depth == 0) {
            leaves.add(v);
            return;
        }
        for (VariantNumber element : v.getArray()) {
            collectLeaves(element, depth - 1, leaves);
        }
    }
}
