/*
 * Holds the fourth pair, kinds 6 and 7, so moreLambda wraps the "More" icon body and unlockLambda
 * the unlock text body; both a_2 wrappers are built once during static initialization.
 */
package com.welroto.easy.files.finder.component.privacy;

public abstract class PrivacyQuaternaryLambdas {
    public static final androidx.compose.runtime.internal.a_2 moreLambda;
    public static final androidx.compose.runtime.internal.a_2 unlockLambda;

    static {
        PrivacyContentLambda privacyContentLambda = PrivacyContentLambda.moreLambda4;
        moreLambda = new androidx.compose.runtime.internal.a_2(1026796322, privacyContentLambda, false);

        PrivacyContentLambda privacyContentLambda2 = PrivacyContentLambda.unlockLambda4;
        unlockLambda = new androidx.compose.runtime.internal.a_2(-1821823206, privacyContentLambda2, false);
    }
}
