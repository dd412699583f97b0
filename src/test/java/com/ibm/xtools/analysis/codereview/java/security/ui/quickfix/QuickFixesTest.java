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

    private static final String SOURCE = "public class Sample {\n"
            + "    private Runtime runtime = Runtime.getRuntime();\n"
            + "    public native void load();\n"
            + "    protected native void unload();\n"
            + "    static native int count();\n"
            + "    public void stop() {\n"
            + "        System.out.println(\"stopping\");\n"
            + "        System.exit(0);\n"
            + "        int n = Integer.parseInt(System.getenv(\"N\"));\n"
            + "    }\n"
            + "    public void unused() {\n"
            + "    }\n"
            + "}\n";

    private static void fix(JavaCodeReviewQuickFix quickFix, String flaggedCode, String from, String to)
            throws Exception {
        assertEquals(SOURCE.replace(from, to), QuickFixExample.fix(quickFix, SOURCE, flaggedCode));
    }

    @Test
    public void removesTheStatementOfTheCall() throws Exception {
        fix(new RemoveMethodInvocationQuickFix(), "System.exit(0)", "        System.exit(0);\n", "");
    }

    @Test
    public void removesTheWholeStatementOfANestedCall() throws Exception {
        fix(new RemoveMethodInvocationQuickFix(), "System.getenv(\"N\")",
                "        int n = Integer.parseInt(System.getenv(\"N\"));\n", "");
    }

    @Test
    public void replacesPublicOrProtectedOfANativeMethodWithPrivate() throws Exception {
        fix(new NonPrivateNativeQuickFix(), "public native void load();", "public native", "private native");
        fix(new NonPrivateNativeQuickFix(), "protected native void unload();", "protected native",
                "private native");
    }

    @Test
    public void appendsPrivateToAPackagePrivateNativeMethod() throws Exception {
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
        fix(new RemoveMethodDeclarationQuickFix(), "public void unused() {\n    }",
                "    public void unused() {\n    }\n", "");
    }

    @Test
    public void flaggedCodeNotInTheSourceGivesNoEdit() throws Exception {
        JavaCodeReviewQuickFix[] quickFixes = { new RemoveMethodInvocationQuickFix(), new NonPrivateNativeQuickFix(),
                new ReferenceToSystemHandleQuickFix(), new RemoveMethodDeclarationQuickFix() };
        for (JavaCodeReviewQuickFix quickFix : quickFixes) {
            assertNull(QuickFixExample.fix(quickFix, SOURCE, "System.gc()"));
        }
    }
}
