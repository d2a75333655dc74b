package com.torrazo.sopcreport;

import com.torrazo.sopcmodel.extensions.IElementExtAssignments;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Builds the assignment reports of an element: one per assignment, in the element's order. */
public class AssignmentReportBuilder {

    private AssignmentReportBuilder() {
    }

    /** @return the reports, empty (never null) for an element without assignments */
    public static List<AssignmentReport> create(IElementExtAssignments assignments) {
        List<AssignmentReport> result = new ArrayList<AssignmentReport>();
        Map<String, String> map = (assignments == null) ? null : assignments.getExtAssignments();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                result.add(AssignmentReport.create(e.getKey(), e.getValue()));
            }
        }
        return result;
    }
}
