/*
 * Does the code review host's part, which is not available here: parses a Java file, takes the
 * node of the flagged code, calls the quick fix and applies the edit that it returns.
 */
package com.ibm.xtools.analysis.codereview.java.security.ui.quickfix;

import com.ibm.rsaz.analysis.codereview.java.ui.quickfix.JavaCodeReviewQuickFix;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.NodeFinder;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;

public class QuickFixExample {

    /**
     * Runs a quick fix on the first occurrence of the flagged code in a source.
     *
     * @param quickFix the quick fix to run
     * @param source the Java source
     * @param flaggedCode the text of the node that a rule flagged
     * @return the fixed source, or null when the quick fix has nothing to fix
     */
    public static String fix(JavaCodeReviewQuickFix quickFix, String source, String flaggedCode)
            throws BadLocationException {
        // The parse is configured for Java 17 source and compliance, so the samples in the tests
        // need to be valid at that level.
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        parser.setKind(ASTParser.K_COMPILATION_UNIT);
        parser.setSource(source.toCharArray());
        Map<String, String> options = new HashMap<>();
        JavaCore.setComplianceOptions(JavaCore.VERSION_17, options);
        parser.setCompilerOptions(options);
        // With K_COMPILATION_UNIT, createAST returns a CompilationUnit, so the cast holds. The
        // null argument means no progress monitor.
        CompilationUnit unit = (CompilationUnit) parser.createAST(null);
        // Only the first match is used. If the text also occurs earlier, for example in a comment,
        // the node found there is fixed instead.
        int offset = source.indexOf(flaggedCode);
        // When the text is absent, the quick fix receives a null node and is expected to return a
        // null edit.
        ASTNode node = offset < 0 ? null : NodeFinder.perform(unit, offset, flaggedCode.length());
        IDocument document = new Document(source);
        TextEdit edit = quickFix.fixCodeReviewResult(node, document);
        if (edit == null) {
            return null;
        }
        // apply changes the document in place, so get() returns the fixed text.
        edit.apply(document);
        return document.get();
    }

    public static void main(String[] args) throws Exception {
        // Exit status 2 is a usage error; status 1 means there was no edit.
        if (args.length != 3) {
            System.err.println("usage: QuickFixExample <quick fix class> <Java file> <flagged code>");
            System.exit(2);
        }
        // The class needs a no-argument constructor, and asSubclass throws when it is not a
        // JavaCodeReviewQuickFix.
        JavaCodeReviewQuickFix quickFix = Class.forName(args[0]).asSubclass(JavaCodeReviewQuickFix.class)
                .getDeclaredConstructor().newInstance();
        String fixed = fix(quickFix, Files.readString(Path.of(args[1])), args[2]);
        if (fixed == null) {
            System.err.println("Nothing to fix: the flagged code is not in " + args[1]);
            System.exit(1);
        }
        System.out.print(fixed);
    }
}
