// Stand-in for the compiler engine's EDG parse tree (not in the repo): a type argument of a template instance.
package com.torrazo.etc.cusp.edg;

public class TypeTemplateArg extends TemplateArg {
}
