package com.ibm.xtools.analysis.codereview.java.security.ui.quickfix.j2se;

import com.ibm.rsaz.analysis.codereview.java.ui.quickfix.JavaCodeReviewQuickFix;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;

public class NonPrivateNativeQuickFix extends JavaCodeReviewQuickFix {

	public NonPrivateNativeQuickFix() {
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
		// The cast requires a method declaration; a null node returns null without an edit.
		MethodDeclaration md = (MethodDeclaration) theNode;
		if (md != null) {
			ASTNode enclosingClass = getEnclosingClass(md);
			AST ast = enclosingClass.getAST();
			ASTRewrite rewriter = ASTRewrite.create(ast);
			// replace the public or protected modifier with private, or add private
			ListRewrite lr = rewriter.getListRewrite(md, MethodDeclaration.MODIFIERS2_PROPERTY);
			// Only a public or protected modifier is swapped; with neither, private is appended
			// after the existing modifiers.
			Modifier oldMod = getReplacingModifier(md.modifiers());
			Modifier newMod = ast.newModifier(Modifier.ModifierKeyword.PRIVATE_KEYWORD);
			if (oldMod == null) {
				// insertLast places private after any other modifiers, for example "static native
				// private".
				lr.insertLast(newMod, null);
			} else {
				rewriter.replace(oldMod, newMod, null);
			}
			// perform the update
			TextEdit edits = new MultiTextEdit();
			edits.addChild(rewriter.rewriteAST(docToChange, null));
			return edits;
		}
		return null;
	}

	private ASTNode getEnclosingClass(ASTNode node) {
		ASTNode currentNode = node;
		while (currentNode != null && currentNode.getNodeType() != ASTNode.ANONYMOUS_CLASS_DECLARATION
				&& !(currentNode instanceof AbstractTypeDeclaration)) {
			currentNode = currentNode.getParent();
		}
		return currentNode;
	}

	/**
	 * Gets the first public or protected modifier
	 * 
	 * @param modifiers List of Modifiers
	 * @return The modifier, or null if there is none
	 */
	private Modifier getReplacingModifier(List<?> modifiers) {
		// Returns the first public or protected keyword in list order; annotations in the list
		// are skipped.
		Modifier mod = null;
		for (Iterator<?> it = modifiers.iterator(); it.hasNext();) {
			Object next = it.next();
			if (!(next instanceof Modifier)) {
				continue;
			}
			mod = (Modifier) next;
			Modifier.ModifierKeyword keyword = mod.getKeyword();
			if (Modifier.ModifierKeyword.PUBLIC_KEYWORD.equals(keyword)
					|| Modifier.ModifierKeyword.PROTECTED_KEYWORD.equals(keyword)) {
				return mod;
			}
		}
		return null;
	}
}
