/*
 * Wraps the first more/unlock pair of shared PrivacyContentLambda instances, kinds 0 and 1, in two
 * a_2 objects when the class loads, each given its own fixed int and false.
 */
package com.welroto.easy.files.finder.component.privacy;

public abstract class PrivacyPrimaryLambdas {
    public static final androidx.compose.runtime.internal.a_2 moreLambda;
    public static final androidx.compose.runtime.internal.a_2 unlockLambda;

    static {
        PrivacyContentLambda privacyContentLambda = PrivacyContentLambda.moreLambda1;
        moreLambda = new androidx.compose.runtime.internal.a_2(-953527312, privacyContentLambda, false);

        PrivacyContentLambda privacyContentLambda2 = PrivacyContentLambda.unlockLambda1;
        unlockLambda = new androidx.compose.runtime.internal.a_2(-353332248, privacyContentLambda2, false);
    }
}
