/*
 * Tests ArrayDimensionReducer on four tasks: reshaping an array variable's type according to its
 * bound function unit, letting a unit's array size consume leading dimensions, flattening nested
 * VariantNumber arrays, and combining per-dimension index edges into one row-major index
 * expression. Test variables and types are built by createTestVariable and createArrayType,
 * constant arrays by the recursive create, and index edges by createEdges, which feeds
 * checkCollapse. Function units come from CuspFlowState's unit list, so setUp has to prepare the
 * flow state before each test runs.
 */
package com.torrazo.etc.cusp.analysis.opconvert;

import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.cdfg.core.CdfgEdge;
import com.torrazo.etc.cusp.cdfg.core.CdfgOp;
import com.torrazo.etc.cusp.cdfg.core.CdfgStmt;
import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.cdfg.model.ICdfgStmt;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.language.ClangOpKind;
import com.torrazo.etc.cusp.language.symboltable.BasicType;
import com.torrazo.etc.cusp.language.symboltable.CdfgArrayType;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;
import com.torrazo.etc.cusp.test.common.BaseTestCase;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class TestArrayReduction extends BaseTestCase {

    /**
     * Element type shared by the variable tests; the expected strings show it printed as
     * ALT_CDFG_SINT<10>.
     */
    private static final CdfgType BASETYPE = BasicType.create(
            BasicType.Kind.SINT, 10);

    /** {@inheritDoc} */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Must run before any function unit is created, because CdfgTestHelper.createFuntionUnit
        // looks templates up through CuspFlowState.getFuList().
        CuspFlowState.prepareForRegtest();
    }

    public void testConvertArrayVariable1DnoFu() throws Exception {
        // A null unit name with size -1 leaves the variable unbound, and with a single dimension
        // there is nothing to flatten.
        final CdfgVariable var5 = createTestVariable(BASETYPE, null, -1, 5);
        final ArrayDimensionReducer d = new ArrayDimensionReducer();
        d.convertArrayVariable(var5, Collections.<CdfgVariable>emptySet());
        // no fu: type of variable should be unchanged
        assertEquals("ALT_CDFG_SINT<10>[5]",
                var5.getType().toString());
    }

    public void testConvertArrayVariableNoFu() throws Exception {
        final CdfgVariable var10x5 = createTestVariable(BASETYPE, null, -1, 10, 5);
        final ArrayDimensionReducer d = new ArrayDimensionReducer();
        d.convertArrayVariable(var10x5, Collections.<CdfgVariable>emptySet());
        // no fu: all dimensions are flattened into one
        assertEquals("ALT_CDFG_SINT<10>[50]",
                var10x5.getType().toString());

        // The same reducer is reused, giving 7 * 10 * 5 = 350 elements.
        final CdfgVariable var7x10x5 = createTestVariable(BASETYPE, null, -1, 7, 10, 5);
        d.convertArrayVariable(var7x10x5, Collections.<CdfgVariable>emptySet());
        // no fu: all dimensions are flattened into one
        assertEquals("ALT_CDFG_SINT<10>[350]",
                var7x10x5.getType().toString());
    }

    public void testConvertArrayVariableFuMemNoArray() throws Exception {
        // Size -1 means setArraySize is never called, so the unit takes no dimension and all of 10
        // * 5 = 50 elements go into one dimension.
        final CdfgVariable var10x5 = createTestVariable(
                BASETYPE, "alt_register_file", -1, 10, 5);
        final ArrayDimensionReducer d = new ArrayDimensionReducer();
        d.convertArrayVariable(var10x5, Collections.<CdfgVariable>emptySet());
        // no fu array: all dimensions are flattened into one
        assertEquals("ALT_CDFG_SINT<10>[50]",
                var10x5.getType().toString());
    }

    public void testConvertArrayVariableFuMemArray1D() throws Exception {
        // A unit array size of 10 equals the first dimension, so the unit takes [10] and the
        // remaining 5 * 3 = 15 become one dimension.
        final CdfgVariable var10x5x3 = createTestVariable(
                BASETYPE, "alt_register_file", 10, 10, 5, 3);
        final ArrayDimensionReducer d = new ArrayDimensionReducer();
        d.convertArrayVariable(var10x5x3, Collections.<CdfgVariable>emptySet());
        // fu array covers the first dimension; the rest are flattened
        assertEquals("ALT_CDFG_SINT<10>[10][15]",
                var10x5x3.getType().toString());
    }

    public void testConvertArrayVariableFuMemArray2D() throws Exception {
        // A unit array size of 50 = 10 * 5 takes the first two dimensions, which leaves [3].
        final CdfgVariable var10x5x3 = createTestVariable(
                BASETYPE, "alt_register_file", 50, 10, 5, 3);
        final ArrayDimensionReducer d = new ArrayDimensionReducer();
        d.convertArrayVariable(var10x5x3, Collections.<CdfgVariable>emptySet());
        // fu array covers the first two dimensions
        assertEquals("ALT_CDFG_SINT<10>[50][3]",
                var10x5x3.getType().toString());
    }

    public void testConvertArrayVariableFuNonMemNoArray() throws Exception {
        final CdfgType baseType = BasicType.create(BasicType.Kind.SINT, 10);
        // This unit comes from the alt_reg template, unlike the alt_register_file units above. Any
        // ArrayDimensionException from the conversion is caught, and the resulting type is not
        // asserted.
        final FunctionUnit fu = CdfgTestHelper.createFuntionUnit("alt_reg", "myRef");
        final CdfgType array10x5 = createArrayType(baseType, 10, 5);
        final CdfgVariable var10x5 = new CdfgVariable(array10x5);
        var10x5.setEntryName("myVar");
        var10x5.setBoundFU(fu);
        try {
            final ArrayDimensionReducer d = new ArrayDimensionReducer();
            d.convertArrayVariable(var10x5, Collections.<CdfgVariable>emptySet());
        } catch (final ArrayDimensionReducer.ArrayDimensionException e) {
            // shows error
        }
    }

    public void testFuDimensionConsumer() throws Exception {
        // consumeFuDimensions multiplies leading dimensions until the product reaches the unit
        // size and returns how many it used: 3 takes one, 3 * 5 = 15 takes two, and 3 * 5 * 7 =
        // 105 takes all three.
        assertReduction(3, Arrays.asList(3, 5, 7), 1);
        assertReduction(15, Arrays.asList(3, 5, 7), 2);
        assertReduction(105, Arrays.asList(3, 5, 7), 3);

        assertReduction(1, Arrays.asList(1), 1);
        assertReduction(1, Arrays.asList(1, 1, 1, 1), 4);
        // Size-1 dimensions after the match are consumed too: for 15 over 3, 5, 1, 1, 1, 1, 7 the
        // four 1s keep the product at 15 and only 7 is left, giving 6.
        assertReduction(15, Arrays.asList(3, 5, 1, 1, 1, 1, 7), 6);

        try {
            // 4 is not a product of leading dimensions (3, then 15). The test passes whether that
            // yields -1 or throws ArrayDimensionException.
            assertReduction(4, Arrays.asList(3, 5, 7), -1);
        } catch (final ArrayDimensionReducer.ArrayDimensionException e) {
            //ignored.
        }
    }

    public void testArrayFlatten() {
        // A 3x3x2x2 array holding 0 to 35 in row-major order. flatten(array, n) merges the first n
        // dimensions into one and the rest into another, so 1 gives [3][12], 2 gives [9][4] and 3
        // gives [18][2]; both 0 and -1 merge everything into [36].
        final VariantNumber array = create(
                Arrays.asList(3, 3, 2, 2));

        assertEquals(
                create(Arrays.asList(36)),
                ArrayDimensionReducer.flatten(array, 0));
        assertEquals(
                create(Arrays.asList(3, 12)),
                ArrayDimensionReducer.flatten(array, 1));
        assertEquals(
                create(Arrays.asList(9, 4)),
                ArrayDimensionReducer.flatten(array, 2));
        assertEquals(
                create(Arrays.asList(18,2)),
                ArrayDimensionReducer.flatten(array, 3));
        assertEquals(
                create(Arrays.asList(36)),
                ArrayDimensionReducer.flatten(array, -1));
    }

    public void testFlattenWithNulls() {
        // Every leaf here is null, which checks that flatten keeps null elements in place.
        final VariantNumber array = create(
                new NullIterator(), Arrays.asList(3, 3, 2, 2));
        assertEquals(create(
                new NullIterator(), Arrays.asList(36)),
                ArrayDimensionReducer.flatten(array, 0));
    }

    public void testFlattenNull() {
        // A null array passes through flatten as null.
        assertEquals(
                null,
                ArrayDimensionReducer.flatten(null, 0));

    }
    
    public void testCollapseDimensions2D() {
        // Index edges E1 and E2 with sizes 3 and 5 combine as E1 * 5 + E2, so the first size never
        // appears in the expression.
        final ICdfgOp op = checkCollapse(
                Arrays.asList("E1", "E2"),
                Arrays.asList(3, 5));
        assertEquals("@array_assign(+(*(\"E1\", 5), \"E2\"))",
                CdfgTestHelper.toString(op));
    }

    /**
     * Each further index multiplies the running index by its own size and then adds itself: (E1 *
     * 5 + E2) * 7 + E3.
     */
    public void testCollapseDimensions3D() {
        final ICdfgOp op = checkCollapse(
                Arrays.asList("E1", "E2", "E3"),
                Arrays.asList(3, 5, 7));
        assertEquals(
                "@array_assign(+(*(+(*(\"E1\", 5), \"E2\"), 7), \"E3\"))",
                CdfgTestHelper.toString(op));
    }

    public void testCollapseDimensions4D() {
        final ICdfgOp op = checkCollapse(
                Arrays.asList("E1", "E2", "E3", "E4"),
                Arrays.asList(3, 5, 7, 2));
        assertEquals(
                "@array_assign(+(*(+(*(+(*(\"E1\", 5), \"E2\"), 7), \"E3\"), 2), \"E4\"))",
                CdfgTestHelper.toString(op));
    }

    private static void assertReduction(int fuDimension,
            List<Integer> dimensions, int expectedReturn)
            throws ArrayDimensionReducer.ArrayDimensionException
    {
        int remains = ArrayDimensionReducer.consumeFuDimensions(
                fuDimension, dimensions);
        assertEquals(expectedReturn, remains);
    }

    /**
     * Builds a variable of the given array type. A non-null fuName binds a fresh unit named myFu
     * from that template. A positive fuDimensions gives that unit a one-dimensional array of that
     * size, while -1 leaves the unit without one.
     */
    private static CdfgVariable createTestVariable(
            final CdfgType baseType,
            final String fuName,
            final int fuDimensions,
            final int... varDimensions) {
        final CdfgType array = createArrayType(baseType, varDimensions);
        CdfgVariable var = new CdfgVariable(array);
        if (fuName != null) {
            final FunctionUnit fu = CdfgTestHelper.createFuntionUnit(fuName, "myFu");
            if (fuDimensions > 0) {
                fu.setArraySize(fuDimensions);
                fu.setArrayDimensions(Arrays.asList(fuDimensions));
            }
            var.setBoundFU(fu);
        }
        return var;
    }

    private static CdfgType createArrayType(CdfgType base, int... indices) {
        CdfgType type = base;
        // Wraps from the last index outward so that indices[0] becomes the outermost dimension:
        // for (base, 10, 5), base is first wrapped in [5] and the result then in [10].
        for (int i = indices.length - 1; i >= 0; --i) {
            type = CdfgArrayType.create(type, indices[i]);
        }
        return type;
    }

    private static ICdfgOp checkCollapse(List<String> names, List<Integer>
            dimensions)
    {
        // The op is tied to a throwaway statement and marked ARRAY_ASSIGN, which
        // CdfgTestHelper.toString prints as @array_assign in the expected strings.
        final ICdfgStmt stmt = new CdfgStmt(null, null);
        final ICdfgOp op = new CdfgOp();
        op.setStmt(stmt);
        op.setClangOp(ClangOpKind.ARRAY_ASSIGN);
        final List<ICdfgEdge> edges = createEdges(stmt, op, names);
        // Afterwards the op's data inputs hold the combined index expression, as the expected
        // strings show.
        ArrayDimensionReducer.combineEdges(
                op,
                edges,
                dimensions);
        return op;
    }

    private static List<ICdfgEdge> createEdges(
            final ICdfgStmt stmt, final ICdfgOp op, List<String> names)
    {
        final List<ICdfgEdge> edges = new LinkedList<ICdfgEdge>();
        for (final String name : names) {
            // Each index is a string constant edge with no producer, so CdfgTestHelper.toString
            // prints it as its quoted constant, for example "E1".
            final VariantNumber vName =
                    VariantNumber.fromStringConstant(name);
            final ICdfgEdge edge = new CdfgEdge(vName, null, null);
            edges.add(edge);
            // Setting the op as consumer makes the edge one of its inputs; the returned list keeps
            // the given index order.
            edge.changeConsumer(op);
        }
        return edges;
    }

    private void assertNoLogWarningsOrErrors() {
        assertEquals(
                0,
                CuspFlowState.getLogger().getWarningCount());
        assertEquals(0, CuspFlowState.getLogger().getErrorCount());
    }

    /**
     * Non-null values are compared by toString, so nested arrays match when their printed forms
     * do. If either value is null, TestCase.assertEquals decides, so null equals only null.
     */
    private static void assertEquals(
            final VariantNumber expected,
            final VariantNumber actual) {
        // compares non-null values by their string form
        if (expected != null && actual != null) {
            assertEquals(expected.toString(), actual.toString());
        } else {
            TestCase.assertEquals(expected, actual);
        }
    }

    private static VariantNumber create(final List<Integer> sizes) {
        // Leaf values count up from 0 in row-major order.
        return create(new CountingNumbers(), sizes);
    }

    private static VariantNumber create(
            final Iterator<Integer> values, final List<Integer> sizes) {
        // Takes the first size as this level's length and recurses on the rest. The iterator is
        // shared, so numbering carries on across sub-arrays: sizes [2, 3] give leaves 0, 1, 2 and
        // then 3, 4, 5. An empty size list makes next() throw.
        final int size = sizes.iterator().next();
        final VariantNumber[] vArray = new VariantNumber[size];
        for (int i = 0; i < vArray.length; i++) {
            if (sizes.size() > 1) {
                vArray[i] = create(values, sizes.subList(1, sizes.size()));
            } else {
                final Integer l = values.next();
                // A null from the iterator leaves a null element in place of a number.
                if (l != null)
                    vArray[i] = VariantNumber.fromLong(l);
                else
                    vArray[i] = null;
            }
        }
        return VariantNumber.fromArray(vArray);
    }

    /**
     * Endless source of null leaf values for create.
     */
    static class NullIterator implements Iterator<Integer> {
        public boolean hasNext() {
            return true;
        }
        public Integer next() {
            return null;
        }
        public void remove() {}
    }

    /**
     * Endless source of 0, 1, 2 and so on for create; each new instance starts again at 0.
     */
    static class CountingNumbers implements Iterator<Integer> {
        int count = 0;
        public boolean hasNext() {
            return true;
        }
        public Integer next() {
            return count++;
        }
        public void remove() {}
    }
}
