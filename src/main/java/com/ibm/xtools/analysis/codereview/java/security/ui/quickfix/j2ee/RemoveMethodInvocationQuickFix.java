/*
 * Deletes the statement that holds a flagged method invocation and returns the change as a text
 * edit. fixCodeReviewResult reaches the tree's AST through the enclosing type and finds the
 * nearest statement around the invocation. It then either drops that statement from its block or
 * swaps it for an empty block. The helpers only walk parent links upward. The rewrite computes
 * edits against docToChange, and the caller applies the returned edit.
 */
package com.ibm.xtools.analysis.codereview.java.security.ui.quickfix.j2ee;

import com.ibm.rsaz.analysis.codereview.java.ui.quickfix.JavaCodeReviewQuickFix;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;

public class RemoveMethodInvocationQuickFix extends JavaCodeReviewQuickFix {

    public RemoveMethodInvocationQuickFix() {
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
        // The cast fails for any non-null node that is not a method invocation; the null check
        // covers only a missing node.
        MethodInvocation mi = (MethodInvocation) theNode;
        if (mi != null) {
            // The enclosing type is used only to reach the AST, which every node of the same tree
            // shares.
            ASTNode enclosingClass = getEnclosingClass(mi);
            AST ast = enclosingClass.getAST();
            ASTRewrite rewriter = ASTRewrite.create(ast);
            // remove the method invocation statement from the code
            // (a statement that is not directly in a block, such as the unbraced body of an if or
            // a loop, is replaced by an empty block)
            Statement st = getSt(mi);
            // The target block here is always st's parent: Block is itself a Statement, so no
            // block can lie between the invocation and st.
            if (st.getParent() instanceof Block) {
                ListRewrite lr = rewriter.getListRewrite(getBlock(mi), Block.STATEMENTS_PROPERTY);
                lr.remove(st, null);
            } else {
                // An empty block keeps the parent valid, so `if (x) foo();` becomes `if (x) {}`.
                rewriter.replace(st, ast.newBlock(), null);
            }

            // perform the update
            TextEdit edits = new MultiTextEdit();
            // rewriteAST leaves the document unchanged; the MultiTextEdit gives the caller one
            // root edit.
            edits.addChild(rewriter.rewriteAST(docToChange, null));
            return edits;
        }
        return null;
    }

    /**
     * Returns the nearest anonymous class body or type declaration, starting with the node itself,
     * or null if there is none.
     */
    private ASTNode getEnclosingClass(ASTNode node) {
        ASTNode currentNode = node;
        while (currentNode != null && currentNode.getNodeType() != ASTNode.ANONYMOUS_CLASS_DECLARATION
                && !(currentNode instanceof AbstractTypeDeclaration)) {
            currentNode = currentNode.getParent();
        }
        return currentNode;
    }

    private Block getBlock(ASTNode node) {
        Block tempBlk = null;
        ASTNode tempNode = node;
        // The loop ends only when an ancestor's parent is a Block, so the node must lie inside a
        // block.
        while (tempBlk == null) {
            if (tempNode.getParent() instanceof Block) {
                tempBlk = (Block) tempNode.getParent();
            }
            tempNode = tempNode.getParent();
        }
        return tempBlk;
    }

    private Statement getSt(ASTNode node) {
        Statement tempSt = null;
        ASTNode tempNode = node;
        // Starts at the parent, so a node is never its own result. For `a.b().c();` with the
        // invocation `a.b()`, the whole expression statement is chosen, and `int x = foo();`
        // removes the entire declaration.
        while (tempSt == null) {
            if (tempNode.getParent() instanceof Statement) {
                tempSt = (Statement) tempNode.getParent();
            }
            tempNode = tempNode.getParent();
        }
        return tempSt;
    }

}
