/*
 * Tests each of four quick fixes by running it through QuickFixExample.fix on a small Java source
 * and comparing the result with that source after one expected substring change. The shared SOURCE
 * and ENUM_SOURCE strings hold one member per case, and each test names the flagged text, the text
 * it expects to change and its replacement.
 */
package com.ibm.xtools.analysis.codereview.java.security.ui.quickfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.rsaz.analysis.codereview.java.ui.quickfix.JavaCodeReviewQuickFix;
import com.ibm.xtools.analysis.codereview.java.security.ui.quickfix.j2ee.RemoveMethodInvocationQuickFix;
import com.ibm.xtools.analysis.codereview.java.security.ui.quickfix.j2se.NonPrivateNativeQuickFix;
import com.ibm.xtools.analysis.codereview.java.security.ui.quickfix.j2se.ReferenceToSystemHandleQuickFix;
import com.ibm.xtools.analysis.codereview.java.security.ui.quickfix.j2se.RemoveMethodDeclarationQuickFix;

import org.junit.Test;

public class QuickFixesTest {

    /**
     * Holds one member per case: a field set from Runtime.getRuntime(), native methods that are
     * public, protected, package-private and annotated, and a method with a direct call, a call
     * nested in a declaration, a call as an unbraced if body, and an empty method.
     */
    private static final String SOURCE = "public class Sample {\n"
            + "    private Runtime runtime = Runtime.getRuntime();\n"
            + "    public native void load();\n"
            + "    protected native void unload();\n"
            + "    static native int count();\n"
            + "    @Deprecated\n"
            + "    public native void legacy();\n"
            + "    public void stop() {\n"
            + "        System.out.println(\"stopping\");\n"
            + "        System.exit(0);\n"
            + "        int n = Integer.parseInt(System.getenv(\"N\"));\n"
            + "        if (n > 0)\n"
            + "            System.exit(n);\n"
            + "    }\n"
            + "    public void unused() {\n"
            + "    }\n"
            + "}\n";

    /**
     * Repeats the field, native method and call cases inside an enum body that follows a constant,
     * to check that the fixes also find members outside a class body.
     */
    private static final String ENUM_SOURCE = "enum Mode {\n"
            + "    ON;\n"
            + "    private Runtime handle = Runtime.getRuntime();\n"
            + "    public native void attach();\n"
            + "    void reset() {\n"
            + "        System.exit(0);\n"
            + "    }\n"
            + "}\n";

    private static void fix(JavaCodeReviewQuickFix quickFix, String flaggedCode, String from, String to)
            throws Exception {
        fix(quickFix, SOURCE, flaggedCode, from, to);
    }

    private static void fix(JavaCodeReviewQuickFix quickFix, String source, String flaggedCode, String from,
            String to) throws Exception {
        // String.replace changes every occurrence, so each from text must occur once in the source
        // or the expected string would change more than the fix should.
        assertEquals(source.replace(from, to), QuickFixExample.fix(quickFix, source, flaggedCode));
    }

    @Test
    public void removesTheStatementOfTheCall() throws Exception {
        fix(new RemoveMethodInvocationQuickFix(), "System.exit(0)", "        System.exit(0);\n", "");
    }

    @Test
    public void removesTheWholeStatementOfANestedCall() throws Exception {
        // The flagged node is the getenv call two levels inside the declaration of n, yet the
        // expected result drops the whole declaration line.
        fix(new RemoveMethodInvocationQuickFix(), "System.getenv(\"N\")",
                "        int n = Integer.parseInt(System.getenv(\"N\"));\n", "");
    }

    @Test
    public void replacesAnUnbracedBodyThatHoldsTheCallWithAnEmptyBlock() throws Exception {
        // The call is the entire then-body of the if, so removing only its statement would leave
        // the if without a body; the expected text puts an empty block on the same line instead.
        fix(new RemoveMethodInvocationQuickFix(), "System.exit(n)", "(n > 0)\n            System.exit(n);",
                "(n > 0) {\n\t\t}");
    }

    @Test
    public void replacesPublicOrProtectedOfANativeMethodWithPrivate() throws Exception {
        fix(new NonPrivateNativeQuickFix(), "public native void load();", "public native void load",
                "private native void load");
        fix(new NonPrivateNativeQuickFix(), "protected native void unload();", "protected native",
                "private native");
        // The @Deprecated line before this method must stay, and only the access modifier after it
        // changes.
        fix(new NonPrivateNativeQuickFix(), "public native void legacy();", "public native void legacy",
                "private native void legacy");
    }

    @Test
    public void appendsPrivateToAPackagePrivateNativeMethod() throws Exception {
        // With no access modifier to replace, private is expected after the existing modifiers and
        // before the return type.
        fix(new NonPrivateNativeQuickFix(), "static native int count();", "static native int",
                "static native private int");
    }

    @Test
    public void makesTheFieldTransient() throws Exception {
        fix(new ReferenceToSystemHandleQuickFix(), "private Runtime runtime = Runtime.getRuntime();",
                "private Runtime", "private transient Runtime");
    }

    @Test
    public void removesTheMethodDeclaration() throws Exception {
        // The expected text includes the indentation and trailing newline, so the whole lines go,
        // not just the declaration.
        fix(new RemoveMethodDeclarationQuickFix(), "public void unused() {\n    }",
                "    public void unused() {\n    }\n", "");
    }

    @Test
    public void fixesMembersOfAnEnum() throws Exception {
        fix(new RemoveMethodInvocationQuickFix(), ENUM_SOURCE, "System.exit(0)", "        System.exit(0);\n", "");
        fix(new NonPrivateNativeQuickFix(), ENUM_SOURCE, "public native void attach();", "public native",
                "private native");
        fix(new ReferenceToSystemHandleQuickFix(), ENUM_SOURCE, "private Runtime handle", "private Runtime",
                "private transient Runtime");
        // Only the method's header is flagged here, but the expected result removes the whole
        // method, body included.
        fix(new RemoveMethodDeclarationQuickFix(), ENUM_SOURCE, "void reset()",
                "    void reset() {\n        System.exit(0);\n    }\n", "");
    }

    @Test
    public void flaggedCodeNotInTheSourceGivesNoEdit() throws Exception {
        JavaCodeReviewQuickFix[] quickFixes = { new RemoveMethodInvocationQuickFix(), new NonPrivateNativeQuickFix(),
                new ReferenceToSystemHandleQuickFix(), new RemoveMethodDeclarationQuickFix() };
        for (JavaCodeReviewQuickFix quickFix : quickFixes) {
            // System.gc() is not in SOURCE, so fix passes a null node, and it returns null only
            // when the quick fix returns no edit; each fix must therefore accept null.
            assertNull(QuickFixExample.fix(quickFix, SOURCE, "System.gc()"));
        }
    }
}
