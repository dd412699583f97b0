/*
 * Deletes a flagged method declaration, including its body and Javadoc, and returns the deletion
 * as a text edit. The enclosing type is found only to get the AST that the rewrite is created on.
 * Nothing is written to the document here; the caller applies the returned edit.
 */
package com.ibm.xtools.analysis.codereview.java.security.ui.quickfix.j2se;

import com.ibm.rsaz.analysis.codereview.java.ui.quickfix.JavaCodeReviewQuickFix;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;

public class RemoveMethodDeclarationQuickFix extends JavaCodeReviewQuickFix {

    public RemoveMethodDeclarationQuickFix() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.rsaz.analysis.codereview.java.ui.quickfix.JavaCodeReviewQuickFix
     * #fixCodeReviewResult(org.eclipse.jdt.core.dom.ASTNode,
     * org.eclipse.jface.text.IDocument)
     */
    @Override
    public TextEdit fixCodeReviewResult(ASTNode theNode, IDocument docToChange) {
        MethodDeclaration md = (MethodDeclaration) theNode;
        if (md != null) {
            ASTNode enclosingClass = getEnclosingClass(md);
            AST ast = enclosingClass.getAST();
            ASTRewrite rewriter = ASTRewrite.create(ast);
            // Removes the node from its parent's body declarations, so every line of the method
            // goes, Javadoc and annotations included.
            rewriter.remove(md, null);
            // perform the update
            TextEdit edits = new MultiTextEdit();
            // rewriteAST computes edits against docToChange without modifying it.
            edits.addChild(rewriter.rewriteAST(docToChange, null));
            return edits;
        }
        return null;
    }

    /**
     * Returns the nearest anonymous class body or type declaration, starting at the node itself;
     * for a method this is its declaring type.
     */
    private ASTNode getEnclosingClass(ASTNode node) {
        ASTNode currentNode = node;
        while (currentNode != null && currentNode.getNodeType() != ASTNode.ANONYMOUS_CLASS_DECLARATION
                && !(currentNode instanceof AbstractTypeDeclaration)) {
            currentNode = currentNode.getParent();
        }
        return currentNode;
    }
}
