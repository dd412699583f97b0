/*
 * Stand-in for the code review host's base class of Java quick fixes. The host is not available
 * here; this holds only what the quick fixes use, so that they compile and run outside it.
 */
package com.ibm.rsaz.analysis.codereview.java.ui.quickfix;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;

public abstract class JavaCodeReviewQuickFix {

    /**
     * Computes the edit that fixes the flagged node.
     *
     * @param theNode the node that a rule flagged
     * @param docToChange the document that holds the node's source
     * @return the edit to apply to the document, or null when there is nothing to fix
     */
    public abstract TextEdit fixCodeReviewResult(ASTNode theNode, IDocument docToChange);
}
