package com.ibm.xtools.analysis.codereview.java.security.ui.quickfix;

public class CopyRight {

    public static final transient String IBMCopyRight = "" //$NON-NLS-1$
            + "" //$NON-NLS-1$
            + "\ufffd " //$NON-NLS-1$
            + "Copyright Sample Vendor 2005, 2018. All rights reserved."; //$NON-NLS-1$

}
