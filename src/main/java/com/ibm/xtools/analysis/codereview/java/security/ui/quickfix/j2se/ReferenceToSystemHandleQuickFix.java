/*
 * Makes a flagged field declaration transient by appending a transient modifier through an AST
 * rewrite and returning the result as a text edit. The enclosing type is located only to reach the
 * AST that the rewrite is built on. The document is not changed here; the caller applies the
 * returned edit.
 */
package com.ibm.xtools.analysis.codereview.java.security.ui.quickfix.j2se;

import com.ibm.rsaz.analysis.codereview.java.ui.quickfix.JavaCodeReviewQuickFix;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;

public class ReferenceToSystemHandleQuickFix extends JavaCodeReviewQuickFix {

    public ReferenceToSystemHandleQuickFix() {
	super();
    }

    @Override
    public TextEdit fixCodeReviewResult(ASTNode theNode, IDocument docToChange) {
	// The cast fails for any non-null node that is not a field declaration; null yields no edit.
	FieldDeclaration fd = (FieldDeclaration) theNode;
	if (fd != null) {
	    ASTNode enclosingClass = getEnclosingClass(fd);
	    AST ast = enclosingClass.getAST();
	    ASTRewrite rewriter = ASTRewrite.create(ast);
	    // add the transient keyword
	    ListRewrite lr = rewriter.getListRewrite(fd, FieldDeclaration.MODIFIERS2_PROPERTY);
	    Modifier newMod = ast.newModifier(Modifier.ModifierKeyword.TRANSIENT_KEYWORD);
	    // insertLast places the keyword after existing modifiers, so `private static Object h;`
	    // becomes `private static transient Object h;`.
	    lr.insertLast(newMod, null);
	    // perform the update
	    TextEdit edits = new MultiTextEdit();
	    edits.addChild(rewriter.rewriteAST(docToChange, null));
	    return edits;
	}
	return null;
    }

    /**
     * Get the enclosing type declaration for this node
     * 
     * @param node
     *            ASTNode to find the enclosing class for
     * @return ASTNode
     */
    private ASTNode getEnclosingClass(ASTNode node) {
	ASTNode currentNode = node;
	// The walk tests the node itself first and stops at an anonymous class body or any type, enum
	// or annotation declaration.
	while (currentNode != null && currentNode.getNodeType() != ASTNode.ANONYMOUS_CLASS_DECLARATION
		&& !(currentNode instanceof AbstractTypeDeclaration)) {
	    currentNode = currentNode.getParent();
	}
	return currentNode;
    }
}
